/*
 * Adds an optional network-state layout to activities. initNetwork looks up the view with id
 * NetworkLayout and routes its refresh and click callbacks to overridable hooks. The load methods
 * forward loading and finished states to that view. Every load call does nothing if no such view
 * was found or initNetwork was never called.
 */
package com.evnetor;

import com.evnetor.listener.NetworkListener;
import com.evnetor.tool.UtilTool;
import com.evnetor.view.NetworkLayout;

import java.util.List;

public abstract class BaseActivity extends BasePActivity {

	private NetworkLayout layout;

	/**
	 * findViewById searches the content view, so this must run after setContentView or layout
	 * stays null.
	 */
	protected void initNetwork() {
		layout = (NetworkLayout) findViewById(R.id.NetworkLayout);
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
	
	protected void onNetworkRefresh() {
		
	}
	
	protected void onNoDataClick() {
		
	}
	
	protected void loadShow() {
		if(layout != null) {
			layout.load();
		}
		
	}
	
	protected void loadEnd(Object result) {
		if(layout != null) {
			// A null result counts as no data.
			layout.loadEnd(result, result == null);
		}
	}
	
	protected void loadEndList(List<?> result) {
		if(layout != null) {
			layout.loadEnd(result, UtilTool.isExtNull(result));
		}
		
	}
	
	protected void loadEnd(Object result, boolean isNoData) {
		if(layout != null) {
			layout.loadEnd(result, isNoData);
		}
	}
}
