/*
 * Holds one schedule booking: lesson, state, start and end time, time-slot ids, hours, price,
 * coach, place, user and evaluation state. All fields are plain values with getters and setters,
 * and nothing checks how they relate to each other.
 */
package com.evnetor.bean;

public class ScheduleBean {
	/**
	 * Int fields default to 0 when unset, so an id or state of 0 may mean the value was never set.
	 */
	private int sch_id = 0;
	private String sch_lesson;
	/**
	 * An integer code whose values are not defined here.
	 */
	private int sch_state = 0;
	/**
	 * Start and end are kept as raw strings; nothing here parses them or checks that the end comes
	 * after the start.
	 */
	private String sch_time;
	private String sch_time_end;
	/**
	 * A single string, stored as given and never split or checked here.
	 */
	private String sch_time_ids;
	private int sch_hours = 0;
	/**
	 * Held as float, so prices such as 0.1 are not exact; the default is 0.0f.
	 */
	private float sch_price = 0.0f;
	private int stu_schedule = 0;
	private int coach_id = 0;
	private String coach_name;
	private int place_id = 0;
	private String place_name;
	private int user_id = 0;
	/**
	 * An integer code like sch_state whose meaning is not defined in this class; it defaults to 0.
	 */
	private int evaluate_state = 0;
	/**
	 * Kept as raw strings and not parsed here.
	 */
	private String create_time;
	private String update_time;

	public int getSch_id() {
		return sch_id;
	}

	public void setSch_id(int sch_id) {
		this.sch_id = sch_id;
	}

	public String getSch_lesson() {
		return sch_lesson;
	}

	public void setSch_lesson(String sch_lesson) {
		this.sch_lesson = sch_lesson;
	}

	public int getSch_state() {
		return sch_state;
	}

	public void setSch_state(int sch_state) {
		this.sch_state = sch_state;
	}

	public String getSch_time() {
		return sch_time;
	}

	public void setSch_time(String sch_time) {
		this.sch_time = sch_time;
	}

	public String getSch_time_end() {
		return sch_time_end;
	}

	public void setSch_time_end(String sch_time_end) {
		this.sch_time_end = sch_time_end;
	}

	public String getSch_time_ids() {
		return sch_time_ids;
	}

	public void setSch_time_ids(String sch_time_ids) {
		this.sch_time_ids = sch_time_ids;
	}

	public int getSch_hours() {
		return sch_hours;
	}

	public void setSch_hours(int sch_hours) {
		this.sch_hours = sch_hours;
	}

	public float getSch_price() {
		return sch_price;
	}

	public void setSch_price(float sch_price) {
		this.sch_price = sch_price;
	}

	public int getStu_schedule() {
		return stu_schedule;
	}

	public void setStu_schedule(int stu_schedule) {
		this.stu_schedule = stu_schedule;
	}

	public int getCoach_id() {
		return coach_id;
	}

	public void setCoach_id(int coach_id) {
		this.coach_id = coach_id;
	}

	public String getCoach_name() {
		return coach_name;
	}

	public void setCoach_name(String coach_name) {
		this.coach_name = coach_name;
	}

	public int getPlace_id() {
		return place_id;
	}

	public void setPlace_id(int place_id) {
		this.place_id = place_id;
	}

	public String getPlace_name() {
		return place_name;
	}

	public void setPlace_name(String place_name) {
		this.place_name = place_name;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getEvaluate_state() {
		return evaluate_state;
	}

	public void setEvaluate_state(int evaluate_state) {
		this.evaluate_state = evaluate_state;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
