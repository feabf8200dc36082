/*
 * Holds integer request codes; the four values 1, 2, 3 and 10 are all different.
 */
package com.evnetor.constant;

/**
 * 
 * 回调类型Rquest
 * 
 */
public class ActivityResultType {

	/**
	 * 城市选择
	 **/
	public static final int CITY_SELECT = 1;

	/**
	 * 添加排课
	 **/
	public static final int SCHEDULE_ADD = 2;

	/**
	 * 商品筛选
	 **/
	public static final int GOODS_FILTER = 3;

	public static final int GOODS_ADDRESS = 10;

}
