/*
 * Fetches a customer manager's details by user id with a GET through the inherited client and
 * delivers them to the caller's listener as a ManagerBean.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.ManagerBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class ManagerHttp extends MRequstClient {
	
	public ManagerHttp(Context context) {
		super(context);
	}
	
	
	public void getMngUserInfo(int userId,final MResultListener<ManagerBean> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		// The key is userId in camel case, unlike the snake_case keys such as user_id used by the
		// other requests.
		parameter.add(new MParameter("userId", userId));
		String uri=HttpUrls.Manager.GetMngUserInfo;//获取客户经理信息	
		super.doGet(uri, parameter, new MRequest<ManagerBean>(mResultListener) {
			@Override
			public ManagerBean onResponse(String response) throws Exception {
				// The raw reply is first passed through DataJson.getJson, and only that result is
				// mapped onto ManagerBean.
				String json=DataJson.getJson(response);
				return MJson.jsonToObj(json, ManagerBean.class);
			}
		});
	}

}
