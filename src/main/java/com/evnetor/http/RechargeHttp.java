/*
 * Handles account top-ups in two steps: requesting payment data for a chosen amount, then posting
 * the payment outcome back. It has the same shape as PayHttp, with the data parsed into PayData
 * after DataJson.getJson and the outcome reply parsed whole as MResult. The difference is that it
 * uses the HttpUrls.Recharge endpoints.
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
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class RechargeHttp  extends MRequstClient {
	
	public RechargeHttp(Context context) {
		super(context);
	}
	
	/**
		money 用户充值金额
		pay_type：充值方式，固定为1
	 */
	public  void getPayData(int user_id,float money,final MResultListener<PayData> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		parameter.add(new MParameter("user_id", user_id));
		// money is passed as a float with no rounding or range check here.
		parameter.add(new MParameter("money", money));
		parameter.add(new MParameter("pay_type", 1));
		String uri=HttpUrls.Recharge.GetPayData;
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
		// This mirrors PayHttp.setPayResult except for the URI, so a change to the result format
		// has to be made in both.
		List<MParameter> parameter=new ArrayList<MParameter>();
		parameter.add(new MParameter("pid",  pid));
		parameter.add(new MParameter("payResult", payResult));
		String uri=HttpUrls.Recharge.SetPayResult;
		super.doPost(uri, parameter, new MRequest<MResult>(mResultListener) {
			@Override
			public MResult onResponse(String response) throws Exception {
				return  MJson.jsonToObj(response, MResult.class);
			}
		});
	}	

}
