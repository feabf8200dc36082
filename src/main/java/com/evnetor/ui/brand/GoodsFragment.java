/*
 * Shows a paged goods list that loads by brand or by catalog, depending on the fragment arguments.
 * Pull-to-refresh resets page to 1 and load-more advances it, each before asking GoodsPresenter
 * for data. The presenter answers through setData, which merges the page into goodsList and resets
 * the list view's refresh and load-more state. page is the state shared between each request and
 * its reply.
 */
package com.evnetor.ui.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnetor.BaseFragment;
import com.evnetor.R;
import com.evnetor.adapter.GoodsListAdapter;
import com.evnetor.bean.GoodsBean;
import com.evnetor.config.Config;
import com.evnetor.presenter.GoodsPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IGoodsView;
import com.evnetor.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsFragment extends BaseFragment implements XListView.IXListViewListener, IGoodsView {

	private View view;
	private XListView listView;
	
	private boolean initData = false;
	private boolean isBrand;
	private int catalog_sub_id;
	
	private GoodsPresenter presenter;
	private GoodsListAdapter adapter;
	
	private int page = 1;
	private int pageSize = Config.PAGE_SIZE;
	private String type = "";
	private int order = 1;
	
	private List<List<GoodsBean>> goodsList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.goods_fragment, container, false);
		initIntent();
		return super.onCreateView(view, initData);
	}

	private void initIntent() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			initData = bundle.getBoolean("initData", false);
			isBrand = bundle.getBoolean("isBrand", false);
			// The same id is sent as a brand id or as a catalog id, depending on isBrand.
			catalog_sub_id = bundle.getInt("catalog_sub_id", 0);
			type = bundle.getString("type", "");
		}
	}
	
	@Override
	protected void initView() {
		presenter = new GoodsPresenter(mContext, this);
		listView = (XListView) view.findViewById(R.id.lxv_goods_view);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		initHttpData();
	}

	private void initHttpData() {
		// presenter is created in initView, so a request made before then is dropped silently.
		if (null != presenter) {
			if (isBrand) {
				presenter.getGoodsListByBid(catalog_sub_id, page, pageSize, type, order);
			} else {
				presenter.getGoodsListByCid(catalog_sub_id, page, pageSize, type, order);
			}
		}
	}
	
	/**
	 * Example: page 1 returns 2 rows, which replace goodsList and re-enable load-more. Page 2
	 * returns 3 rows, which are appended for 5 and shown via notifyDataSetChanged. Page 3 returns
	 * an empty non-null list, which disables load-more and leaves the 5 rows.
	 */
	private void initGoodsList(List<List<GoodsBean>> list) {
		if (!UtilTool.isExtNull(list)) { 
			if (page == 1) {
				// goodsList becomes the very list object passed in, so later pages are appended to
				// that object.
				goodsList = list;
				listView.setPullLoadEnable(true);
			} else {
				if (UtilTool.isExtNull(goodsList)) {
					goodsList = new ArrayList<List<GoodsBean>>();
				}
				goodsList.addAll(list);
			}
		} else {
			if (null != list) {
				listView.setPullLoadEnable(false);
				if (page == 1) {
					goodsList = list;
				}
			}
		}
		if (UtilTool.isExtNull(goodsList)) {
			goodsList = new ArrayList<List<GoodsBean>>();
		}
		if (page != 1 && null != adapter) {
			adapter.notifyDataSetChanged();
		} else {
			// Page 1, or any page arriving before an adapter exists, builds a new adapter over
			// goodsList.
			adapter = new GoodsListAdapter(mContext, goodsList);
			listView.setAdapter(adapter);
		}
		onLoad();
    }

	@Override
	public void onRefresh() {
		page = 1;
		initHttpData();
	}

	@Override
	public void onLoadMore() {
		page++;
		initHttpData();
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
    	listView.setRefreshTime(UtilTool.formatDateTime(new Date()));
	}
	
	@Override
	protected void onNetworkRefresh() {
		onRefresh();
	}
	
	@Override
	public void setData(List<List<GoodsBean>> list) {
		loadEnd(list, page == 1 && UtilTool.isExtNull(list));
		initGoodsList(list);
	}

	@Override
	protected String getPageName() {
		return "GoodsFragment";
	}
	
}
