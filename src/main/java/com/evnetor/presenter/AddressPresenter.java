/*
 * Connects an address screen to AddressHttp. Each public method starts one request, and its
 * MResultListener callback hands the outcome to the IAddressesView kept in mView. The presenter
 * stores nothing between calls.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.AddressBean;
import com.evnetor.config.Config;
import com.evnetor.http.AddressHttp;
import com.evnetor.ui.IAddressesView;

import java.util.List;

public class AddressPresenter {

    public AddressHttp http;
    private IAddressesView mView;

    public AddressPresenter(Context context, IAddressesView mView) {
        this.mView = mView;
        http = new AddressHttp(context);
    }

    /**
     * 加载地址
     *
     * @param user_id
     */
    public void getAddressList(int user_id) {
        http.getAddressList(user_id, new
                MResultListener<List<AddressBean>>() {
                    @Override
                    public void onResult(List<AddressBean> result) {
                        // The list goes to setData with no check here, so any null handling is up
                        // to the view.
                        mView.setData(result);
                    }
                });
    }

    /**
     * 删除地址
     *
     * @param user_id
     */
    public void delAddress(int user_id, int address_id, final int position) {
        http.delAddress(user_id, address_id, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                // A null result gets the fixed retry text. Config.SUCC returns the caller's
                // unchanged position to delSucc so the view knows which row was deleted. Any other
                // code shows the server's message.
                if (result == null)
                    mView.delFail("删除失败，请重试");
                else {
                    if (result.getCode() == Config.SUCC) {
                        mView.delSucc(position);
                    } else
                        mView.delFail(result.getMsg());
                }
            }
        });
    }

}
