/*
 * Shows the live tab: a city label read from SharedPreferences, falling back to 上海 when no city is
 * saved, above a ViewPager of LiveFragment pages, one for each entry in resIds. initView sets up
 * the label, the tab and viewPager, and initData then fills viewPager with pages. Tapping the city
 * opens CitySelectActivity through the host activity, and refreshCity passes a chosen city to the
 * label and the first page.
 */
package com.evnetor.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvebex.app.MFragment;
import com.evnetor.MenuFragment;
import com.evnetor.R;
import com.evnetor.constant.ActivityResultType;
import com.evnetor.constant.Preference;
import com.evnetor.listener.PageChangeListener;
import com.evnetor.tool.PreferenceTool;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class MenuLive extends MenuFragment implements PageChangeListener,View.OnClickListener{

	private View view;
	
	/**
	 * Holds a single tab id, so initData builds exactly one LiveFragment.
	 */
	private int[] resIds = { R.id.txt_menu1};
	
	private int flResId = R.id.fl_home_container;
	private List<MFragment> viewList;

	private TextView txt_city;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.menu_live, container, false);
		return super.onCreateView(view);
	}

	@Override
	protected void initView() {

		SharedPreferences pref = mContext.getSharedPreferences(Preference.Pref_City, Context.MODE_PRIVATE);
		String city = PreferenceTool.getString(pref, Preference.City_Selected, "");
		if (UtilTool.isNull(city)){
			city="上海";
		}

		txt_city = (TextView)view.findViewById(R.id.txt_city);

		txt_city.setText(city);
		txt_city.setOnClickListener(this);

		// 初始化动画指针
		super.setAnimation(true);
		// 初始化Tab
		super.initTab(resIds, view);
		// 初始化ViewPager
		viewPager = (ViewPager) view.findViewById(flResId);
		// 设置ViewPager事件监听
		viewPager.setOnPageChangeListener(new MenuFragment.PageChange(this));
	}

	@Override
	protected void initData() {

		viewList = new ArrayList<MFragment>();

		for (int i = 0; i < resIds.length; i++) {
			LiveFragment fragment = new LiveFragment();

			Bundle args = new Bundle();
			if (i == 0) {// 首页页面初始就加载数据
				args.putBoolean("initData", true);
			}
			fragment.setArguments(args);
			viewList.add(fragment);
		}


		// Setting the limit to the page count keeps every page alive instead of destroying pages
		// that are off screen.
		viewPager.setOffscreenPageLimit(viewList.size());
		viewPager.setAdapter(new MenuFragment.PagerAdapter(getChildFragmentManager(), viewList));
	}

	@Override
	public void onPageSelected(int position) {
		// Ignores a position that has no page, and otherwise lets the selected page show its data.
		if (!UtilTool.isExtNull(viewList)) {
			if (position < viewList.size()) {
				LiveFragment fragment = (LiveFragment) viewList.get(position);
				fragment.showData();
			}
		}
	}

	@Override
	protected String getPageName() {
		return "MenuHome";
	}

	/**
	 * 选择城市后显示该城市及其直播
	 */
	public void refreshCity(String city) {
		// Needs initView and initData to have run first, since txt_city and viewList are set
		// there; only page 0 gets the new city.
		txt_city.setText(city);
		((LiveFragment) viewList.get(0)).refreshData(city);
	}

	@Override
	public void onClick(View v) {

		if (v == txt_city) {
			// The activity is started from the host Activity, so the CITY_SELECT result goes to
			// that Activity's onActivityResult and not to this fragment.
			Intent i = new Intent();
			i.setClass(mContext, CitySelectActivity.class);
			((Activity) mContext).startActivityForResult(i, ActivityResultType.CITY_SELECT);
		}
	}
}
