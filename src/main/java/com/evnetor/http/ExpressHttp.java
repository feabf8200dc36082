/*
 * Fetches a list of ExpressBean records keyed by an order number and an express number:
 * getExpressByExpressNo sends both to HttpUrls.Express.GetExpressInfo through doGet and maps the
 * DataJson.getJson output with MJson.jsonToList.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.ExpressBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class ExpressHttp extends MRequstClient {

	public ExpressHttp(Context context) {
		super(context);
	}

	public void getExpressByExpressNo(String order_no,String express_no,
			MResultListener<List<ExpressBean>> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		// Both identifiers are sent as given, with no check for null or empty strings.
		parameter.add(new MParameter("order_no", order_no));
		parameter.add(new MParameter("express_no", express_no));
		String url = HttpUrls.Express.GetExpressInfo;
		super.doGet(url, parameter, new MRequest<List<ExpressBean>>(listener) {
			@Override
			public List<ExpressBean> onResponse(String jsonStr)
					throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr,
						ExpressBean.class);
			}
		});
	}
}
