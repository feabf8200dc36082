/*
 * Requests paged goods lists for either a home-page category or a brand, both by GET on the
 * inherited client. Each method packs its id and four filters into MParameter entries. The
 * MRequest callback then passes the reply through DataJson.getJson, and MJson.jsonToList turns the
 * result into GoodsBean items for the listener. The two methods differ only in URI and in the key
 * the id is sent under.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.GoodsBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class MarketHttp extends MRequstClient {
	
	public MarketHttp(Context context) {
		super(context);
	}

	//根据首页分类id获取商品列表
     public void getGoodsListByCid(int catalog_sub_id,int page,int pageSize,String type,int order,final MResultListener<List<GoodsBean>> mResultListener){
    	List<MParameter> parameter=new ArrayList<MParameter>();
 		String uri=HttpUrls.Goods.GetGoodsListByCid;
 		// The id goes out under catalogsub_id, not the parameter's own spelling catalog_sub_id.
 		parameter.add(new MParameter("catalogsub_id", catalog_sub_id));
 		// page and pageSize are forwarded unchanged with no range check here, so the server
 		// decides what zero or negative values mean.
 		parameter.add(new MParameter("page", page));
 		parameter.add(new MParameter("pageSize", pageSize));
 		parameter.add(new MParameter("type", type));
 		parameter.add(new MParameter("order", order));
 		super.doGet(uri, parameter, new MRequest<List<GoodsBean>>(mResultListener) {
 			@Override
 			public List<GoodsBean> onResponse(String response) throws Exception {
 				String json=DataJson.getJson(response);
 				return MJson.jsonToList(json, GoodsBean.class);
 			}
 			
 		});
     }
     
    //根据商机品牌id获取商品列表
   	public void getGoodsListByBid(int catalog_sub_id,int page,int pageSize,String type,int order,final MResultListener<List<GoodsBean>> mResultListener){
   		 List<MParameter> parameter=new ArrayList<MParameter>();
 		String uri=HttpUrls.Goods.GetGoodsListByBid;
 		// Here the same-named argument is sent under catalog_id rather than catalogsub_id.
 		parameter.add(new MParameter("catalog_id", catalog_sub_id));
 		parameter.add(new MParameter("page", page));
 		parameter.add(new MParameter("pageSize", pageSize));
 		parameter.add(new MParameter("type", type));
 		parameter.add(new MParameter("order", order));
 		super.doGet(uri, parameter, new MRequest<List<GoodsBean>>(mResultListener) {
 			@Override
 			public List<GoodsBean> onResponse(String response) throws Exception {
 				String json=DataJson.getJson(response);
 				return MJson.jsonToList(json, GoodsBean.class);
 			}
 		});
   	}

}
