/*
 * Shows the user's coupons in a list. onCreate creates the presenter and list view, then asks the
 * presenter for the coupons, and the presenter delivers them to setData. setData rebuilds the
 * adapter each time, and onNetworkRefresh repeats the request.
 */
package com.evnetor.ui.my;

import android.os.Bundle;
import android.widget.ListView;

import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.CouponsAdapter;
import com.evnetor.bean.CouponsInfo;
import com.evnetor.presenter.CouponsPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.ICouponsView;
import com.evnetor.ui.userope.User;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity implements ICouponsView{

    private ListView listView;
    private CouponsAdapter adapter;
    private List<CouponsInfo> coupons;
    private CouponsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupons_fragment);
        initNetwork();
        initView();
        initData();
    }

    private void initDataList(List<CouponsInfo> list) {
        coupons = list;
        // When UtilTool.isExtNull flags the list, a fresh ArrayList is used instead, so the
        // adapter gets a list.
        if (UtilTool.isExtNull(coupons)) {
            coupons = new ArrayList<CouponsInfo>();
        }
        adapter = new CouponsAdapter(mContext, coupons);
        listView.setAdapter(adapter);
    }

    public void initView() {
        // Must run before initData, which uses this presenter.
        presenter = new CouponsPresenter(mContext, this);
        listView = (ListView) findViewById(R.id.lxv_coupons_view);
    }

    public void initData() {
        presenter.getCouponList(User.getUserId());
    }

    @Override
    protected void onNetworkRefresh() {
        initData();
    }

    @Override
    public void setData(List<CouponsInfo> data) {
        loadEndList(data);
        initDataList(data);
    }
}
