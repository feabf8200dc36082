/*
 * Static helpers: null-or-empty checks for strings and lists, a mapping of null, "" and the text
 * "null" to "", and a network check that asks ConnectivityManager whether an active network is
 * connected.
 */
package com.ixvebex.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * 工具类
 */
public class MUtilTool {

	/**
	 * 字符串是否为空
	 */
	public static boolean isNull(String str) {
		return str == null || "".equals(str);
	}

	/**
	 * 列表是否为空
	 */
	public static boolean isExtNull(List<?> obj) {
		return obj == null || obj.isEmpty();
	}

	/**
	 * null、"" 和 "null" 转为 ""
	 */
	public static String toStrString(Object obj) {
		// Only a String equal to "null" matches here; other objects whose toString gives "null"
		// pass through unchanged.
		if (obj == null || "".equals(obj) || "null".equals(obj))
			return "";
		return obj.toString();
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean checkNetworkState(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

}
