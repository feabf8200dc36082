/*
 * Runs a self-contained auto-advancing banner. init() inflates the layout, builds one ImageView
 * per BANNERS entry for the ViewPager, and posts runnable, which moves to the next page and
 * reposts itself every INTERVAL ms until it is removed. The page-change listener keeps the dot row
 * in step with the shown page, whether the user or the timer flipped it. The dot ids and BANNERS
 * both hold five entries, and drawDot walks dotViews only.
 */
package com.evnetor.ui.live;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部轮播(live_pager)：五张banner图，底部圆点标示当前页，定时自动翻到下一页。
 * init() 后开始轮播；closeTimer() 暂停，initTimer() 重新开始。
 */
public class LivePager extends LinearLayout {

	/** 自动翻页间隔 */
	private static final int INTERVAL = 4000;

	private static final int[] BANNERS = { R.drawable.banner1, R.drawable.banner2,
			R.drawable.banner3, R.drawable.banner4, R.drawable.banner5 };

	private Context mContext;
	private ViewPager vp_score_view;
	private List<ImageView> pageViews;
	private List<ImageView> dotViews;
	/**
	 * Bound to the Looper of the thread that constructs the view, so runnable runs on that thread.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (vp_score_view != null && pageViews != null && pageViews.size() > 0) {
				// Wraps to the first page after the last one: at item 4 of 5, (4+1)%5 gives 0.
				int next = (vp_score_view.getCurrentItem() + 1) % pageViews.size();
				vp_score_view.setCurrentItem(next);
			}
			// Reposts unconditionally, so the cycle ends only through removeCallbacks.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public LivePager(Context context) {
		super(context);
		mContext = context;
	}

	public LivePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * 加载布局、图片与圆点，并开始轮播
	 */
	public void init() {
		setOrientation(VERTICAL);
		LayoutInflater.from(mContext).inflate(R.layout.live_pager, this);
		vp_score_view = (ViewPager) findViewById(R.id.vp_score_view);

		dotViews = new ArrayList<ImageView>();
		dotViews.add((ImageView) findViewById(R.id.img_dot1));
		dotViews.add((ImageView) findViewById(R.id.img_dot2));
		dotViews.add((ImageView) findViewById(R.id.img_dot3));
		dotViews.add((ImageView) findViewById(R.id.img_dot4));
		dotViews.add((ImageView) findViewById(R.id.img_dot5));

		pageViews = new ArrayList<ImageView>();
		for (int i = 0; i < BANNERS.length; i++) {
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(BANNERS[i]);
			pageViews.add(image);
		}

		vp_score_view.setAdapter(new BannerAdapter());
		vp_score_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				drawDot(position);
			}
		});
		// Marks the first page, because no page change has happened yet.
		drawDot(0);
		initTimer();
	}

	/**
	 * 开始(或重新开始)自动翻页
	 */
	public void initTimer() {
		// Removing first leaves a single pending post, so repeated calls don't stack into faster
		// flipping.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, INTERVAL);
	}

	/**
	 * 停止自动翻页
	 */
	public void closeTimer() {
		handler.removeCallbacks(runnable);
	}

	private void drawDot(int index) {
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setBackgroundResource(i == index ? R.drawable.dot_hover : R.drawable.dot_normal);
		}
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity is the whole
			// test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
