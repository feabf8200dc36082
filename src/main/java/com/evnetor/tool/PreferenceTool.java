/*
 * Wraps SharedPreferences reads and writes so that a null SharedPreferences is tolerated: writes
 * are skipped and reads return the given default. Each write opens its own editor and commits it
 * synchronously. The value is therefore saved when the call returns, but the calling thread waits
 * for the write.
 */
package com.evnetor.tool;

import android.content.SharedPreferences;

/**
 * 配置文件帮助类
 */
public class PreferenceTool {

	/**
	 * 保存 SharedPreferences 中 String值
	 * 
	 */
	public static void putString(SharedPreferences share, String key, String val) {
		if (share != null) {
			// The boolean that commit returns is discarded, so callers cannot tell whether the
			// write succeeded.
			share.edit().putString(key, val).commit();
		}
	}

	/**
	 * 获取 SharedPreferences 中 String值
	 * 
	 */
	public static String getString(SharedPreferences share, String key, String defVal) {
		if (share != null) {
			// If the key holds a value of another type, getString throws ClassCastException.
			return share.getString(key, defVal);
		}
		return defVal;
	}
	
	/**
	 * 获取 SharedPreferences 中 Int值
	 * 
	 */
	public static int getInt(SharedPreferences share, String key, int defVal) {
		if (share != null) {
			return share.getInt(key, defVal);
		}
		return defVal;
	}
	
	/**
	 * 保存 SharedPreferences 中 Long值
	 * 
	 */
	public static void putLong(SharedPreferences share, String key, long val) {
		if (share != null) {
			share.edit().putLong(key, val).commit();
		}
	}
	
	/**
	 * 保存 SharedPreferences 中 Float值
	 * 
	 */
	public static void putFloat(SharedPreferences share, String key, float val) {
		if (share != null) {
			share.edit().putFloat(key, val).commit();
		}
	}
	
	/**
	 * 保存 SharedPreferences 中 boolean值
	 * 
	 */
	public static void putBoolean(SharedPreferences share, String key, boolean bool) {
		if (share != null) {
			share.edit().putBoolean(key, bool).commit();
		}
	}

	public static void putInt(SharedPreferences share, String key, int val) {
		if (share != null) {
			share.edit().putInt(key, val).commit();
		}
	}

}
