/*
 * Fills three pickers and sends every pick through selectCity. initView reads the located city and
 * the stored history from the Pref_City preferences and wires the click listeners. onCreate then
 * asks the presenter for the open cities, which arrive through setData and fill the ListView.
 * selectCity writes the pick and the reordered history back before returning the pick to the
 * caller.
 */
package com.evnetor.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetor.BasePActivity;
import com.evnetor.R;
import com.evnetor.bean.CityOpen;
import com.evnetor.constant.Preference;
import com.evnetor.presenter.CityPresenter;
import com.evnetor.tool.PreferenceTool;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.ICityView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * City pick for the live tab: the located city, the recently picked cities and the open cities
 * (city/getCityList). The pick is stored as Preference.City_Selected, where MenuLive and
 * LiveFragment read it, added to City_History, and returned as RESULT_OK with the extra "city".
 */
public class CitySelectActivity extends BasePActivity implements ICityView {

	/** 最近访问城市的最大个数 **/
	private static final int HISTORY_SIZE = 3;

	/**
	 * The Pref_City preferences file, which holds the located city, the selected city and the
	 * history string.
	 */
	private SharedPreferences share;
	private CityPresenter presenter;

	private TextView living_currentlocated;
	private TextView recentHint;
	private GridView gv_grid_view;
	private ListView lv;

	/**
	 * Parsed from the stored comma-joined string; it also backs the grid adapter, so the click
	 * position indexes this same list.
	 */
	private List<String> history;
	/**
	 * Replaced as a whole by setData, and the list click reads whichever list was last set, which
	 * always matches the adapter built from it.
	 */
	private List<String> cities = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cityselect);
		share = getSharedPreferences(Preference.Pref_City, Context.MODE_PRIVATE);
		presenter = new CityPresenter(mContext, this);
		initView();
		// Requested after initView because setData puts its adapter on lv.
		presenter.getCityList();
	}

	private void initView() {
		// 定位城市
		final String located = PreferenceTool.getString(share, Preference.City_User, "");
		living_currentlocated = (TextView) findViewById(R.id.living_currentlocated);
		// Without a located city the text gets no click listener, so the "未定位" placeholder can't
		// be picked.
		if (UtilTool.isNull(located)) {
			living_currentlocated.setText("未定位");
		} else {
			living_currentlocated.setText(located);
			living_currentlocated.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCity(located);
				}
			});
		}

		// 最近访问城市
		history = new ArrayList<String>();
		String historyStr = PreferenceTool.getString(share, Preference.City_History, "");
		if (!UtilTool.isNull(historyStr)) {
			// Split on commas, so "A,B" becomes [A, B]; a city name that itself contains a comma
			// would be stored and read back as two entries.
			history.addAll(Arrays.asList(historyStr.split(",")));
		}
		recentHint = (TextView) findViewById(R.id.recentHint);
		gv_grid_view = (GridView) findViewById(R.id.gv_grid_view);
		// Both the hint and the grid are hidden when there is no history; the adapter is still
		// attached.
		if (history.isEmpty()) {
			recentHint.setVisibility(View.GONE);
			gv_grid_view.setVisibility(View.GONE);
		}
		gv_grid_view.setAdapter(new ArrayAdapter<String>(mContext, R.layout.recent_city, R.id.recent_city, history));
		gv_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity(history.get(position));
			}
		});

		// 开通城市
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity(cities.get(position));
			}
		});
	}

	@Override
	public void setData(List<CityOpen> list) {
		cities = new ArrayList<String>();
		// A null list leaves an empty list, giving a ListView with no rows.
		if (list != null) {
			for (CityOpen city : list) {
				cities.add(city.getName());
			}
		}
		lv.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_city, R.id.city, cities));
	}

	/**
	 * 保存选中城市和访问记录，返回选中城市
	 */
	private void selectCity(String city) {
		PreferenceTool.putString(share, Preference.City_Selected, city);

		// Moves the pick to the front without duplicates. With history [A, B, C], picking C gives
		// [C, A, B]; picking D gives [D, A, B, C], which is stored as "D,A,B".
		history.remove(city);
		history.add(0, city);
		StringBuilder sb = new StringBuilder();
		// Only the first HISTORY_SIZE entries are written, however many the in-memory list holds.
		for (int i = 0; i < history.size() && i < HISTORY_SIZE; i++) {
			if (i > 0) sb.append(",");
			sb.append(history.get(i));
		}
		PreferenceTool.putString(share, Preference.City_History, sb.toString());

		Intent data = new Intent();
		data.putExtra("city", city);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
