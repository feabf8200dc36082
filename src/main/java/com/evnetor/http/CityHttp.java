/*
 * Loads the city list: getCityList calls HttpUrls.City.GetCityList through doGet with no
 * parameters and maps the DataJson.getJson output to CityOpen objects.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.CityOpen;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.List;

public class CityHttp extends MRequstClient {

	public CityHttp(Context context) {
		super(context);
	}

	public void getCityList(MResultListener<List<CityOpen>> listener) {
		String url = HttpUrls.City.GetCityList;
		// null is passed as the parameter list rather than an empty list.
		super.doGet(url, null, new MRequest<List<CityOpen>>(listener) {
			@Override
			public List<CityOpen> onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson
						.jsonToList(jsonStr, CityOpen.class);
			}
		});
	}
}
