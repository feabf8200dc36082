/*
 * Base fragment that runs subclass setup in a fixed order: initView, then the NetworkLayout found
 * in the given view is hooked up, then initData. initData can also be held back until showData is
 * called. The load methods forward loading and end states to that layout and do nothing without
 * it. onResume and onPause report page start and end to the analytics agent under the subclass's
 * getPageName. A nested pager adapter serves fragments from a list.
 */
package com.evnetor;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.ixvebex.app.MFragment;
import com.evnetor.listener.NetworkListener;
import com.evnetor.tool.UtilTool;
import com.evnetor.view.NetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseFragment extends MFragment {
	
	private NetworkLayout layout;
	/**
	 * Set once initData has run. showData checks it so that a deferred load runs at most once.
	 */
	private boolean isInitData = false;

	protected View onCreateView(View view) {
		initView();
		initNetwork(view);
		initData_();
		return view;
	}
	
	/**
	 * Passing false leaves initData to a later showData call.
	 */
	protected View onCreateView(View view, boolean initData) {
		initView();
		initNetwork(view);
		if(initData) {
			initData_();
		}
		return view;
	}
	
	public void showData() {
		if(!isInitData) {
			initData_();
			isInitData = true;
		}
	}
	
	public boolean isInitData() {
		return isInitData;
	}
	
	private void initData_() {
		initData();
		isInitData = true;
	}
	
	protected abstract void initView() ;

	protected abstract void initData();
	
	public void initNetwork(View view) {
		if(view != null) {
			layout = (NetworkLayout) view.findViewById(R.id.NetworkLayout);
			if (layout != null) {
				layout.setListener(new NetworkListener() {

					@Override
					public void onRefresh() {
						onNetworkRefresh();
					}

					@Override
					public void onClick() {
						onNoDataClick();
					}
				});
			}
		}
	}
	
	protected void onNetworkRefresh() {
		
	}
	
	protected void onNoDataClick() {
		
	}
	
	protected void loadShow() {
		if(layout != null) {
			layout.load();
		}
		
	}
	
	protected void loadEnd(Object result, boolean isNoData) {
		if(layout !=  null) {
			layout.loadEnd(result, isNoData);
		}
	}
	
	protected void loadEnd(Object result) {
		if(layout != null) {
			layout.loadEnd(result, result == null);
		}
	}
	
	protected void loadEndList(List<?> result) {
		if(layout != null) {
			layout.loadEnd(result, UtilTool.isExtNull(result));
		}
		
	}
	
	protected void loadEnd(Object result, boolean isNoData, String msg) {
		if(layout !=  null) {
			layout.loadEnd(result, isNoData, msg);
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so getPageName must return the same
        // name each time.
        MobclickAgent.onPageStart(getPageName()); //统计页面
    }
 
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName()); //统计页面
    }
    
    protected abstract String getPageName();

	protected class PagerAdapter extends FragmentPagerAdapter {

		private List<MFragment> fragmentList;

		public PagerAdapter(FragmentManager fm, List<MFragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public MFragment getItem(int position) {
			// A null or empty list yields null instead of throwing. A position past the end of a
			// non-empty list still fails in List.get.
			return fragmentList == null || fragmentList.size() == 0 ? null
					: fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

	}
}
