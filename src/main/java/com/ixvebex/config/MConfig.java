/*
 * Holds one process-wide debug flag, on by default, read and set statically.
 */
package com.ixvebex.config;

public class MConfig {
	private static boolean isDebug = true;

	public static void setDebug(boolean isDebug){
		MConfig.isDebug = isDebug;
	}
	
	public static boolean isDebug(){
		return isDebug;
	}
}
