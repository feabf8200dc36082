/*
 * Lists live sessions for the selected city in a paged pull-to-refresh list, with an optional
 * header pager when the fragment argument type is 1. LivePresenter loads the pages and reports
 * back through setData. For playable items it also answers through playSucc or playFail after
 * getHistory. page, city and liveList are shared by the refresh, load-more and city-change paths:
 * each one resets or advances page, then initHttpData requests that page for the current city, and
 * initLiveList either replaces or appends the results.
 */
package com.evnetor.ui.live;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseFragment;
import com.evnetor.R;
import com.evnetor.adapter.LiveAdapter;
import com.evnetor.bean.LiveInfo;
import com.evnetor.bean.UserBean;
import com.evnetor.chat.ChatActivity;
import com.evnetor.config.Config;
import com.evnetor.constant.Preference;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.presenter.LivePresenter;
import com.evnetor.qn.PLVideoViewActivity;
import com.evnetor.tool.PreferenceTool;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.ILiveView;
import com.evnetor.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		ILiveView {
	private int page = 1;
	private int pageSize = Config.PAGE_SIZE;
	private XListView listView;
	private View view;
	private LiveAdapter adapter;
	private List<LiveInfo> liveList;
	private LivePresenter presenter;
	private SharedPreferences share;
	private int type = 0;
	/**
	 * Read from the arguments and passed to BaseFragment.onCreateView, so initIntent must run
	 * before that call.
	 */
	private boolean initData = false;
	// 头部轮播控件
	private LivePager hPager;
	/**
	 * Default city used until initView reads the saved choice, and again whenever the saved value
	 * is empty.
	 */
	private String city = "上海";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.live_fragment, container, false);
		initIntent();
		return super.onCreateView(view, initData);
	}

	private void initIntent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			initData = bundle.getBoolean("initData", false);
			type = bundle.getInt("type", 0);
		}
	}

	@Override
	protected void initView() {
		presenter = new LivePresenter(mContext, this);
		share = mContext.getSharedPreferences(Preference.Pref_City,
				Context.MODE_PRIVATE);
		// Reads the saved city each time initView runs; refreshData can later replace it without
		// saving it.
		city = PreferenceTool.getString(share, Preference.City_Selected, "");
		if (UtilTool.isNull(city)) {
			city = "上海";
		}
		listView = (XListView) view.findViewById(R.id.lxv_live_view);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Only type 1 gets the pager header, which also changes the offset used in onItemClick.
		if (type == 1) {
			hPager = new LivePager(mContext);
			hPager.init();
			listView.addHeaderView(hPager);
		}
		// An empty adapter is set up front, so the list can show before the first page arrives.
		adapter = new LiveAdapter(mContext, new ArrayList<LiveInfo>());
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		initHttpData();
	}

	private void initHttpData() {
		if (presenter != null) {
			// Does nothing until initView has created the presenter.
			presenter.getLiveList(city, page, pageSize);
		}
	}

	@SuppressWarnings("unchecked")
	private void initLiveList(List<LiveInfo> list) {
		if (!UtilTool.isExtNull(list)) {
			// Page 1 replaces the list and turns loading more back on. A later page, say page 2
			// after one onLoadMore, is appended to what is already shown.
			if (page == 1) {
				liveList = list;
				listView.setPullLoadEnable(true);
			} else {
				if (UtilTool.isExtNull(liveList)) {
					liveList = new ArrayList<LiveInfo>();
				}
				liveList.addAll(list);
			}
		} else if (list != null) {
			// A non-null result for which isExtNull holds turns pull-to-load off (an empty page 1
			// empties the list), and a page 1 with lives turns it back on.
			listView.setPullLoadEnable(false);
			if (page == 1) {
				liveList = list;
			}
		}
		if (UtilTool.isExtNull(liveList)) {
			liveList = new ArrayList<LiveInfo>();
		}
		// Later pages only notify the existing adapter; page 1 always rebuilds the adapter over
		// liveList.
		if (page != 1 && adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new LiveAdapter(mContext, liveList);
			listView.setAdapter(adapter);
		}
		onLoad();
	}

	private WaitDialog dialog;

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The list position counts one header even without the pager, and two when type is 1. For
		// example, with type 1, position 2 is adapter item 0. Taps on headers give a negative
		// position and are ignored.
		int headerViewCount = type == 1 ? 2 : 1;
		position = position - headerViewCount;
		if (adapter != null && position >= 0 && presenter != null) {
			final LiveInfo info = adapter.getItem(position);
			// live_type 1 goes through the presenter to fetch history before playing; every other
			// type opens LiveInfoActivity with the play URL.
			if (info.getLive_type() == 1) {
				toLivePlay(info);
			} else {
				toLiveInfo(info);
			}

		}
	}

	private void toLivePlay(LiveInfo info) {
		presenter.getHistory(info.getLive_id(), info.getUser_id(),
				info.getLive_rtmp_play_url(), info.getBrand_id());
		// The wait dialog stays up until playSucc or playFail dismisses it; taps outside it do not
		// close it.
		dialog = new WaitDialog(mContext, R.style.confirmDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void toLiveInfo(LiveInfo info) {
		Intent i = new Intent();
		i.setClass(mContext, LiveInfoActivity.class);
		if (info != null) {
			i.putExtra("path", info.getLive_rtmp_play_url());
		}
		startActivity(i);
	}

	@Override
	public void onRefresh() {
		page = 1;
		initHttpData();
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request, so the result handled in initLiveList is appended
		// rather than replacing the list.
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
	public void setData(List<LiveInfo> list) {
		// loadEnd is given the result before the list is rebuilt.
		loadEnd(list, false);
		initLiveList(list);
	}

	@Override
	public void setLiveUser(List<UserBean> users) {

	}

	@Override
	 public void onPause() {
		super.onPause();
		// The pager exists only when type is 1, so its timer is stopped here, and restarted in
		// onResume, only in that case.
		if(hPager!=null){
			hPager.closeTimer();
		}
	 }
	 
	 @Override
	 public void onResume() {
		super.onResume();
		if(hPager!=null){
			hPager.initTimer();
		}
	 }

	public void refreshData(String city) {
		// An empty city is ignored; otherwise the list restarts from page 1 for the new city.
		if (!UtilTool.isNull(city)) {
			loadShow();
			page = 1;
			// Drops the old city's items from liveList; the adapter is replaced when the page 1
			// result arrives.
			liveList = new ArrayList<LiveInfo>();
			this.city = city;
			initHttpData();
		}

	}
	
	/**
	 * 统计中
	 */
	@Override
	protected String getPageName() {
		return "MenuHome";
	}

	@Override
	public void playSucc(String play_url, int live_user_id, String live_id,
			int brand_id) {
		if (dialog != null) {
			dialog.dismiss();
		}
		Intent i = new Intent();
		i.setClass(mContext, PLVideoViewActivity.class);
		// The player gets the play URL, and the chat screen gets the live id, the host user id and
		// the brand id, so both screens are opened for the same live item.
		i.putExtra("path", play_url);
		startActivity(i);
		Intent ii = new Intent();
		ii.setClass(mContext, ChatActivity.class);
		ii.putExtra("live_id", live_id);
		ii.putExtra("live_user_id", live_user_id);
		ii.putExtra("brand_id", brand_id);
		startActivity(ii);
			
	}

	@Override
	public void playFail(String msg) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// After the wait dialog is closed, the presenter's message is shown as it is.
		MToast.show(mContext, msg);
	}
	
	
}
