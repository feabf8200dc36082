/*
 * Backs an order list screen through OrderHttp. getOrderList fetches one page of a user's orders
 * for a given state. cancelOrder and confirmReceive act on one order and return the caller's list
 * position on success, so the view can update that row. Both actions split the result into null,
 * Config.SUCC and other codes.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.OrderBean;
import com.evnetor.config.Config;
import com.evnetor.http.OrderHttp;
import com.evnetor.ui.IOrderListView;

import java.util.List;

public class OrderListPresenter {

    private IOrderListView mView;
    private OrderHttp mHttp;

    public OrderListPresenter(Context context, IOrderListView mView) {
        this.mView = mView;
        mHttp = new OrderHttp(context);
    }

    /**
     * 订单列表
     *
     * @param user_id
     * @param state
     * @param page
     * @param pageSize
     */
    public void getOrderList(int user_id, String state, int page, int pageSize) {
        // state, page and pageSize are passed on unchanged. No paging state is kept here.
        mHttp.getOrderByUserId(user_id, state, page, pageSize, new
                MResultListener<List<OrderBean>>() {
                    @Override
                    public void onResult(List<OrderBean> result) {
                        // The OrderBean list is handed over without null or empty checks.
                        mView.setData(result);
                    }
                });
    }

    /**
     * 取消订单
     *
     * @param user_id
     * @param order_id
     * @param position
     */
    public void cancelOrder(int user_id, int order_id, final int position) {
        mHttp.cancelOrder(user_id, order_id, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                // A null result gives the fixed cancel-failed text. Config.SUCC calls cancelSucc
                // with the unchanged position, and any other code shows the server's message.
                if (result == null)
                    mView.cancelFail("取消订单失败，请重试");
                else {
                    if (result.getCode() == Config.SUCC)
                        mView.cancelSucc(position);
                    else
                        mView.cancelFail(result.getMsg());
                }
            }
        });
    }


    /**
     * 确认收货
     *
     * @param user_id
     * @param order_id
     * @param position
     */
    public void confirmReceive(int user_id, int order_id, final int position) {
        mHttp.confirmReceive(user_id, order_id, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                // Follows the same pattern as cancelOrder, but reports through confirmSucc and
                // confirmFail.
                if (result == null)
                    mView.confirmFail("确认收货失败，请重试");
                else {
                    if (result.getCode() == Config.SUCC)
                        mView.confirmSucc(position);
                    else
                        mView.confirmFail(result.getMsg());
                }
            }
        });
    }

}
