/*
 * Holds calendar drawing helpers: a fixed ARGB colour palette, empty decoration hooks for the
 * cells of a date grid, a selection-mode enum, a split of a flat string array into rows, and dp/px
 * conversions. The helpers share no state. Each dp/px conversion reads the display density from
 * the given Context on every call.
 */
package com.evnetor.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CalendarUtils {
	/**
	 * Every colour is a packed ARGB int, so the top byte is alpha: 0xFF is opaque, and lower
	 * values such as 0x44 are translucent.
	 */
	public static class DPTManager {

		public static int colorBG() {
			return 0xFFFFFFFF;
		}

		public static int colorBGCircle() {
			return 0x44F07730;
		}

		public static int colorTitleBG() {
			return 0xEEFFFFFF;
		}

		public static int colorTitle() {
			return 0xEEFFFFFF;
		}
		
		
		public static int colorToday() {
			return 0x88F37B7A;
		}

		public static int colorG() {
			return 0xEE333333;
		}

		public static int colorF() {
			return 0xEEC08AA4;
		}

		public static int colorWeekend() {
			return 0xEEF78082;
		}
		
		
		public static int colorHoliday() {
			return 0x80FED6D6;
		}

	}
	/**
	 * DPDecor is an inner, non-static class, so creating one needs an enclosing CalendarUtils
	 * object. Each variant that takes a date drops it and calls its three-argument twin, which
	 * draws nothing, so a subclass can override either form.
	 */
	public class DPDecor {

		public void drawDecorTL(Canvas canvas, Rect rect, Paint paint, String date) {
			drawDecorTL(canvas, rect, paint);
		}

		public void drawDecorTL(Canvas canvas, Rect rect, Paint paint) {

		}

		public void drawDecorT(Canvas canvas, Rect rect, Paint paint, String date) {
			drawDecorT(canvas, rect, paint);
		}

		public void drawDecorT(Canvas canvas, Rect rect, Paint paint) {

		}

		public void drawDecorTR(Canvas canvas, Rect rect, Paint paint, String date) {
			drawDecorTR(canvas, rect, paint);
		}

		public void drawDecorTR(Canvas canvas, Rect rect, Paint paint) {

		}

		public void drawDecorL(Canvas canvas, Rect rect, Paint paint, String date) {
			drawDecorL(canvas, rect, paint);

		}

		public void drawDecorL(Canvas canvas, Rect rect, Paint paint) {

		}

		public void drawDecorR(Canvas canvas, Rect rect, Paint paint, String date) {
			drawDecorR(canvas, rect, paint);

		}

		public void drawDecorR(Canvas canvas, Rect rect, Paint paint) {

		}

		public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String date) {
			drawDecorBG(canvas, rect, paint);
		}

		public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {

		}
	}
	
    public enum DPMode {
        SINGLE,
        MULTIPLE,
        NONE
    }
	
	/**
	 * Splits in row-major order: six items with Row 2 and Column 3 give {a,b,c} and {d,e,f}.
	 * strArr must hold at least Row*Column items, or arraycopy throws IndexOutOfBoundsException.
	 */
	public static String[][] arraysConvert(String[] strArr, int Row, int Column) {
		String[][] tmpArr = new String[Row][Column];
		for (int i = 0; i < Row; i++) {
			tmpArr[i] = new String[Column];
			System.arraycopy(strArr, i * Column, tmpArr[i], 0, Column);
		}
		return tmpArr;
	}
	
	/**
	 * dp 转换为 px
	 */
	public static int dp2px(Context ctx, float dpVal) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5, which is 5 px.
		return (int) (dpVal * scale + 0.5f);
	}
	
	/**
	 * px 转换为 dp
	 */
	public static int px2dp(Context ctx, float pxVal) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, which casts to 3 dp.
		return (int) (pxVal / scale + 0.5f);
	}
}
