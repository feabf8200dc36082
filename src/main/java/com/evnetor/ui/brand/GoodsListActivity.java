/*
 * Screen listing goods for one catalog sub-id across three tabbed pages of GoodsFragment. Each
 * page gets the same catalog id and brand flag but a different type code. The title, catalog id
 * and brand flag are read from the Intent before the views and fragments are built, because both
 * use them. Only the first page is told to load at creation, and onPageSelected asks each page to
 * show its data when it becomes current. The filter text opens GoodsFilterActivity for a result.
 */
package com.evnetor.ui.brand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixvebex.app.MFragment;
import com.evnetor.PageFragmentActivity;
import com.evnetor.R;
import com.evnetor.constant.ActivityResultType;
import com.evnetor.listener.PageChangeListener;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends PageFragmentActivity implements PageChangeListener, View.OnClickListener{
	private TextView txt_filter;
	/**
	 * Tab views handed to initTab, one per page in viewList order.
	 */
	private int[] resIds = new int[]{R.id.txt_menu1, R.id.txt_menu2, R.id.txt_menu3};
	private List<MFragment> viewList;
	private int flResId = R.id.fl_goods_container;
	
	private boolean isBrand;
	private int catalog_sub_id;
	private String name;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.goods_list_activity);
		
		initIntent();
		initView();
		initData();
	}
	
	private void initIntent(){
		Intent i = getIntent();
		isBrand = i.getBooleanExtra("isBrand", false);
		catalog_sub_id = i.getIntExtra("catalog_sub_id", 0);
		name = i.getStringExtra("name");
	}

	private void initView() {
		TextView txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(name);
		txt_filter = (TextView)findViewById(R.id.txt_filter);
		txt_filter.setOnClickListener(this);
		
		super.initTab(resIds);
		super.setColor(Color.parseColor("#333333"), Color.parseColor("#fede0a"));
		// viewPager is inherited rather than declared here. It is looked up before initData so the
		// adapter can be attached there.
		viewPager = (ViewPager) findViewById(flResId);
		viewPager.setOnPageChangeListener(new PageChange(this));
	}

	private void initData() {
		viewList = new ArrayList<MFragment>();
		//综合
		GoodsFragment cFragment = new GoodsFragment();
		Bundle zbundle = new Bundle();
		// Only this first page loads on creation; the other two get initData false and rely on
		// showData from onPageSelected.
		zbundle.putBoolean("initData", true);
		zbundle.putInt("catalog_sub_id", catalog_sub_id);
		zbundle.putBoolean("isBrand", isBrand);
		zbundle.putString("type", "zx");
		cFragment.setArguments(zbundle);
		viewList.add(cFragment);
		
		//销量
		GoodsFragment sFragment = new GoodsFragment();
		Bundle sbundle = new Bundle();
		sbundle.putBoolean("initData", false);
		sbundle.putInt("catalog_sub_id", catalog_sub_id);
		sbundle.putBoolean("isBrand", isBrand);
		sbundle.putString("type", "xl");
		sFragment.setArguments(sbundle);
		viewList.add(sFragment);
		
		//价格
		GoodsFragment pFragment = new GoodsFragment();
		Bundle pbundle = new Bundle();
		pbundle.putBoolean("initData", false);
		pbundle.putInt("catalog_sub_id", catalog_sub_id);
		pbundle.putBoolean("isBrand", isBrand);
		pbundle.putString("type", "jg");
		pFragment.setArguments(pbundle);
		viewList.add(pFragment);
		
		// A limit equal to the page count keeps all three fragments alive when they are off
		// screen.
		viewPager.setOffscreenPageLimit(viewList.size());
		viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), viewList));
	}

	@Override
	public void onPageSelected(int index) {
		// The size check skips any index that has no matching page.
		if(!UtilTool.isExtNull(viewList) && index < viewList.size()){
			((GoodsFragment)viewList.get(index)).showData();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == txt_filter){
			Intent i = new Intent();
			// The result comes back under ActivityResultType.GOODS_FILTER to the activity held in
			// mContext.
			i.setClass(mContext, GoodsFilterActivity.class);
			((Activity)mContext).startActivityForResult(i, ActivityResultType.GOODS_FILTER);
		}
		
	}
}
