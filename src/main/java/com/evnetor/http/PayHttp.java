/*
 * Talks to the third-party payment endpoints in two steps: fetching the data needed to start a
 * payment, then posting the payment outcome back. The fetch maps the DataJson.getJson result onto
 * PayData. The outcome post maps the whole reply onto MResult, with no extraction step.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.constant.HttpUrls;
import com.evnetor.pay.PayData;
import com.evnetor.pay.PayType;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class PayHttp extends MRequstClient {

	public PayHttp(Context context) {
		super(context);
	}
	
	//取得第三方交易相关数据
	public void getPayData(String ids,int user_id,int pay_type,final MResultListener<PayData> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		parameter.add(new MParameter("ids", ids));
		parameter.add(new MParameter("user_id", user_id));
		parameter.add(new MParameter("pay_type", pay_type));
		// pay_method is always the PayType.pay_method_zf constant, so callers choose only
		// pay_type.
		parameter.add(new MParameter("pay_method", PayType.pay_method_zf));
		String uri=HttpUrls.Pay.GetPayData;
		super.doGet(uri, parameter, new MRequest<PayData>(mResultListener) {
			@Override
			public PayData onResponse(String response) throws Exception {
				String json=DataJson.getJson(response);
				return  MJson.jsonToObj(json, PayData.class);
			}
			
		});
	}
	
	
	//支付结果返回
	public void setPayResult(int pid,String payResult,final MResultListener<MResult> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		// The outcome is sent by POST with pid and the payResult string as given, and nothing is
		// checked locally before sending.
		parameter.add(new MParameter("pid",  pid));
		parameter.add(new MParameter("payResult", payResult));
		String uri=HttpUrls.Pay.SetPayResult;
		super.doPost(uri, parameter, new MRequest<MResult>(mResultListener) {
			@Override
			public MResult onResponse(String response) throws Exception {
				return  MJson.jsonToObj(response, MResult.class);
			}
		});
	}
}
