/*
 * Holds the two sign-up calls: sendSms sends a phone number and a type by GET, and regist posts
 * the code with the new account's details and maps the reply to a UserBean for the listener.
 * Neither call attaches a token.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.UserBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class RegistHttp extends MRequstClient {

	public RegistHttp(Context context) {
		super(context);
	}

	/***
	 * 发送短信
	 * @param telephone
	 * @param request
	 */
	public void sendSms(String telephone,int type,MResultListener<MResult> request){
		List<MParameter> parms = new ArrayList<MParameter>();
		parms.add(new MParameter("telephone",telephone));
		// type is passed through as a plain number with no check here.
		parms.add(new MParameter("type",type));
		String url= HttpUrls.Login.SendSms;
		super.doGet(url, parms, new MRequest<MResult>(request) {
			@Override
			public MResult onResponse(String json) throws Exception {
				return  MJson.jsonToObj(json,MResult.class);
			}
		});
	}

	/***
	 * 注册信息保存
	 * @param id
	 * @param code
	 * @param password
	 * @param imageUrl
	 * @param nickname
	 * @param city
	 * @param address
	 * @param request
	 */
	public void regist(int id,String code, String password, String imageUrl, String nickname,
					   String city, String address,MResultListener<UserBean> request){
		List<MParameter> parms = new ArrayList<MParameter>();
		parms.add(new MParameter("id",id));
		parms.add(new MParameter("code",code));
		parms.add(new MParameter("password",password));
		parms.add(new MParameter("imageUrl",imageUrl));
		parms.add(new MParameter("nickname",nickname));
		parms.add(new MParameter("city",city));
		parms.add(new MParameter("address",address));
		String url= HttpUrls.Login.Register;
		// Registration goes by POST; the reply passes through DataJson.getJson and the returned
		// string becomes the UserBean handed to the listener.
		super.doPost(url, parms, new MRequest<UserBean>(request) {
			@Override
			public UserBean onResponse(String json) throws Exception {
				String dataJson= DataJson.getJson(json);
				return  MJson.jsonToObj(dataJson,UserBean.class);
			}
		});
	}
}
