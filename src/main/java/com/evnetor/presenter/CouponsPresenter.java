/*
 * Fetches a user's coupons through CouponsHttp and passes the CouponsInfo list straight to
 * ICouponsView.setData.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.CouponsInfo;
import com.evnetor.http.CouponsHttp;
import com.evnetor.ui.ICouponsView;

import java.util.List;

public class CouponsPresenter {

    private CouponsHttp http;
    private ICouponsView mView;

    public CouponsPresenter(Context context, ICouponsView mView) {
        this.mView = mView;
        http = new CouponsHttp(context);
    }

    /**
     * 加载优惠券
     *
     * @param userId
     */
    public void getCouponList(int userId) {
        http.getCouponList(userId, new MResultListener<List<CouponsInfo>>() {
            @Override
            public void onResult(List<CouponsInfo> couponsInfos) {
                // The list is not inspected, so a null or empty result reaches the view as it is.
                mView.setData(couponsInfos);
            }
        });
    }


}
