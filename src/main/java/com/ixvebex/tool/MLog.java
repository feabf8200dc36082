/*
 * Forwards info, warning, error and elapsed-time lines to android.util.Log only while
 * MConfig.isDebug() is true. startTime and endTime share one static stamp, so a second startTime
 * restarts every pending measurement.
 */
package com.ixvebex.tool;

import android.util.Log;

import com.ixvebex.config.MConfig;

/**
 * 日志，只在 MConfig.isDebug() 时输出
 */
public class MLog {

	/**
	 * Zero until startTime runs, so an earlier endTime reports milliseconds since 1970.
	 */
	private static long startTime = 0;

	public static void i(String tag, String msg) {
		if (MConfig.isDebug())
			Log.i(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		if (MConfig.isDebug())
			Log.w(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		if (MConfig.isDebug())
			Log.e(tag, "" + msg);
	}

	/**
	 * 开始计时
	 */
	public static void startTime() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * 输出从 startTime 起的耗时
	 */
	public static void endTime(String tag, String msg) {
		if (MConfig.isDebug())
			Log.i(tag, msg + " time: " + (System.currentTimeMillis() - startTime) + "ms");
	}

}
