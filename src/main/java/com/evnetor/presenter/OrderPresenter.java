/*
 * Creates an order from cart items. The items are converted by GoodsData.toOrder and serialized to
 * JSON, then sent with the OrderBean through OrderHttp. On success the returned order number is
 * stored on the OrderBean before it goes to the view.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.OrderBean;
import com.evnetor.bean.OrderCommit;
import com.evnetor.bean.ShopCartInfo;
import com.evnetor.config.Config;
import com.evnetor.http.OrderHttp;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IOrderView;
import com.evnetor.ui.brand.GoodsData;

import java.util.List;

public class OrderPresenter {

    private IOrderView mView;
    private OrderHttp mHttp;

    public OrderPresenter(Context context, IOrderView mView) {
        this.mView = mView;
        mHttp = new OrderHttp(context);
    }

    /**
     * 创建订单
     *
     * @param order
     * @param list
     */
    public void addOrder(final OrderBean order, List<ShopCartInfo> list) {
        // A null order, or a list that UtilTool.isExtNull rejects, fails before any request is
        // sent.
        if (order == null || UtilTool.isExtNull(list))
            mView.orderFail("添加订单失败，请重试");
        else {
            List<OrderCommit> orderList = GoodsData.toOrder(list);
            // The converted items travel as one JSON string, order_info, next to the order bean.
            String order_info = MJson.toJson(orderList);
            mHttp.addOrder(order, order_info, new MResultListener<MResult>() {
                @Override
                public void onResult(MResult result) {
                    // A null result repeats the pre-check's failure text, and any non-success code
                    // shows the server's message.
                    if (result == null)
                        mView.orderFail("添加订单失败，请重试");
                    else {
                        if (result.getCode() == Config.SUCC) {
                            // The caller's OrderBean is changed in place, which is why order is
                            // final and can be reached from the callback.
                            order.setOrder_no(result.getData());
                            mView.orderSucc(order);
                        } else
                            mView.orderFail(result.getMsg());
                    }
                }
            });
        }
    }

}
