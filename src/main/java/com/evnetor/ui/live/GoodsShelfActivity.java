/*
 * Shows the goods of one brand in a pull-to-refresh list, loading them through GoodsPresenter by
 * the brand id taken from the launching intent. onCreate creates the presenter, reads the id and
 * sets up the list before the first request, since the results are written into that list. Results
 * come back in setData, which rebuilds the list contents and resets the refresh header.
 */
package com.evnetor.ui.live;

import android.os.Bundle;
import android.view.View;

import com.ixvebex.ui.IBaseView;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.BrandGoodsAdapter;
import com.evnetor.bean.GoodsBean;
import com.evnetor.config.Config;
import com.evnetor.presenter.GoodsPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsShelfActivity extends BaseActivity implements
        XListView.IXListViewListener, IBaseView {
    private XListView xlvGoodsShelf;
    private BrandGoodsAdapter adapter;
    private int brandId;
    private List<GoodsBean> goods;
    private int page = 1;
    private int pageSize = Config.PAGE_SIZE;
    private GoodsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_shelf_activity);
        // The presenter must exist before initData runs, or initHttpData skips the request.
        presenter = new GoodsPresenter(mContext, this);
        getIntents();
        initNetwork();
        initViews();
        initData();
    }

    void initViews() {
        xlvGoodsShelf = (XListView) findViewById(R.id.xlv_goods_shelf);
        // Loading more is switched off, so only pull-to-refresh triggers a new request and page
        // stays at 1.
        xlvGoodsShelf.setPullLoadEnable(false);
        xlvGoodsShelf.setPullRefreshEnable(true);
        xlvGoodsShelf.setXListViewListener(this);
    }

    /**
     * Takes the clicked View, as an onClick handler would, and closes the screen.
     */
    public void toDismiss(View ivGoodsBack) {
        finish();
    }

    void getIntents() {
        // Without the extra the id is 0, and that value is still sent in the request.
        brandId = getIntent().getIntExtra("brand_id", 0);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initHttpData();
    }

    private void initHttpData() {
        if (presenter != null) {
            presenter.getGoodsListByBid(brandId, page, pageSize);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page so that initGoodsList replaces the list instead of appending to
        // it.
        page = 1;
        initHttpData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends both the refresh and load-more animations, whichever was running, and stamps the header
     * with the current time.
     */
    private void onLoad() {
        xlvGoodsShelf.stopRefresh();
        xlvGoodsShelf.stopLoadMore();
        xlvGoodsShelf.setRefreshTime(UtilTool.formatDateTime(new Date()));
    }

    @Override
    public void setData(Object object) {
        // The unchecked cast assumes the presenter delivers a List of GoodsBean; loadEndList runs
        // before the list is rebuilt.
        loadEndList((List<GoodsBean>) object);
        initGoodsList((List<GoodsBean>) object);
    }

    @SuppressWarnings("unchecked")
    private void initGoodsList(List<GoodsBean> list) {
        if (!UtilTool.isExtNull(list)) {
            if (page == 1) {
                goods = list;
            } else {
                if (UtilTool.isExtNull(goods)) {
                    goods = new ArrayList<GoodsBean>();
                }
                goods.addAll(list);
            }
        } else if (list != null) {
            // A non-null result for which isExtNull holds turns pull-to-load off, and on page 1
            // empties the list.
            xlvGoodsShelf.setPullLoadEnable(false);
            if (page == 1) {
                goods = list;
            }
        }
        // Falls back to a new empty list whenever isExtNull holds for goods, so the adapter below
        // is always given a list object.
        if (UtilTool.isExtNull(goods)) {
            goods = new ArrayList<GoodsBean>();
        }
        // While page is 1, a new adapter is built over goods on each result; notifyDataSetChanged
        // is used only for later pages.
        if (page != 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BrandGoodsAdapter(mContext, goods);
            xlvGoodsShelf.setAdapter(adapter);
        }
        onLoad();
    }

    @Override
    protected void onNetworkRefresh() {
        onRefresh();
    }
}
