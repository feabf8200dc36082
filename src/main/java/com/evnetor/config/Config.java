/*
 * Holds app-wide constants; isDebug and isInner drive which server base HttpUrls picks, and SUCC
 * is 0.
 */
package com.evnetor.config;

public class Config {
	public static final String Path = "tztv";
	public static final String AVATAR = "avatar.png";
	public static final int SUCC = 0;
	public static final int PAGE_SIZE = 10;
	/** 是否是调试版本 **/
	public static final boolean isDebug = false;
	public static final boolean isInner = false;
	/** 签名的hashcode **/
	public static final int Signature = 327628490;
}
