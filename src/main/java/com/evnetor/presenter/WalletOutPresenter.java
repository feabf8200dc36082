/*
 * Supports a withdrawal screen with three calls on WalletHttp, each carrying the user id and a
 * token: fetching the balance, asking hasWalletOut, and submitting a withdrawal of an amount to a
 * card number. Every response is turned into IWalletOutView callbacks inside the listener.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.WalletInfo;
import com.evnetor.config.Config;
import com.evnetor.http.WalletHttp;
import com.evnetor.ui.IWalletOutView;

/**
 * 提现
 */

public class WalletOutPresenter {
    
    public Context mContext;
    public IWalletOutView mView;
    public WalletHttp walletHttp;
    
    public WalletOutPresenter(Context context,IWalletOutView view){
        mContext=context;
        mView=view;
        walletHttp=new WalletHttp(context);
    }
    
    public void getWalletInfo(int user_id,String token){
        walletHttp.getBalance(user_id, token,new MResultListener<WalletInfo>() {
            @Override
            public void onResult(WalletInfo result) {
                mView.setWalletInfo(result);
            }
        });
    }
    public void hasWalletOut(int user_id,String token){
        walletHttp.hasWalletOut(user_id, token,new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                // Only a non-null result whose code equals Config.SUCC yields true; a missing
                // response and any other code both give false, so the view cannot tell a failed
                // request from a negative answer.
                if(result==null){
                    mView.hasWalletOut(false);
                }else{
                    if(result.getCode()==Config.SUCC){
                        mView.hasWalletOut(true);
                    }else {
                        mView.hasWalletOut(false);
                    }
                }
            }
        });
    }

    public void walletOut(int user_id,float out_money,String card_no, String token){
        // out_money is a float sent as given; no check on the amount or card number is made before
        // the request.
        walletHttp.walletOut(user_id,out_money,card_no, token,new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if(result==null){
                    mView.walletOutFail("请求失败,请重试");
                }else{
                    if(result.getCode()==Config.SUCC){
                        mView.walletOutSucc();
                    }else {
                        mView.walletOutFail(result.getMsg());
                    }
                }
            }
        });
    }
    
}
