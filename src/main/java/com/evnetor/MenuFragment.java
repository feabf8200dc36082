/*
 * Base fragment for tabbed screens. initTab binds tab views to pager pages. Clicking a tab
 * highlights it and switches viewPager. PageChange keeps the highlight, an optional sliding cursor
 * and an outside listener in step when the page changes. Highlighting uses a background drawable
 * per tab, text colours, or both, turned on by initTab with bgIds or by setColor. setAnimation
 * must come before initTab, and PageChange must be created after it, because both depend on the
 * cursor geometry initTab computes.
 */
package com.evnetor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.MFragment;
import com.evnetor.listener.PageChangeListener;

import java.util.List;

public abstract class MenuFragment extends BaseFragment {

	private View[] views;
	/**
	 * Fully transparent. Unselected tabs get it as their background when backgrounds are enabled.
	 */
	private int defColor = Color.parseColor("#00000000");
	private int color_normal = Color.parseColor("#ffffff");
	private int color_hover = Color.parseColor("#979797");
	/**
	 * viewPager is not assigned in this class; while it is null, tab clicks only change the
	 * highlight.
	 */
	protected ViewPager viewPager;
	private int curIndex = 0;
	private ImageView imageView;
	private int bmpW;
	private int offset = 0;
	private boolean isAnimEnable = false;
	private boolean isBgEnable = false;
	private boolean isColEnable = false;
	private int[] bgIds;
	/**
	 * When true, the next onPageSelected only records the index, skips the highlight and the
	 * listener, and clears the flag.
	 */
	private boolean isNotFirst = false;
	
	/**
	 * 是需要动画效果
	 * 
	 * @param isAnimEnable
	 */
	protected void setAnimation(boolean isAnimEnable) {
		this.isAnimEnable = isAnimEnable;
	}
	
	protected void setBg(boolean isBgEnable) {
		this.isBgEnable = isBgEnable;
	}
	
	/*
	 * 初始化tab按钮
	 */
	protected void initTab(int[] resIds, View view) {
		if(resIds == null || resIds.length == 0 || view == null)
			return;
		
		views = new View[resIds.length];
		for (int i = 0; i < resIds.length; i++)
		{
			views[i] = view.findViewById(resIds[i]);
			// Every id must resolve to a view in the given root, or setOnClickListener throws.
			views[i].setOnClickListener(new ClickListener(i));
		}
		
		if(isAnimEnable) {
			// 动画效果
				imageView = (ImageView) view.findViewById(R.id.cursor);
				Display display = ((WindowManager) mContext
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int screenW = size.x;
				bmpW = BitmapFactory.decodeResource(getResources(),
						R.drawable.cursor_bg).getWidth();
				// Centres the cursor in the first tab. For example, a 1080 px screen, 3 tabs and a
				// 120 px cursor give (360 - 120) / 2 = 120.
				offset = (screenW / resIds.length - bmpW) / 2;
					Matrix matrix = new Matrix();
					matrix.postTranslate(offset, 0);
					imageView.setImageMatrix(matrix);// 设置动画初始位置
		}
	}

	protected void initTab(int[] resIds, int[] bgIds, View view)
	{
		if(resIds == null || resIds.length == 0 || view == null || bgIds == null || bgIds.length == 0)
			return;
		// The selected tab's background is bgIds[index], so bgIds needs at least as many entries
		// as resIds.
		this.bgIds = bgIds;
		isBgEnable = true;
		initTab(resIds, view);
	}
	
	/**
	 * 设置字体颜色
	 * 
	 * @param color_normal
	 * @param color_hover
	 */
	protected void setColor(int color_normal, int color_hover) {
		isColEnable = true;
		this.color_normal = color_normal;
		this.color_hover = color_hover;
	}
	
	public void setNotFirst(boolean isNotFirst) {
		this.isNotFirst = isNotFirst;
	}
	
	private void setView(int index)
	{
		if((isBgEnable || isColEnable) && views != null && views.length > 0){
			for(int i = 0; i < views.length; i++)
			{
				if(i == index)
				{
					if(isBgEnable)
						views[i].setBackgroundResource(bgIds[i]);
					if(isColEnable)
						((TextView)views[i]).setTextColor(color_hover);
				}
				else
				{
					if(isBgEnable)
						views[i].setBackgroundColor(defColor);
					if(isColEnable)
						((TextView)views[i]).setTextColor(color_normal);
				}
			}
		}
	}
	
	/**
	 * 点击事件
	 * 
	 *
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
		 * One tab width, since offset + bmpW + offset spans a tab. With the numbers above, 120 * 2
		 * + 120 = 360. It is read when PageChange is built, so initTab must run first.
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
				// Slides from the previously selected tab to the new one. fillAfter keeps the
				// cursor at its end point.
				Animation animation = new TranslateAnimation(tabStep * curIndex,
						tabStep * position, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				imageView.startAnimation(animation);
			}
			
			// The index is updated even when the highlight is skipped, so the next animation
			// starts from here.
			curIndex = position;
			if(isNotFirst) {
				isNotFirst = false;
			} else {
				setView(curIndex);
				if(listener != null) {
					listener.onPageSelected(position);
				}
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
