/*
 * Wraps the address endpoints around MRequstClient.doGet. Each method builds an ordered list of
 * MParameter name/value pairs, picks a URL from HttpUrls.Address, and passes doGet an MRequest
 * built around the caller's listener. That MRequest's onResponse turns the response text into the
 * result type. The list and default-address reads first pass the text through DataJson.getJson and
 * then map it to AddressBean. The add, update and delete calls map the raw text straight to an
 * MResult. Every call here appends User.getToken() as the last parameter, so the token is read at
 * call time.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.AddressBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;
import com.evnetor.ui.userope.User;

import java.util.ArrayList;
import java.util.List;

public class AddressHttp extends MRequstClient {

	public AddressHttp(Context context) {
		super(context);
	}
	public void getAddressList(int user_id,
			MResultListener<List<AddressBean>> listener){
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("user_id", user_id));
		parameter.add(new MParameter("token", User.getToken()));
		String url = HttpUrls.Address.GetAddressList;
		super.doGet(url, parameter,
				new MRequest<List<AddressBean>>(listener) {
					@Override
					public List<AddressBean> onResponse(String jsonStr)
							throws Exception {
						// The response is reduced by DataJson.getJson before parsing; the MResult
						// calls below skip this step, so the two kinds of call expect differently
						// shaped responses.
						jsonStr = DataJson.getJson(jsonStr);
						return MJson.jsonToList(jsonStr,
								AddressBean.class);
					}
				});
	}
	
	public void getDefaultAddress(int user_id,
			MResultListener<AddressBean> listener){
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("user_id", user_id));
		parameter.add(new MParameter("token", User.getToken()));
		String url = HttpUrls.Address.GetDefaultAddress;
		super.doGet(url, parameter, new MRequest<AddressBean>(listener) {
			@Override
			public AddressBean onResponse(String jsonStr) throws Exception {
				// Same preprocessing as the list call, but jsonToObj maps the text to one
				// AddressBean instead of a list.
				jsonStr = DataJson.getJson(jsonStr);
				return MJson
						.jsonToObj(jsonStr, AddressBean.class);
			}
		});

	}
	/**
	 * Sends the fields of address except its id, unlike uptAddress; address must be non-null
	 * because its getters run before any request is made.
	 */
	public void addAddress(int user_id ,AddressBean address,
			MResultListener<MResult> listener){
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("user_id", user_id));
		parameter.add(new MParameter("name", address.getName()));
		parameter.add(new MParameter("phone", address.getPhone()));
		parameter.add(new MParameter("address", address.getAddress()));
		parameter.add(new MParameter("detail", address.getDetail()));
		parameter.add(new MParameter("is_default", address.getIs_default()));
		parameter.add(new MParameter("token", User.getToken()));
		String url = HttpUrls.Address.AddAddress;
		super.doGet(url, parameter, new MRequest<MResult>(listener) {
			@Override
			public MResult onResponse(String jsonStr) throws Exception {
				// Parsed without DataJson.getJson, so the top-level response maps directly onto
				// MResult.
				return MJson.jsonToObj(jsonStr, MResult.class);
			}
		});
	}
	public void uptAddress(int user_id,AddressBean address,
			MResultListener<MResult> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("user_id", user_id));
		// Unlike addAddress, the address id is included; the remaining fields follow in the same
		// order as in addAddress.
		parameter.add(new MParameter("id", address.getId()));
		parameter.add(new MParameter("name", address.getName()));
		parameter.add(new MParameter("phone", address.getPhone()));
		parameter.add(new MParameter("address", address.getAddress()));
		parameter.add(new MParameter("detail", address.getDetail()));
		parameter.add(new MParameter("is_default", address.getIs_default()));
		parameter.add(new MParameter("token", User.getToken()));
		String url = HttpUrls.Address.UptAddress;
		super.doGet(url, parameter, new MRequest<MResult>(listener) {
			@Override
			public MResult onResponse(String jsonStr) throws Exception {
				return MJson.jsonToObj(jsonStr, MResult.class);
			}
		});
	}
	/**
	 * Deletes by the numeric id alone, so no AddressBean is needed; user_id and the token
	 * accompany it as in the other calls.
	 */
	public void delAddress(int user_id,int id,
			MResultListener<MResult> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("user_id", user_id));
		parameter.add(new MParameter("id", id));
		parameter.add(new MParameter("token", User.getToken()));
		String url = HttpUrls.Address.DelAddress;
		super.doGet(url, parameter, new MRequest<MResult>(listener) {
			@Override
			public MResult onResponse(String jsonStr) throws Exception {
				return MJson.jsonToObj(jsonStr, MResult.class);
			}
		});
	}
	
}
