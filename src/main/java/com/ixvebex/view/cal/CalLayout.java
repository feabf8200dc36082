/*
 * Container that hosts one CalendarCard created in init and offers methods to page it and jump to
 * today. Each of these does nothing before init. It receives the card's date-change callback and
 * forwards it to the CalDateChgListener passed to init. Date clicks are ignored.
 */
package com.ixvebex.view.cal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalLayout extends LinearLayout implements CalendarCard.OnCellClickListener {

	private CalendarCard cal;
	private CalDateChgListener listener;

	public CalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalLayout(Context context) {
		super(context);
	}

	public void init(CalDateChgListener listener) {
		this.listener = listener;
		cal = new CalendarCard(getContext(), this);
		this.addView(cal);
	}
	
	/**
	 * Down maps to the card's rightSlide and up to its leftSlide.
	 */
	public void calToDown() {
		if(cal != null) {
			cal.rightSlide();
		}
	}
	
	public void calToUp() {
		if(cal != null) {
			cal.leftSlide();
		}
	}
	
	public void calToToday() {
		if(cal != null) {
			cal.toToday();
		}
	}

	@Override
	public void clickDate(CustomDate date) {

	}

	@Override
	public void changeDate(CustomDate date) {
		if(listener != null) 
			listener.change(date);
	}
	
	public interface CalDateChgListener  {
		public void change(CustomDate date);
	}
}
