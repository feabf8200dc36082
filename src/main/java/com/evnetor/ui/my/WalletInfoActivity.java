/*
 * Paged list of wallet records with pull-to-refresh and load-more. Both gestures change the page
 * field and call initData. initData requests that page and hands the result to initRecordList.
 * There the first page replaces the list and later pages are appended. The method also rebuilds
 * the month markers, attaches or refreshes the adapter, and stops both pull indicators.
 */
package com.evnetor.ui.my;

import android.os.Bundle;

import com.ixvebex.listener.MResultListener;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.WalletInfoAdapter;
import com.evnetor.bean.WalletRecord;
import com.evnetor.config.Config;
import com.evnetor.http.WalletHttp;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.userope.User;
import com.evnetor.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletInfoActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    WalletInfoAdapter adapter;

    private WalletHttp walletHttp;

    /**
     * One-based page number read by initData. onRefresh resets it to 1 and onLoadMore advances it
     * before each request.
     */
    private int page = 1;
    private int pageSize = Config.PAGE_SIZE;

    /**
     * Shared with the adapter. Later pages are appended to this same list object, so
     * notifyDataSetChanged can show them.
     */
    private List<WalletRecord> recordList = new ArrayList<>();
    private List<String> monthList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_info_activity);
        initNetwork();
        initView();
        initData();
    }

    private void initData() {
        if (walletHttp == null) {
            walletHttp = new WalletHttp(mContext);
        }
        walletHttp.getRecordList(User.getUserId(), page, pageSize, User.getToken(), new MResultListener<List<WalletRecord>>() {
            @Override
            public void onResult(List<WalletRecord> records) {
                // Null and empty first pages are both reported to loadEnd as no data.
                loadEnd(records, page == 1 && UtilTool.isExtNull(records));
                initRecordList(records);
            }
        });
    }

    /**
     * The result is handled differently for three cases: a non-empty page, an empty list, and
     * null.
     */
    protected void initRecordList(List<WalletRecord> info) {

        if (!UtilTool.isExtNull(info)) {
            // The first page replaces the list. A page shorter than pageSize, for example 7 of 10,
            // means no more pages, so load-more is turned off; a full one turns it back on.
            if (page == 1) {
                if (info.size()< pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // The returned list itself becomes recordList, so later appends change that
                // object.
                recordList = info;
            } else {
                if (UtilTool.isExtNull(recordList)) {
                    recordList = new ArrayList<>();
                }
                recordList.addAll(info);
            }
        } else {
            // An empty page turns load-more off. A null result, such as a failed request, leaves
            // it as it was.
            if (info != null) {
                listView.setPullLoadEnable(false);
            }
        }

        // Rebuilt from the whole list each time. An entry is the first record's create_time, type
        // and record_money joined together. Another entry is added for each record whose first
        // seven create_time characters differ from the previous record's. For example, if that
        // prefix changes between records 3 and 4, record 4 gets an entry.
        monthList = new ArrayList<>();
        if (UtilTool.isExtNull(recordList)) {
            recordList = new ArrayList<>();
        }
        // Only created if none exists yet, so the month list below always has an adapter to go to.
        if (adapter == null) {
            adapter = new WalletInfoAdapter(mContext, recordList);
        }

        for (int i = 0; i < recordList.size(); i++) {
            if (i == 0) {
                monthList.add(recordList.get(0).getCreate_time() + recordList.get(0).getType() + recordList.get(0).getRecord_money());
            }
            if (i + 1 < recordList.size() && !UtilTool.substring(recordList.get(i + 1).getCreate_time(), 0, 7).equals(UtilTool.substring(recordList.get(i).getCreate_time(), 0, 7))) {
                monthList.add(recordList.get(i + 1).getCreate_time() + recordList.get(i + 1).getType() + recordList.get(i + 1).getRecord_money());
            }

        }
        adapter.setMonthList(monthList);

        // The first page always gets a new adapter around the replaced list. Later pages only
        // notify the existing adapter.
        if (page == 1) {
            adapter = new WalletInfoAdapter(mContext, recordList);
            adapter.setMonthList(monthList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Stops both the refresh and load-more indicators and stamps the refresh time, whatever
        // the result was.
        onLoad();
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.listview_multi_type_list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        page++;
        initData();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(UtilTool.formatDateTime(new Date()));
    }

    @Override
    protected void onNetworkRefresh() {
        // A network retry behaves like a pull-to-refresh and starts again from page 1.
        onRefresh();
    }
}
