/*
 * Wraps android.util.Log so that each level writes only while Config.isDebug is true. The message
 * variants prepend an empty string, so a null msg is logged as the text "null".
 */
package com.evnetor.tool;

import android.util.Log;

import com.evnetor.config.Config;

/**
 * 日志，只在 Config.isDebug 时输出
 */
public class Logs {

	public static void v(String tag, String msg) {
		if (Config.isDebug)
			Log.v(tag, "" + msg);
	}

	public static void d(String tag, String msg) {
		if (Config.isDebug)
			Log.d(tag, "" + msg);
	}

	public static void i(String tag, String msg) {
		if (Config.isDebug)
			Log.i(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		if (Config.isDebug)
			Log.w(tag, "" + msg);
	}

	public static void w(String tag, Throwable tr) {
		if (Config.isDebug)
			Log.w(tag, tr);
	}

	public static void e(String tag, String msg) {
		if (Config.isDebug)
			Log.e(tag, "" + msg);
	}

}
