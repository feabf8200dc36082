/*
 * Formats dates and durations for display, measured against the clock at the time of the call.
 * Each method builds its own SimpleDateFormat, so calls share nothing except the fixed millisecond
 * constants. getDiff(Date) and getTwitterTime use those constants to bound the ranges they test.
 */
package com.evnetor.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期类
 * 
 */
public class DateTool {

	private static long second = 1000l;
	private static long minute = second * 60;
	private static long hour = minute * 60;
	private static long day = 24 * hour;
	/**
	 * A month here is a flat 30 days, so getTwitterTime switches to a plain date once 30 days have
	 * passed.
	 */
	private static long month = 30 * day;

	/**
	 * Returns 1 only when end is from now up to 15 days ahead, else 0.
	 */
	public static int getDiff(Date end) {
		long ediff = 0;
		Date now_time = new Date();
		long now = now_time.getTime();
		long endTime = end.getTime();
		// Both ends are inclusive: an end exactly 15 days ahead, or exactly now, gives 1.
		if (endTime - now > 15 * day || endTime - now < 0) {
			ediff = 0;
		} else {
			ediff = 1;
		}
		return (int) ediff;
	}

	/**
	 * 当前日期和目标日期相差时间
	 * 
	 * @param end
	 * @return
	 */
	public static String getDiff(String end) {
		String result = "0时0分";
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		try {
			long hour = 0;
			long min = 0;
			Date now_time = new Date();
			long now = now_time.getTime();
			// An end that cannot be parsed leaves the "0时0分" result.
			long end_d = sd.parse(end).getTime();
			if (now >= end_d) {
				result = "0时0分";
			} else {
				long diff = end_d - now;
				// The modulo drops whole days: 26 h 30 min ahead gives "2时30分".
				hour = diff % nd / nh;
				min = diff % nd % nh / nm;
				result = hour + "时" + min + "分";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String dayFormat(Date d) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(d);
	}

	public static String dayForWeek(String pTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, the Calendar still holds the current time, so today's weekday is
		// returned.
		int dayForWeek = 0;
		// Calendar numbers Sunday as 1, so Sunday becomes 7 and the other days shift down one,
		// which makes Monday 1.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			dayForWeek = 7;
		} else {
			dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		}
		String week = "";
		switch (dayForWeek) {
		case 1:
			week = "周一";
			break;
		case 2:
			week = "周二";
			break;
		case 3:
			week = "周三";
			break;
		case 4:
			week = "周四";
			break;
		case 5:
			week = "周五";
			break;
		case 6:
			week = "周六";
			break;
		case 7:
			week = "周日";
			break;
		default:
			break;
		}
		return week;
	}

	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0) {
			return "00:00";
		} else {
			// Under an hour the result is mm:ss, e.g. 125 gives "02:05". For 3725 the minute count
			// is 62, so the hour is 1, the minute 2 and the second 5, giving "01:02:05".
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				// From 360000 seconds (100 hours) upward, the text stays at "99:59:59".
				if (hour > 99) {
					return "99:59:59";
				}
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	private static String unitFormat(int i) {
		String retStr = null;
		// Pads 0 to 9 to two digits; negative and larger numbers are printed as they are.
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * 获取授课周时间
	 */
	public static List<String> getWeekTime() {
		List<String> list = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		int i = 0;
		while (i < 5) {
			// The lenient Calendar carries past the end of the month, so the list holds the next
			// five days, starting tomorrow.
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = format.format(cal.getTime());
			list.add(dateString);
			i++;
		}
		return list;
	}

	/**
	 * 微博格式时间显示<br/>
	 * 格式：N天前、N小时前、N分钟前、N秒前。<br/>
	 * 最大显示为1个月+前，既29天前。<br/>
	 * 否则显示平时时间<br/>
	 * 
	 * @param time
	 * @return
	 */
	public static String getTwitterTime(String time) {
		String twitterTime = "";
		Date now = new Date();
		Date tempDate = UtilTool.formatStringToDate(time);
		// A time that cannot be parsed gives "".
		if (tempDate != null) {
			long dateT = tempDate.getTime();
			long nowT = now.getTime();
			long between = nowT - dateT;
			long show = 0;
			// A future time, whose difference is negative, or one 30 days or older, falls back to
			// the first ten characters of the input.
			if (between < month && between >= 0) {
				if (between >= day) {
					show = between / day;
					twitterTime = show + "天前";
				} else if (between >= hour) {
					show = between / hour;
					twitterTime = show + "小时前";
				} else if (between >= minute) {
					show = between / minute;
					twitterTime = show + "分钟前";
				} else {
					show = between / second;
					// Seconds are shown in steps of ten, with ten as the lowest value: 7 s gives
					// "10秒前" and 37 s gives "30秒前".
					if (show < 10) {
						show = 10;
					} else {
						show = show / 10 * 10;
					}
					twitterTime = show + "秒前";
				}
			} else {
				twitterTime = UtilTool.substring(time, 0, 10);
			}
		}
		return twitterTime;
	}

}
