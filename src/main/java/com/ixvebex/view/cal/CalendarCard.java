/*
 * Draws one month as a custom View: a row of weekday labels over six rows of day numbers placed
 * from showDate, with selDate circled when it falls in that month. onSizeChanged sets the cell
 * size that onDraw and onTouchEvent both use to map days to grid cells. A lifted touch over a real
 * day replaces selDate, redraws and calls clickDate; rightSlide, leftSlide and toToday replace
 * showDate and, through update, redraw and call changeDate.
 */
package com.ixvebex.view.cal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * 月历：星期一行加六行日期，点击日期回调 clickDate，切换月份回调 changeDate
 */
public class CalendarCard extends View {

	private static final int ROWS = 7; // 星期一行 + 六行日期
	private static final int COLS = 7;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private OnCellClickListener listener;
	private CustomDate showDate; // 当前显示的月份
	private CustomDate selDate; // 选中的日期
	private Paint textPaint;
	private Paint selPaint;
	/**
	 * Zero until the first layout; onTouchEvent ignores taps until both are set.
	 */
	private float cellW;
	private float cellH;

	public CalendarCard(Context context, OnCellClickListener listener) {
		super(context);
		this.listener = listener;
		float density = context.getResources().getDisplayMetrics().density;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * density);
		selPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selPaint.setColor(Color.parseColor("#fede0a"));
		showDate = new CustomDate();
		selDate = new CustomDate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		float density = getResources().getDisplayMetrics().density;
		// Seven rows of 40 dp, e.g. 560 px at density 2; resolveSize lets the parent's spec cap or
		// replace it.
		int height = (int) (ROWS * 40 * density);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cellW = w / (float) COLS;
		cellH = h / (float) ROWS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres text vertically in a cell: ascent is negative, so with cellH 80, descent 4 and
		// ascent -15 the baseline is (80 - 4 + 15) / 2 = 45.5.
		float baseline = (cellH - textPaint.descent() - textPaint.ascent()) / 2;
		textPaint.setColor(Color.parseColor("#979797"));
		for (int i = 0; i < COLS; i++) {
			canvas.drawText(WEEK[i], cellW * i + cellW / 2, baseline, textPaint);
		}
		int first = firstWeekDay();
		int days = monthDays();
		for (int d = 1; d <= days; d++) {
			// Slot counted from the first date row: if the 1st is a Wednesday (first 3), day 1
			// lands in row 1 column 3 and day 5 in row 2 column 0.
			int pos = first + d - 1;
			int row = pos / COLS + 1;
			int col = pos % COLS;
			float cx = cellW * col + cellW / 2;
			float top = cellH * row;
			if (selDate.year == showDate.year && selDate.month == showDate.month
					&& selDate.day == d) {
				canvas.drawCircle(cx, top + cellH / 2, Math.min(cellW, cellH) / 2 - 2, selPaint);
			}
			textPaint.setColor(Color.parseColor("#333333"));
			canvas.drawText(String.valueOf(d), cx, top + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claiming the down event is what lets the view receive the matching ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && cellW > 0 && cellH > 0) {
			int col = (int) (event.getX() / cellW);
			int row = (int) (event.getY() / cellH);
			if (row >= 1 && col >= 0 && col < COLS) {
				// Inverse of the layout in onDraw; cells before the 1st or after the last day give
				// an out-of-range day and are ignored.
				int day = (row - 1) * COLS + col - firstWeekDay() + 1;
				if (day >= 1 && day <= monthDays()) {
					selDate = new CustomDate(showDate.year, showDate.month, day);
					invalidate();
					if (listener != null) {
						listener.clickDate(selDate);
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 下一个月
	 */
	public void rightSlide() {
		changeMonth(1);
	}

	/**
	 * 上一个月
	 */
	public void leftSlide() {
		changeMonth(-1);
	}

	/**
	 * 回到本月并选中今天
	 */
	public void toToday() {
		showDate = new CustomDate();
		selDate = new CustomDate();
		update();
	}

	private void changeMonth(int offset) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the current time fields, and starting from day 1 keeps a move from a 31st
		// from spilling into the month after.
		c.set(showDate.year, showDate.month - 1, 1);
		c.add(Calendar.MONTH, offset);
		// Only the shown month moves; selDate is kept and is circled again once its month is
		// shown.
		showDate = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
		update();
	}

	private void update() {
		invalidate();
		if (listener != null) {
			listener.changeDate(showDate);
		}
	}

	// 本月 1 号是星期几，0 为星期日
	private int firstWeekDay() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(showDate.year, showDate.month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so this gives 0 to 6, matching the WEEK labels.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private int monthDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(showDate.year, showDate.month - 1, 1);
		// Follows month length and leap years, e.g. 29 for February 2024.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public interface OnCellClickListener {
		void clickDate(CustomDate date);

		void changeDate(CustomDate date);
	}

}
