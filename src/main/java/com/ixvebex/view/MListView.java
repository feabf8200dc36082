/*
 * LinearLayout that lays out every row of a BaseAdapter at once, without recycling. An optional
 * divider view follows each row, and the last divider is also optional. Rows are bound at
 * setAdapter; updateViews appends only rows added to the adapter since. Each row gets click and
 * long-click listeners that report its adapter position to the registered listeners. Those
 * listeners are read at click time, so they may be set before or after binding.
 */
package com.ixvebex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MListView extends LinearLayout {

	private OnItemClickListener listener;
	private OnItemLongClickListener longClickListener;
	private int defDividerColor = Color.parseColor("#ebebeb");
	/**
	 * 0 means unset and falls back to defDividerColor, so fully transparent (0) can't be chosen.
	 */
	private int color;
	/**
	 * Divider height in pixels. Values below 1 are raised to 1 when a divider is added.
	 */
	private int heigth = 1;
	private Context mContext;
	private BaseAdapter adapter;
	private boolean isLineEnable = true;
	private boolean isFootEnable = true;

	public MListView(Context context, AttributeSet set) {
		super(context, set);
		mContext = context;
	}

	public MListView(Context context) {
		super(context);
		mContext = context;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// Clears old rows and dividers first, so a new adapter replaces the content. Divider
		// settings must be made before this call to affect these rows.
		this.removeAllViews();
		bindLinearLayout();
	}

	public void setDividerColor(int color) {
		this.color = color;
	}

	public void setDividerHeight(int h) {
		this.heigth = h;
	}

	/**
	 * 添加数据 而不清除原有的View
	 * 
	 */
	public void updateViews() {
		// Only appends rows past the rows already bound. Existing children are kept and never
		// rebound. Rows are counted by their click listener, which divider lines don't have.
		int rows = 0;
		for (int j = 0; j < this.getChildCount(); j++) {
			if (this.getChildAt(j).hasOnClickListeners()) {
				rows++;
			}
		}
		if (adapter != null && adapter.getCount() > rows) {
			
				for (int i = rows; i < adapter.getCount(); i++) {
					// No view is offered for reuse and no parent is passed, so each row is a fresh
					// view from the adapter.
					View v = adapter.getView(i, null, null);
					v.setOnClickListener(new ClickListener(i));
					v.setOnLongClickListener(new LongClickListener(i));
					this.addView(v);

					if (isLineEnable) {

						if (!isFootEnable) {
							if (i == adapter.getCount() - 1) {
								// With the footer line off, this return skips only the divider
								// after the last row, since it is the final iteration.
								return;
							}
						}

						TextView t = new TextView(mContext);
						if (color != 0) {
							t.setBackgroundColor(color);
						} else {
							t.setBackgroundColor(defDividerColor);
						}
						if (heigth < 1) {
							heigth = 1;
						}
						this.addView(t, LayoutParams.MATCH_PARENT, heigth);
					}
				}
		}
	}

	public void bindLinearLayout() {
		if (adapter != null) {
			final int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				// Positions are fixed when the row is bound; changing the adapter's order later
				// does not update them.
				View v = adapter.getView(i, null, null);
				v.setOnClickListener(new ClickListener(i));
				v.setOnLongClickListener(new LongClickListener(i));
				this.addView(v);

				if (isLineEnable) {

					if (!isFootEnable) {
						if (i == count - 1) {
							// Ends on the last row so that no divider follows it when the footer
							// line is off.
							return;
						}
					}

					TextView t = new TextView(mContext);
					if (color != 0) {
						t.setBackgroundColor(color);
					} else {
						t.setBackgroundColor(defDividerColor);
					}
					if (heigth < 1) {
						heigth = 1;
					}
					this.addView(t, LayoutParams.MATCH_PARENT, heigth);
				}
			}
		}
	}

	public void onDestroy() {
		try {
			this.removeAllViews();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置分隔线
	 * 
	 * @param isEnable
	 */
	public void setLineEnable(boolean isEnable) {
		this.isLineEnable = isEnable;
	}

	/***
	 * 设置底部线框是否显示
	 * 
	 * @param isEnable
	 */
	public void setFooterLineEnable(boolean isEnable) {
		this.isFootEnable = isEnable;
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public interface OnItemLongClickListener {
		public boolean onItemLongClick(int position);
	}

	private class ClickListener implements View.OnClickListener {

		private int position;

		public ClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(position);
			}
		}
	}

	private class LongClickListener implements View.OnLongClickListener {

		private int position;

		public LongClickListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			if (longClickListener != null) {
				longClickListener.onItemLongClick(position);
			}
			// Returning false leaves the long press unconsumed, so a normal click can still follow
			// it.
			return false;
		}

	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.longClickListener = listener;
	}
}
