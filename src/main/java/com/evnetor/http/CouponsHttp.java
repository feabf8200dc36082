/*
 * Fetches a user's coupons: getCouponList sends user_id to HttpUrls.Coupon.GetCouponList and maps
 * the DataJson.getJson output to CouponsInfo objects.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.CouponsInfo;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class CouponsHttp extends MRequstClient {
	public CouponsHttp(Context context) {
		super(context);
	}
	
	public void getCouponList(int user_id,MResultListener<List<CouponsInfo>> listener){
		List<MParameter> parameter = new ArrayList<MParameter>();
		// The URL is read before the parameter is added; the order has no effect, since both are
		// only used in doGet below.
		String url = HttpUrls.Coupon.GetCouponList;
		parameter.add(new MParameter("user_id",user_id));
		super.doGet(url, parameter, new MRequest<List<CouponsInfo>>(listener) {
			@Override
			public List<CouponsInfo> onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr, CouponsInfo.class);
			}
		});
	}
}
