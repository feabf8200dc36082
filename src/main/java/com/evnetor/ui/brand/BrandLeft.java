/*
 * Vertical menu built from the catalog list cached as JSON in shared preferences. init parses that
 * JSON, inflates one row per Catalog, and stores each row's background TextView in bg at the row's
 * index. Clicking a row's label hands its position and catalog id to the LeftListener, then
 * recolours the backgrounds so only that row shows the highlight colour. init must be called after
 * construction, because none of the constructors build rows.
 */
package com.evnetor.ui.brand;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.tool.MJson;
import com.evnetor.R;
import com.evnetor.bean.Catalog;
import com.evnetor.constant.Preference;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class BrandLeft extends LinearLayout {
	private LeftListener listener;
	/**
	 * Index i holds the background view of row i, and setView relies on this alignment to pick the
	 * highlighted row.
	 */
	private List<TextView> bg = new ArrayList<TextView>();
	private int color_normal = Color.parseColor("#ffffff");
	private int color_hover = Color.parseColor("#fede0a");

	public BrandLeft(Context context) {
		super(context);
	}

	public BrandLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrandLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(LeftListener listener) {
		this.listener = listener;
		
		SharedPreferences share = getContext().getSharedPreferences(
				Preference.Pref_Brand, Context.MODE_PRIVATE);
		String result = share.getString(Preference.Brand_Catalog, "");
		// With nothing cached, init returns before adding any rows, which leaves the menu empty.
		if (UtilTool.isNull(result)) return;

		List<Catalog> list = MJson.jsonToList(result, Catalog.class);
		if(UtilTool.isExtNull(list)) return;

		for (int i = 0; i < list.size(); ++i) {
			Catalog catalog = list.get(i);
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.brand_left, null); // 分类菜单
			
			TextView txt_menu = (TextView) view.findViewById(R.id.txt_menu);
			txt_menu.setText("" + catalog.getName());
			txt_menu.setOnClickListener(new Click(i, catalog.getId()));
			
			TextView txt_bg = (TextView) view.findViewById(R.id.txt_bg); // 背景换色
			bg.add(txt_bg);
			
			// Each row spans the full width and is 46dp tall, converted to pixels by dip2px.
			addView(view, LinearLayout.LayoutParams.MATCH_PARENT, UtilTool.dip2px(getContext(), 46));
		}
		// Reached only when the parsed list was non-empty, so bg has at least one entry; calling
		// init again would append a second set of rows.
		bg.get(0).setBackgroundColor(color_hover); // 第一个选中
	}

	// 背景颜色改变
	private void setView(int index) {
		if (bg == null || bg.size() <= 0) {
			return;
		}
		for (int i = 0; i < bg.size(); ++i) {
			if (i == index) {
				bg.get(i).setBackgroundColor(color_hover);
				continue;
			}
			bg.get(i).setBackgroundColor(color_normal);
		}
	}

	private class Click implements OnClickListener {
		private int index;
		private int id;

		public Click(int index, int id) {
			this.index = index;
			this.id = id;
		}

		@Override
		public void onClick(View arg0) {
			// Without a listener, a click neither notifies anyone nor moves the highlight.
			if (listener != null) {
				listener.onClick(index, id);
				setView(index);
			}
		}

	}

	public interface LeftListener {
		void onClick(int index, int id);
	}
}
