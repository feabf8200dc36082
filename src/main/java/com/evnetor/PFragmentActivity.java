package com.evnetor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixvebex.app.MFragment;

/**
 * Activity base with a row of tabs; each tab shows its fragment in one container, hiding the one
 * shown before.
 */
public abstract class PFragmentActivity extends FragmentActivity {

	protected Context mContext;
	
	private View lastRl; //当前选中的菜单
	private MFragment currentFragment; //当前显示的Fragment
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
	
	/**
	 * 初始化菜单
	 * 
	 * @param tabResIds
	 *            菜单控件Id，每个Id都必须在布局中
	 */
	protected void initTab(int[] tabResIds){
		if(tabResIds == null || tabResIds.length <= 0) return;
		for(int i = 0; i < tabResIds.length; i++){
			findViewById(tabResIds[i]).setOnClickListener(new TabClickListener());
		}
	}
	
	/**
	 * 切换菜单前的登录验证
	 * 
	 * @param tabId
	 *            菜单Id
	 * @return false时不切换
	 */
	protected boolean isValLogin(int tabId) {
		return true;
	}
	
	/**
	 * 选中菜单
	 * 
	 * @param tabId
	 *            菜单Id
	 * @return 是否切换成功，默认true
	 */
	protected boolean onTabClick(int tabId) {
		return true;
	}
	
	/**
	 * 切换Fragment：已加入的显示，未加入的加入容器，之前显示的隐藏
	 * 
	 * @param resId
	 *            容器Id
	 * @param fragment
	 */
	protected void switchFragment(int resId, MFragment fragment) {
		if(fragment == null || fragment == currentFragment) return;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(currentFragment != null) ft.hide(currentFragment);
		if(fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(resId, fragment);
		}
		ft.commit();
		currentFragment = fragment;
	}
	
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicking the already selected tab does nothing.
			if(v == lastRl) return;
			if(!isValLogin(v.getId())) return;
			if(onTabClick(v.getId())) lastRl = v;
		}

	}
}
