/*
 * Base fragment that turns a set of views into a tab bar, with an optional parallel set of
 * background views tinted to mark the selected tab. initTab attaches a click listener to each
 * view; a click, or changeTabs given a view id, calls the overridable onTabClick. If that returns
 * true, setTabView records the view as current, updates currentIndex and recolors the backgrounds.
 * A click on the view stored as lastRl is ignored.
 */
package com.evnetor;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public abstract class MenuPFragment extends BaseFragment {
	
	
	protected View[] tabRl; //菜单
	protected TextView[] tabTxt;
	protected TextView[] tabBorder;
	/**
	 * Position in tabRl of the selected tab; initTab reads it to pick the starting current view,
	 * so a subclass may set it before calling initTab.
	 */
	protected int currentIndex = 0; //当前菜单下标
	private View currentRl; //当前菜单
	private View lastRl; //上一个菜单
	private View[] bg; //对应菜单背景
	
	protected void initTab(View view, int[] tabResIds){
		// A missing view or empty ids leave tabRl null; every id must exist in view, since a
		// listener is set on each lookup result.
		if(view == null || tabResIds == null || tabResIds.length <= 0) return;
		tabRl = new View[tabResIds.length];
		for(int i = 0; i < tabResIds.length; i++){
			tabRl[i] = view.findViewById(tabResIds[i]);
			tabRl[i].setOnClickListener(new TabClickListener(i));
		}
		currentRl = tabRl[currentIndex];
	}
	
	protected void initTab(View view, int[] resIds, int[] bgIds){
		// Proceeds only when both id arrays are non-empty.
		if(resIds == null || resIds.length == 0 || view == null || bgIds == null || bgIds.length == 0) return;
		initTab(view, resIds);
		initTabBg(view, bgIds);
	}

	protected void initTabBg(View view, int[] tabResIds){
		if(view == null || tabResIds == null || tabResIds.length <= 0) return;
		bg = new View[tabResIds.length];
		for(int i = 0; i < tabResIds.length; i++){
			bg[i] = view.findViewById(tabResIds[i]);
		}
	}
	
	/**
	 * 选中菜单
	 * 
	 * @param resId
	 *            返回指定菜单Id
	 * @param index
	 *            菜单下标
	 * @return 是否切换成功，默认true
	 */
	protected boolean onTabClick(int resId, int index) {
		return true;
	}
	
	/**
	 * 更改样式
	 * 
	 * @param result
	 *            更改状态
	 */
	private void setTabView(View v, boolean result){
		// On false, currentIndex and the background colors stay as they were.
		if(result){
			currentRl = v;
			// lastRl becomes v too, so a later click on the same view returns early in onClick.
			lastRl = currentRl;
			
			boolean hasBg = false;
			// Backgrounds are tinted only when there is one per tab; otherwise selection updates
			// currentIndex without colors.
			if(bg != null && tabRl.length == bg.length) hasBg = true;
			for(int i = 0; i < tabRl.length; i++){
				if(currentRl == tabRl[i]){
					currentIndex = i;
					if(hasBg) bg[i].setBackgroundColor(Color.parseColor("#fede0a"));
				}else{
					if(hasBg) bg[i].setBackgroundColor(Color.parseColor("#00000000"));
				}
			}
			
		}
	}
	
	protected int getCurrentIndex(){
		return currentIndex;
	}
	
	/**
	 * 选择菜单
	 * 
	 * @param currentId
	 *            单个控件Id
	 */
	protected void changeTabs(View view, int currentId){
		if(view == null) return;
		currentRl = view.findViewById(currentId);
		// lastRl is set before onTabClick, so even a refused switch makes the same id a no-op on
		// the next changeTabs call.
		if(currentRl != null && currentRl != lastRl){
			lastRl = currentRl;
			int index = 0;
			for(int i = 0; i < tabRl.length; i++){
				// index stays 0 when the view is not in tabRl, so onTabClick then receives 0.
				if(currentRl == tabRl[i]) index = i;
			}
			boolean result = onTabClick(currentRl.getId(), index);
			setTabView(currentRl, result);
		}
	}
	
	private class TabClickListener implements View.OnClickListener {

		int index = 0;

		TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// lastRl is set here only on a true result, so a view refused by onTabClick can be
			// clicked again.
			if(v == lastRl) return;
			boolean result = onTabClick(v.getId(), index);
			setTabView(v, result);
		}

	}
	
}
