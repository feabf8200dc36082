/*
 * Backs a refund list screen: it fetches one page of refund goods for a user and cancels a refund,
 * reporting each outcome to the IRefundView from the RefundHttp listener callbacks.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.RefundBean;
import com.evnetor.config.Config;
import com.evnetor.http.RefundHttp;
import com.evnetor.ui.IRefundView;

import java.util.List;

/**
 * 退款列表
 */

public class RefundPresenter {
    
    private IRefundView mView;
    private RefundHttp http;
    
    public RefundPresenter(Context context,IRefundView view) {
        mView=view;
        http=new RefundHttp(context);
    }
    
    public void getRefundGoodsList(int user_id,int page,int pageSize){
        http.getRefundGoodsList(user_id,page,pageSize,new MResultListener<List<RefundBean>>() {
            @Override
            public void onResult(List<RefundBean> result) {
                // The page is handed over as delivered, with no null or empty check, so empty
                // pages are left to setData.
                mView.setData(result);
            }
        });
    }

    public void cancelRefund(int refund_id,int user_id){
        http.cancelRefund(refund_id,user_id,new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                // A null result gets the fixed local message; otherwise the code picks between
                // cancelSucc and the server's own message.
                if(result==null){
                    mView.cancelFail("退款申请失败，请重试");
                }else{
                    if(result.getCode()==Config.SUCC){
                        mView.cancelSucc();
                    }else {
                        mView.cancelFail(result.getMsg());
                    }
                }
            }
        });
    }
    
}
