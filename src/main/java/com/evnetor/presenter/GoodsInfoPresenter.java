/*
 * Backs a goods detail screen with two HTTP helpers. GoodsHttp loads the goods together with its
 * SKUs for setData, and ShopCartHttp adds a chosen SKU to the cart. Both calls report to the same
 * IGoodsInfoView, with separate success and failure callbacks for the cart.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.GoodsInfo;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.config.Config;
import com.evnetor.http.GoodsHttp;
import com.evnetor.http.ShopCartHttp;
import com.evnetor.ui.IGoodsInfoView;

public class GoodsInfoPresenter {

    private IGoodsInfoView mView;
    private GoodsHttp http;
    private ShopCartHttp cartHttp;

    public GoodsInfoPresenter(Context context, IGoodsInfoView mView) {
        this.mView = mView;
        http = new GoodsHttp(context);
        cartHttp = new ShopCartHttp(context);
    }

    /**
     * 加载商品详情及规格
     *
     * @param goods_id
     */
    public void getGoodsInfoSku(int goods_id) {
        // The GoodsInfo is forwarded as received, null included.
        http.getGoodsInfoSku(goods_id, new MResultListener<GoodsInfo>() {
            @Override
            public void onResult(GoodsInfo result) {
                mView.setData(result);
            }
        });
    }

    /**
     * 添加到购物车
     *
     * @param user_id
     * @param shopCart
     */
    public void addShopCart(int user_id, ShopCartBean shopCart) {
        // A null cart bean fails at once with the same text as a null server response, so no
        // request is sent.
        if (shopCart == null) {
            mView.addShopCartFail("添加失败，请重试");
        } else {
            // Only catalog name, goods id, SKU id and quantity are taken from the bean. Any other
            // fields are not sent.
            cartHttp.addShopCart(user_id, shopCart.getCatalog_name(), shopCart.getGoods_id(),
                    shopCart.getGoods_sku_id(), shopCart.getGoods_num(), new
                            MResultListener<MResult>() {
                                @Override
                                public void onResult(MResult result) {
                                    // A null result gives the fixed retry text. Config.SUCC calls
                                    // addShopCartSucc, and any other code shows the server's
                                    // message.
                                    if (result == null)
                                        mView.addShopCartFail("添加失败，请重试");
                                    else {
                                        if (result.getCode() == Config.SUCC)
                                            mView.addShopCartSucc();
                                        else
                                            mView.addShopCartFail(result.getMsg());
                                    }
                                }
                            });
        }
    }

}
