/*
 * Declares final action-name strings; each value starts with com.action., and all but ACTION_BIND
 * (com.action.bind) repeat the field name after that prefix.
 */
package com.evnetor.constant;

public class ReceiveAction {
	/** 登录成功 **/
	public static final String ACTION_LOGIN = "com.action.ACTION_LOGIN";
	/** 退出登录 **/
	public static final String ACTION_LOGOUT = "com.action.ACTION_LOGOUT";
	/** 播放结束 **/
	public static final String ACTION_PLAY_FINISH = "com.action.ACTION_PLAY_FINISH";

	/***前台切换摄像头 */
	public static final String ACTION_SWITCH_CAMERA = "com.action.ACTION_SWITCH_CAMERA";

	/*** 绑定 */
	public static final String ACTION_BIND = "com.action.bind";

	/***排课通知 */
	public static final String ACTION_SCHE_NOFIFY = "com.action.ACTION_SCHE_NOFIFY";

	/** 购物车商品删除 **/
	public static final String ACTION_SHOPCART_DEL = "com.action.ACTION_SHOPCART_DEL";

}
