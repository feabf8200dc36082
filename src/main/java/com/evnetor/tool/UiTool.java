/*
 * Detects a Xiaomi device by an exact, case-sensitive match on Build.MANUFACTURER.
 */
package com.evnetor.tool;

import android.os.Build;

public class UiTool {
	public static boolean isMIUI() {
		return "Xiaomi".equals(Build.MANUFACTURER);
	}
}
