package com.evnetor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.MFragment;
import com.evnetor.listener.PageChangeListener;

import java.util.List;

/**
 * Activity with a tab bar over a ViewPager: tab views switch the pager, with an optional sliding
 * cursor (R.id.cursor) and per-tab text color.
 */
public abstract class PageFragmentActivity extends FragmentActivity {

	protected Context mContext;
	
	private View[] views;
	private int color_normal = Color.parseColor("#333333");
	private int color_hover = Color.parseColor("#fede0a");
	protected ViewPager viewPager;
	private int curIndex = 0;
	private ImageView imageView;
	private int bmpW;
	private int offset = 0;
	/**
	 * Set through setAnimation before initTab, since cursor geometry is computed only there.
	 */
	private boolean isAnimEnable = false;
	private boolean isColEnable = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
	
	public void toBack(View view) {
		finish();
	}
	
	/**
	 * 是需要动画效果
	 * 
	 * @param isAnimEnable
	 */
	protected void setAnimation(boolean isAnimEnable) {
		this.isAnimEnable = isAnimEnable;
	}
	
	/**
	 * 设置字体颜色
	 * 
	 * @param color_normal
	 * @param color_hover
	 */
	protected void setColor(int color_normal, int color_hover) {
		// Once enabled, every tab view must be a TextView, because setView casts to one.
		isColEnable = true;
		this.color_normal = color_normal;
		this.color_hover = color_hover;
	}
	
	/**
	 * 使用默认字体颜色
	 * 
	 * @param isColEnable
	 */
	protected void setColor(boolean isColEnable) {
		this.isColEnable = isColEnable;
	}
	
	/*
	 * 初始化tab按钮
	 */
	protected void initTab(int[] resIds) {
		initTab(resIds, 0);
	}
	
	/**
	 * 初始化tab按钮，index为首次选中的tab；光标从第一个tab开始，由ViewPager切到index时滑过去
	 */
	protected void initTab(int[] resIds, int index) {
		if(resIds == null || resIds.length == 0)
			return;
		
		views = new View[resIds.length];
		// Array position equals pager index. Every id must exist in the layout.
		for (int i = 0; i < resIds.length; i++)
		{
			views[i] = findViewById(resIds[i]);
			views[i].setOnClickListener(new ClickListener(i));
		}
		
		if(isAnimEnable) {
			// 动画效果
			imageView = (ImageView) findViewById(R.id.cursor);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int screenW = size.x;
			bmpW = BitmapFactory.decodeResource(getResources(),
					R.drawable.cursor_bg).getWidth();
			// Centers the cursor in the first tab.
			offset = (screenW / resIds.length - bmpW) / 2;
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);// 设置动画初始位置
		}
		setView(index);
	}
	
	private void setView(int index)
	{
		if(isColEnable && views != null && views.length > 0){
			for(int i = 0; i < views.length; i++)
			{
				if(i == index)
					((TextView)views[i]).setTextColor(color_hover);
				else
					((TextView)views[i]).setTextColor(color_normal);
			}
		}
	}
	
	/**
	 * 点击事件
	 */
	private class ClickListener implements View.OnClickListener
	{
		private int index;
		
		public ClickListener(int index)
		{
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			setView(index);
			if(viewPager != null)
				viewPager.setCurrentItem(index);
		}
	}
	
	public class PageChange implements ViewPager.OnPageChangeListener {

		/**
		 * Step between tabs. Read when PageChange is created, so create it after initTab.
		 */
		private int tabStep = offset * 2 + bmpW;
		private PageChangeListener listener;

		public PageChange(PageChangeListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if(isAnimEnable) {
				// Slides from the old tab to the new one; setFillAfter keeps the cursor there.
				Animation animation = new TranslateAnimation(tabStep * curIndex,
						tabStep * position, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				imageView.startAnimation(animation);
			}
			
			curIndex = position;
			setView(curIndex);
			if(listener != null) {
				listener.onPageSelected(position);
			}
		}
	}
	
	public class PagerAdapter extends FragmentPagerAdapter {

		private List<MFragment> fragmentList;

		public PagerAdapter(FragmentManager fm, List<MFragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public MFragment getItem(int position) {
			return fragmentList == null || fragmentList.size() == 0 ? null
					: fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

	}
}
