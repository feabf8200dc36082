/*
 * Looks up shipment tracking through ExpressHttp and sends the ExpressBean list to a generic
 * IBaseView. The screen only needs setData, so no dedicated view interface is used.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.listener.MResultListener;
import com.ixvebex.ui.IBaseView;
import com.evnetor.bean.ExpressBean;
import com.evnetor.http.ExpressHttp;

import java.util.List;

public class ExpressPresenter {

    private ExpressHttp mHttp;
    private IBaseView<List<ExpressBean>> mView;

    public ExpressPresenter(Context context, IBaseView<List<ExpressBean>> mView) {
        this.mView = mView;
        mHttp = new ExpressHttp(context);
    }

    /**
     * 查询物流信息
     *
     * @param order_no
     * @param express_no
     */
    public void getExpressInfo(String order_no, String express_no) {

        // The order number and the express number are both passed through unchanged, and the
        // callback does nothing but forward the list.
        mHttp.getExpressByExpressNo(order_no, express_no, new MResultListener<List<ExpressBean>>() {
            @Override
            public void onResult(List<ExpressBean> result) {
                mView.setData(result);
            }
        });
    }
}
