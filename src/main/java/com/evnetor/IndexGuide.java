/*
 * Two-page introduction. A ViewPager shows two inflated layouts through an adapter over viewList.
 * The join button on the second page opens the main menu and closes the guide. Like the launch
 * screen, it sets up the stored city and location on create and releases the location connection
 * on destroy.
 */
package com.evnetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evnetor.constant.Preference;
import com.evnetor.tool.AddressUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexGuide extends Activity {
	private Context mContext;
	private List<View> viewList;
	private ViewPager viewPager;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_guide_activity);
        mContext = this;
        initViewPager();
        initCity();
    }
	
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_guide_view);
		
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		LayoutInflater inflater = LayoutInflater.from(mContext);
		viewList.add(inflater.inflate(R.layout.index_guide1, null));
		View view2 = inflater.inflate(R.layout.index_guide2, null);
		Button btn = (Button) view2.findViewById(R.id.btn_join);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				toMenu();
			}
		});
		viewList.add(view2);
		// The adapter reads viewList, so the list must be filled before setAdapter. Until then,
		// getCount would hit a null list.
		viewPager.setAdapter(pagerAdapter);
	}
	
	/**
	 * Adds and removes the same prebuilt view objects instead of creating a view per position.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check
			// matches a page to its view.
			return view == object;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// position % size maps a position onto the list. getCount equals the size, so
			// positions stay in range; for example, position 1 of 2 gives index 1.
			container.removeView(viewList.get(position % viewList.size()));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position % viewList.size()));
			return viewList.get(position % viewList.size());
		}
	};
	
	private void toMenu() {
		Intent i = new Intent();
		i.setClass(mContext, MenuMngActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		// finish keeps the guide out of the back stack.
		finish();
	}
	
	private void initCity() {
		SharedPreferences share_city = mContext.getSharedPreferences(Preference.Pref_City, Context.MODE_PRIVATE);
		AddressUtil.setCity(share_city, mContext);
		AddressUtil.setLocation(mContext);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AddressUtil.unBindConnection();
	}
}
