/*
 * Mutable date holder with public fields and no range checks; the no-argument form reads today
 * from Calendar.getInstance(), adding one to its zero-based month.
 */
package com.ixvebex.view.cal;

import java.util.Calendar;

/**
 * 日历中的一天，month 从 1 开始
 */
public class CustomDate {

	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * 今天
	 */
	public CustomDate() {
		Calendar c = Calendar.getInstance();
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = c.get(Calendar.DAY_OF_MONTH);
	}

}
