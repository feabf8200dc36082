/*
 * Fetches one brand's details: getBrandInfo sends brand_id to HttpUrls.Brand.GetBrandInfo through
 * MRequstClient.doGet, and its MRequest callback runs the response through DataJson.getJson before
 * MJson maps it to a BrandBean.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.BrandBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class BrandHttp extends MRequstClient {

	public BrandHttp(Context context) {
		super(context);
	}

	public void getBrandInfo(int brand_id, MResultListener<BrandBean> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		// No token is sent here, unlike the address calls.
		parameter.add(new MParameter("brand_id", brand_id));
		String url = HttpUrls.Brand.GetBrandInfo;
		super.doGet(url, parameter, new MRequest<BrandBean>(listener) {
			@Override
			public BrandBean onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToObj(jsonStr, BrandBean.class);
			}
		});
	}

}
