/*
 * Sends the account sign-in and invite-code requests through the inherited client. Each call
 * builds an MParameter list, takes its URI from HttpUrls.Login and passes an MRequest whose
 * onResponse turns the reply text into the String given to the caller's listener. The sign-in
 * reply is delivered exactly as received, while the invite-code reply first goes through
 * DataJson.getJson.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class LoginHttp extends MRequstClient {

	public LoginHttp(Context context) {
		super(context);
	}

	public void login(String userName,String password,final MResultListener<String> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		// The userName argument fills the mobile key, and both credentials go in the POST body.
		parameter.add(new MParameter("mobile", userName));
		parameter.add(new MParameter("password", password));
		String uri=HttpUrls.Login.Login;//运营后台登录接口接口	
		super.doPost(uri, parameter, new MRequest<String>(mResultListener) {
			@Override
			public String onResponse(String response) throws Exception {
				return response;
			}
		});
	}
	
	
	public void getInviteCode(int user_id,final MResultListener<String> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		parameter.add(new MParameter("user_id", user_id));
		String uri=HttpUrls.Login.GetInviteCode;//获取邀请码接口	
		super.doGet(uri, parameter, new MRequest<String>(mResultListener) {
			@Override
			public String onResponse(String response) throws Exception {
				return DataJson.getJson(response);
			}
		});
	}
	
}
