/*
 * Loads goods lists through GoodsHttp for two kinds of view. Each constructor sets only one view
 * field: view for an IBaseView and mView for an IGoodsView. Only methods that use the field set by
 * the chosen constructor may be called. The three-argument brand query uses view. The
 * five-argument brand query and the category query use mView, and both first regroup the list into
 * two-item rows with toRows.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.listener.MResultListener;
import com.ixvebex.ui.IBaseView;
import com.evnetor.bean.GoodsBean;
import com.evnetor.http.GoodsHttp;
import com.evnetor.ui.IGoodsView;

import java.util.ArrayList;
import java.util.List;

public class GoodsPresenter {

    private IBaseView<List<GoodsBean>> view;
    private IGoodsView mView;
    private GoodsHttp http;

    public GoodsPresenter(Context context, IGoodsView mView) {
        this.mView = mView;
        http = new GoodsHttp(context);
    }

    public GoodsPresenter(Context context, IBaseView<List<GoodsBean>> view) {
        this.view = view;
        http = new GoodsHttp(context);
    }

    /**
     * 加载品牌商品
     *
     * @param brand_id
     * @param page
     * @param pageSize
     */
    public void getGoodsListByBid(int brand_id, int page, int pageSize) {
        // Fixes type to "zx" and order to 1, then delivers the flat list with no regrouping.
        http.getGoodsListByBid(brand_id, page, pageSize, "zx", 1, new
                MResultListener<List<GoodsBean>>() {
                    @Override
                    public void onResult(List<GoodsBean> result) {
                        view.setData(result);
                    }
                });
    }

    /**
     * 加载品牌商品，按两列分组
     *
     * @param brand_id
     * @param page
     * @param pageSize
     * @param type
     * @param order
     */
    public void getGoodsListByBid(int brand_id, int page, int pageSize, String type, int
            order) {

        http.getGoodsListByBid(brand_id, page, pageSize, type, order, new
                MResultListener<List<GoodsBean>>() {
                    @Override
                    public void onResult(List<GoodsBean> result) {
                        // Each inner list of toRows holds one row of at most two goods.
                        mView.setData(toRows(result));
                    }
                });
    }


    /**
     * 加载分类详情
     *
     * @param catalog_sub_id
     * @param page
     * @param pageSize
     * @param type
     * @param order
     */
    public void getGoodsListByCid(int catalog_sub_id, int page, int pageSize, String type, int
            order) {

        http.getGoodsListByCid(catalog_sub_id, page, pageSize, type, order, new
                MResultListener<List<GoodsBean>>() {
                    @Override
                    public void onResult(List<GoodsBean> result) {
                        // Category results are grouped the same way as the five-argument brand
                        // query.
                        mView.setData(toRows(result));
                    }
                });
    }


    /**
     * 设置成两个列表显示的类型
     *
     * @param result
     * @return
     */
    private List<List<GoodsBean>> toRows(List<GoodsBean> result) {
        // A null input returns null so the view can tell "no result" apart from an empty list.
        if (result == null)
            return null;

        List<List<GoodsBean>> list = new ArrayList<>();
        if (result.size() <= 0)
            return list;

        List<GoodsBean> temp = new ArrayList<>();
        // A single item becomes one one-item row. The loop below would give the same result.
        if (result.size() < 2) {
            temp.add(result.get(0));
            list.add(temp);
        } else {
            // Goods are paired in order. For example, five goods a to e become [a,b], [c,d], [e].
            for (int i = 0; i < result.size(); i++) {
                GoodsBean bean = result.get(i);
                temp.add(bean);
                // An odd index is the second item of a pair and closes the row. An even index
                // closes a row only when it is the last item, so a trailing single item is still
                // kept.
                if (i % 2 != 0) {
                    list.add(temp);
                    temp = new ArrayList<>();
                } else if (i == result.size() - 1) {
                    list.add(temp);
                    temp = new ArrayList<>();
                }
            }
        }
        return list;
    }


}
