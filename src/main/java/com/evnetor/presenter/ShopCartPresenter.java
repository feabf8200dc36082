/*
 * Runs a shopping cart screen: it loads a page of cart entries, changes an entry's quantity and
 * deletes entries, all through ShopCartHttp, with results pushed to the IShopCartView from
 * listener callbacks. Loaded beans are converted by ShopCartData into the ShopCartInfo list the
 * view displays. Update and delete share the failure callback uptFail, while each has its own
 * success callback.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.bean.ShopCartInfo;
import com.evnetor.config.Config;
import com.evnetor.http.ShopCartHttp;
import com.evnetor.ui.IShopCartView;
import com.evnetor.ui.shopcart.ShopCartData;

import java.util.List;

/**
 * 购物车
 */

public class ShopCartPresenter {
    
    private IShopCartView mView;
    private ShopCartHttp http;
    
    public ShopCartPresenter(Context context,IShopCartView view){
        mView=view;
        http=new ShopCartHttp(context);
    }
    
    public void getShopCartList(int user_id,int page,int pageSize){
        http.getShopCartList(user_id,page,pageSize,new MResultListener<List<ShopCartBean>>() {
            @Override
            public void onResult(List<ShopCartBean> result) {
                // The raw beans are converted before display, with the second argument passed as a
                // constant 0 on every load.
                List<ShopCartInfo> list= ShopCartData.toShopCartList(result,0);
                mView.setData(list);
            }
        });
    }

    public void uptShopCart(int user_id,int id,int num){
        // num is sent as given; no range check happens here, so zero or negative quantities are
        // left to the server.
        http.uptShopCart(user_id, id, num,new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if(result==null){
                    mView.uptFail("修改失败，请重试");
                }else{
                    if(result.getCode()==Config.SUCC){
                        mView.uptSucc();
                    }else {
                        mView.uptFail(result.getMsg());
                    }
                }
            }
        });
    }

    public void delShopCart(int user_id,String ids){
        // ids is one string passed straight through to ShopCartHttp without parsing or checking.
        http.delShopCart(user_id, ids,new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if(result==null){
                    mView.uptFail("删除失败，请重试");
                }else{
                    if(result.getCode()==Config.SUCC){
                        mView.delSucc();
                    }else {
                        mView.uptFail(result.getMsg());
                    }
                }
            }
        });
    }
    
}
