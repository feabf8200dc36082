/*
 * Hosts five order tabs in a ViewPager, one OrderFragment for each tab header in resIds, each
 * given the request key OrderType.getType(i) for its position. Only the tab named by the "index"
 * extra gets initData=true; the others are asked to showData when they are selected. initView must
 * run before initData because it assigns viewPager.
 */
package com.evnetor.ui.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixvebex.app.MFragment;
import com.evnetor.PageFragmentActivity;
import com.evnetor.R;
import com.evnetor.listener.PageChangeListener;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends PageFragmentActivity implements PageChangeListener {

	private int[] resIds = new int[] { R.id.txt_menu1, R.id.txt_menu2,R.id.txt_menu3, R.id.txt_menu4, R.id.txt_menu5 };
	private int flResId = R.id.fl_order_container;
	// 页面列表数据
	private List<MFragment> viewList;

	// 第一次进入页面选中的index
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_list_activity);
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		index = getIntent().getIntExtra("index", 0);
	}

	// 初始化常驻控件
	private void initView() {
		super.setAnimation(true);
		super.setColor(true);
		super.initTab(resIds, index);
		viewPager = (ViewPager) findViewById(flResId);
		viewPager.setOnPageChangeListener(new PageFragmentActivity.PageChange(this));
	}

	// 初始化数据
	private void initData() {
		viewList = new ArrayList<MFragment>();
		for (int i = 0; i < resIds.length; i++) {
			OrderFragment fragment = new OrderFragment();
			Bundle bundle = new Bundle();
			// Only the starting tab is flagged to load at creation; the rest wait for
			// onPageSelected.
			if (i == index) {
				bundle.putBoolean("initData", true);
			}
			bundle.putString("state", OrderType.getType(i));
			// 把参数传给其对应的Fragment对象
			fragment.setArguments(bundle);
			viewList.add(fragment);
		}
		// fragments缓存最大数量，当超过此值时，最后被使用的缓存将会被销毁
		viewPager.setOffscreenPageLimit(viewList.size());
		viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), viewList));
		// The pager already starts at page 0, so it is moved only when another tab is the starting
		// tab.
		if (index != 0) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onPageSelected(int index) {
		if (!UtilTool.isExtNull(viewList) && index < viewList.size()) {
			((OrderFragment) viewList.get(index)).showData();
		}
	}
}
