/*
 * String constants for push payloads: the keys that carry the message type and the schedule state,
 * the type values, and the schedule state codes.
 */
package com.evnetor.im;

public class PushType {
	public static final String type_key = "type";
	public static final String type_key_state = "schedule_state";
	public static final String type_schedule = "schedule";
	public static final String type_order = "order";
	public static final String type_user_sche = "user_sche";
	
	//预定状态，0 约单，1催场，2取消
	public static final String type_schedule_state_add = "0";
	public static final String type_schedule_state_ing = "1";
	public static final String type_schedule_state_cancel = "2";
}
