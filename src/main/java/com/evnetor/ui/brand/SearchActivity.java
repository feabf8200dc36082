package com.evnetor.ui.brand;

import android.os.Bundle;

import com.evnetor.BasePActivity;
import com.evnetor.R;

/**
 * Search screen opened by Forward.toSearch: a search box and a cancel button. The code names no
 * search request, so nothing is searched.
 */
public class SearchActivity extends BasePActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
	}
}
