/*
 * Covers reading and changing a user's orders through the inherited client. Every call builds an
 * MParameter list, picks a URI from HttpUrls.Order and hands over an MRequest whose onResponse
 * converts the reply for the listener. Reads pass the reply through DataJson.getJson before
 * mapping it to OrderBean objects. The write calls map the whole reply straight onto MResult.
 * Cancelling and confirming receipt also attach the token held by User at the moment of the call.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.OrderBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;
import com.evnetor.tool.Logs;
import com.evnetor.ui.userope.User;

import java.util.ArrayList;
import java.util.List;

public class OrderHttp extends MRequstClient {
	
	public OrderHttp(Context context) {
		super(context);
	}
	
	//获取订单
	public  void getOrderByUserId(int user_id,String state,int page,int pageSize,final MResultListener<List<OrderBean>> listListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		parameter.add(new MParameter("user_id", user_id));
		// state is sent as the caller's string, so which orders come back depends entirely on the
		// values the caller passes.
		parameter.add(new MParameter("state", state));
		parameter.add(new MParameter("page", page));
		parameter.add(new MParameter("pageSize", pageSize));
		String uri=HttpUrls.Order.GetOrderByUserId;
		super.doGet(uri, parameter, new MRequest<List<OrderBean>>(listListener) {
			@Override
			public List<OrderBean> onResponse(String response) throws Exception {
				// jsonToList yields one OrderBean per element of the DataJson.getJson result.
				String json=DataJson.getJson(response);
				return MJson.jsonToList(json, OrderBean.class);
			}
		});
	}
	
	
	//根据订单ID查询数据
	public void getOrderByOid(int order_id,final MResultListener<OrderBean> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		parameter.add(new MParameter("order_id", order_id));
		String uri=HttpUrls.Order.GetOrderByOid;
		super.doGet(uri, parameter, new MRequest<OrderBean>(mResultListener) {
			@Override
			public OrderBean onResponse(String response) throws Exception {
				String json=DataJson.getJson(response);
				return MJson.jsonToObj(json, OrderBean.class);
			}
		});
	}
	
	/**
	 	user_id :用户id 
		order_name：收货人姓名
		order_phone：收货人电话
		order_address：收货地址
		商品购物包
“order_info”：[{ “goods_id”: 6201,“goods_num”:1},{ “goods_id”: 6202,“goods_num”:1}]
	 */
	public void addOrder(OrderBean order,String order_info,final MResultListener<MResult> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		// Only user_id and the three delivery fields are read from the OrderBean, and any other
		// fields it carries are not sent.
		parameter.add(new MParameter("user_id", order.getUser_id()));
		parameter.add(new MParameter("order_name", order.getOrder_name()));
		parameter.add(new MParameter("order_phone", order.getOrder_phone()));
		parameter.add(new MParameter("order_address", order.getOrder_address()));
		// order_info is forwarded as a ready-made string, so the caller must already have
		// serialised the goods list in the form shown above.
		parameter.add(new MParameter("order_info", order_info));
		String uri=HttpUrls.Order.AddOrder;
		super.doPost(uri, parameter, new MRequest<MResult>(mResultListener) {
			@Override
			public MResult onResponse(String response) throws Exception {
				Logs.e("fffff", "aa: "+response);
				// The reply is parsed whole as MResult, without the DataJson.getJson step that the
				// read calls use.
				return MJson.jsonToObj(response, MResult.class);
			}
		});
	}
	
	
	//取消预订 user_id order_id
	//这里加入了个token需要判断
		public void cancelOrder(int user_id,int order_id,final MResultListener<MResult> mResultListener){
			List<MParameter> parameter=new ArrayList<MParameter>();
			parameter.add(new MParameter("user_id", user_id));
			parameter.add(new MParameter("order_id", order_id));
			// The token is fetched from User each time this runs, so it reflects the session state
			// at call time rather than when this client was built.
			parameter.add(new MParameter("token", User.getToken()));
			String uri=HttpUrls.Order.CancelOrder;
			super.doGet(uri, parameter, new MRequest<MResult>(mResultListener) {
				@Override
				public MResult onResponse(String response) throws Exception {
					return MJson.jsonToObj(response, MResult.class);
				}
			});
		}
		
		
		//确认收货
		public void confirmReceive(int user_id,int order_id,final MResultListener<MResult> mResultListener){
			List<MParameter> parameter=new ArrayList<MParameter>();
			parameter.add(new MParameter("user_id", user_id));
			parameter.add(new MParameter("order_id", order_id));
			// Confirming receipt reuses cancelOrder's pattern, including the token, and only the
			// URI differs.
			parameter.add(new MParameter("token", User.getToken()));
			String uri=HttpUrls.Order.ConfirmReceive;
			super.doGet(uri, parameter, new MRequest<MResult>(mResultListener) {
				@Override
				public MResult onResponse(String response) throws Exception {
					return MJson.jsonToObj(response, MResult.class);
				}
			});
		}
		

}
