/*
 * Fetches the catalog list through CatalogHttp and caches the raw result under Brand_Catalog, the
 * key that BrandLeft.init parses to build its menu.
 */
package com.evnetor.ui.brand;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvebex.listener.MResultListener;
import com.evnetor.constant.Preference;
import com.evnetor.http.CatalogHttp;
import com.evnetor.tool.UtilTool;

public class CatalogData {
	private SharedPreferences share;
	private CatalogHttp http;

	public CatalogData(Context context) {
		share = context.getSharedPreferences(Preference.Pref_Brand,
				Context.MODE_PRIVATE);
		http = new CatalogHttp(context);
	}

	public void init() {
		http.getCatalogList(new MResultListener<String>() {
			@Override
			public void onResult(String result) {
				// An empty result leaves any earlier cached list in place.
				if (!UtilTool.isNull(result)) {
					share.edit().putString(Preference.Brand_Catalog, result).commit();
				}
			}
		});
	}
}
