/*
 * Reads goods data through MRequstClient.doGet: one goods item as a GoodsInfo, or pages of
 * GoodsBean items filtered either by sub-catalog or by brand. Both list methods send page,
 * pageSize, type and order in the same order and differ only in the filter key and the URL. Each
 * response passes through DataJson.getJson before MJson maps it.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.GoodsBean;
import com.evnetor.bean.GoodsInfo;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class GoodsHttp extends MRequstClient {

	public GoodsHttp(Context context) {
		super(context);
	}

	public void getGoodsInfoSku(int goods_id,
			MResultListener<GoodsInfo> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		String url = HttpUrls.Goods.GetGoodsInfoSku;
		parameter.add(new MParameter("goods_id", goods_id));
		super.doGet(url, parameter, new MRequest<GoodsInfo>(listener) {
			@Override
			public GoodsInfo onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToObj(jsonStr, GoodsInfo.class);
			}
		});
	}

	/**
	 * type is a String and order an int; both are sent unchanged, so their allowed values are set
	 * by the endpoint, not here.
	 */
	public void getGoodsListByCid(int catalog_sub_id, int page, int pageSize,
			String type, int order, MResultListener<List<GoodsBean>> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		String url = HttpUrls.Goods.GetGoodsListByCid;
		// The wire key is catalogsub_id, without the underscore the Java parameter name has;
		// renaming it to match would change the request.
		parameter.add(new MParameter("catalogsub_id", catalog_sub_id));
		parameter.add(new MParameter("page", page));
		parameter.add(new MParameter("pageSize", pageSize));
		parameter.add(new MParameter("type", type));
		parameter.add(new MParameter("order", order));
		super.doGet(url, parameter, new MRequest<List<GoodsBean>>(listener) {
			@Override
			public List<GoodsBean> onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr,
						GoodsBean.class);
			}
		});
	}

	/**
	 * Mirrors getGoodsListByCid with brand_id as the filter, so a change to the paging or sorting
	 * parameters has to be made in both methods.
	 */
	public void getGoodsListByBid(int brand_id, int page, int pageSize,
			String type, int order, MResultListener<List<GoodsBean>> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		String url = HttpUrls.Goods.GetGoodsListByBid;
		parameter.add(new MParameter("brand_id", brand_id));
		parameter.add(new MParameter("page", page));
		parameter.add(new MParameter("pageSize", pageSize));
		parameter.add(new MParameter("type", type));
		parameter.add(new MParameter("order", order));
		super.doGet(url, parameter, new MRequest<List<GoodsBean>>(listener) {
			@Override
			public List<GoodsBean> onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr,
						GoodsBean.class);
			}
		});
	}
}
