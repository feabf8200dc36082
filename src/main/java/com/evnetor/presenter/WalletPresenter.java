/*
 * Loads a user's balance through WalletHttp.getBalance with a token and passes the resulting
 * WalletInfo straight to the IWalletView without a null check, the same way WalletOutPresenter
 * does for its own view.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.WalletInfo;
import com.evnetor.http.WalletHttp;
import com.evnetor.ui.IWalletView;

/**
 * 钱包
 */

public class WalletPresenter {
    
    public IWalletView mView;
    public WalletHttp walletHttp;
    
    public WalletPresenter(Context context,IWalletView view){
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
}
