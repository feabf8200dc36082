/*
 * Connects a refund application screen to RefundHttp: it loads the data for a refund request,
 * submits a new refund, and submits changes to an existing one. Each public method starts one
 * request and answers the IRefundOpeView only from the listener callback, so the view must still
 * be usable when the response arrives. Add and update share one pattern: a null result gives a
 * fixed local message, a code equal to Config.SUCC gives the success callback, and any other code
 * passes the server's message through.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.RefundBean;
import com.evnetor.bean.RefundInfo;
import com.evnetor.config.Config;
import com.evnetor.http.RefundHttp;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IRefundOpeView;

public class RefundOpePresenter {
    
    private IRefundOpeView mView;
    private RefundHttp http;
    
    public RefundOpePresenter(Context context,IRefundOpeView view) {
        mView=view;
        http=new RefundHttp(context);
    }
    
    public void getRefundApply(int user_id,String order_no,int goods_id){
        http.getRefundApply(user_id,order_no,goods_id, new MResultListener<RefundInfo>() {
            @Override
            public void onResult(RefundInfo result) {
                // There is no null check here, unlike addRefund, so setData receives whatever the
                // listener delivers.
                mView.setData(result);
            }
        });
    }

    public void addRefund(int user_id,int order_goods_id,RefundBean refund){
        http.addRefund(user_id, order_goods_id, refund,new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if(result==null){
                    mView.addFail("申请退款失败，请重试");
                }else{
                    if(result.getCode()==Config.SUCC){
                        // The response's data field is converted to an int with UtilTool.toInteger
                        // and handed to addSucc.
                        mView.addSucc(UtilTool.toInteger(result.getData()));
                    }else {
                        mView.addFail(result.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Changes an existing refund through uptRefund and reports through
     * uptSucc/uptFail, not the add callbacks.
     */
    public void uptRefund(int user_id,RefundBean refund){
        http.uptRefund(user_id,refund, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if(result==null){
                    mView.uptFail("申请退款失败，请重试");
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
    
}
