/*
 * Reads catalog data from the HttpUrls.Brand endpoints via MRequstClient.doGet. The top-level
 * catalog call returns the DataJson.getJson output as a plain string, so any parsing of it happens
 * outside this class. The sub-catalog and recommendation calls map that output with MJson, to
 * CatalogSubInfo objects and to one RecommendInfo.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.CatalogSubInfo;
import com.evnetor.bean.RecommendInfo;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class CatalogHttp extends MRequstClient {

	public CatalogHttp(Context context) {
		super(context);
	}

	public void getCatalogList(MResultListener<String> listener) {
		// An empty list, not null, is passed when there are no query parameters; CityHttp and
		// getLiveUserList pass null instead.
		List<MParameter> parameter = new ArrayList<MParameter>();
		String url = HttpUrls.Brand.GetCatalog;
		super.doGet(url, parameter, new MRequest<String>(listener) {
			@Override
			public String onResponse(String jsonStr) throws Exception {
				// No MJson mapping: the extracted text itself is the result type.
				return DataJson.getJson(jsonStr);
			}
		});

	}

	public void getCatalogSubList(int catalog_id,
			MResultListener<List<CatalogSubInfo>> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("catalog_id", catalog_id));
		String url = HttpUrls.Brand.GetCatalogSub;
		super.doGet(url, parameter, new MRequest<List<CatalogSubInfo>>(
				listener) {
			@Override
			public List<CatalogSubInfo> onResponse(String jsonStr)
					throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr,
						CatalogSubInfo.class);
			}
		});
	}

	public void getRecommend(MResultListener<RecommendInfo> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		String url = HttpUrls.Brand.GetRecommend;
		super.doGet(url, parameter, new MRequest<RecommendInfo>(listener) {
			@Override
			public RecommendInfo onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToObj(jsonStr,
						RecommendInfo.class);
			}
		});
	}
}
