/*
 * Wraps the shopping-cart endpoints. Each method lists its arguments as MParameter pairs keyed by
 * user_id, sends them with doGet to an HttpUrls.ShopCart address, and lets an MRequest convert the
 * reply for the caller's listener. The list call maps the DataJson.getJson output to ShopCartBean
 * items, while add, update and delete map the whole reply to MResult. No token is attached to
 * these requests, unlike the refund and wallet calls.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

/***
 * 购物车接口
 */
public class ShopCartHttp extends MRequstClient {

    public ShopCartHttp(Context context) {
        super(context);
    }

    /***
     * 获取购物车列表
     * @param user_id
     * @param page
     * @param pageSize
     * @param request
     */
    public void getShopCartList(int user_id,int page,int pageSize,MResultListener<List<ShopCartBean>> request){
        // Paging is left to the caller: page and pageSize are forwarded unchecked.
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id", user_id));
        parms.add(new MParameter("page", page));
        parms.add(new MParameter("pageSize", pageSize));
        String url= HttpUrls.ShopCart.GetShopCartList;
        super.doGet(url, parms, new MRequest<List<ShopCartBean>>(request) {
            @Override
            public List<ShopCartBean> onResponse(String json) throws Exception {
                String dataJson= DataJson.getJson(json);
                return  MJson.jsonToList(dataJson,ShopCartBean.class);
            }
        });
    }

    /***
     * 添加购物车
     * @param user_id
     * @param catalog_name
     * @param goods_id
     * @param goods_sku_id
     * @param goods_num
     * @param request
     */
    public void addShopCart(int user_id,String catalog_name,int goods_id,
                            int goods_sku_id,int goods_num,MResultListener<MResult> request){
        // An item is identified by goods_id plus goods_sku_id, with catalog_name and goods_num
        // sent alongside; adding goes by GET like every call in this class.
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id", user_id));
        parms.add(new MParameter("catalog_name", catalog_name));
        parms.add(new MParameter("goods_id", goods_id));
        parms.add(new MParameter("goods_sku_id", goods_sku_id));
        parms.add(new MParameter("goods_num", goods_num));
        String url= HttpUrls.ShopCart.AddShopCart;
        super.doGet(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }

    /***
     * 更新购物车
     * @param user_id
     * @param id
     * @param goods_num
     * @param request
     */
    public void uptShopCart(int user_id,int id,int goods_num,MResultListener<MResult> request){
        // Only id and goods_num describe the change, sent with the user's id; goods_num has no
        // range check, so zero or negative values reach the server as they are.
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id", user_id));
        parms.add(new MParameter("id", id));
        parms.add(new MParameter("goods_num", goods_num));
        String url= HttpUrls.ShopCart.UptShopCart;
        super.doGet(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }

    /***
     * 删除购物车
     * @param user_id
     * @param ids
     * @param request
     */
    public void delShopCart(int user_id,String ids,MResultListener<MResult> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id", user_id));
        // Several entries can go in one request because ids is a single string; the caller must
        // join the ids in the form the server expects.
        parms.add(new MParameter("ids", ids));
        String url= HttpUrls.ShopCart.DelShopCart;
        super.doGet(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }
}
