/*
 * Screen that only inflates the market_info_activity layout; its initView and initData steps run
 * after setContentView but are empty.
 */
package com.evnetor.ui.brand;

import android.os.Bundle;

import com.evnetor.BaseActivity;
import com.evnetor.R;

public class MarketInfoActivity extends BaseActivity{
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.market_info_activity);
		
		initView();
		initData();
	}

	private void initView() {
		
	}

	private void initData() {
		
	}
}
