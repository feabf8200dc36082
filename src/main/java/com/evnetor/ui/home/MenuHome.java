/*
 * Drives the home tab: initView builds a pager, a grid of live users, a live-stream card, a coupon
 * entry and a selection list. initData then asks the presenter for users and live streams, and the
 * presenter fills the views by calling back setLiveUser and setData. Tapping a user, or the card
 * for a type-1 stream, sends another presenter request and shows a wait dialog, which playSucc or
 * playFail dismisses. On success the player screen and then the chat screen are opened. initView
 * must run before initData, which uses the presenter created there.
 */
package com.evnetor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.tool.MToast;
import com.ixvebex.tool.MUtilTool;
import com.ixvebex.view.MListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.MenuFragment;
import com.evnetor.R;
import com.evnetor.adapter.ItemAdapter;
import com.evnetor.adapter.SelectionAdapter;
import com.evnetor.bean.LiveInfo;
import com.evnetor.bean.UserBean;
import com.evnetor.chat.ChatActivity;
import com.evnetor.constant.HttpUrls;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.presenter.LivePresenter;
import com.evnetor.qn.PLVideoViewActivity;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.ILiveView;
import com.evnetor.ui.live.LiveInfoActivity;
import com.evnetor.ui.live.LivePager;
import com.evnetor.ui.live.SelectionDetailActivity;
import com.evnetor.ui.userope.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 
 */
public class MenuHome extends MenuFragment implements ILiveView {

	/** 用于适配用户数据 */
	private ItemAdapter adapter;
	
	/** 精选适配器 */
	private SelectionAdapter selectionAdapter;

	/** 视图对象 */
	private View view;

	/** ImageLoader对象 */
	private ImageLoader loader;
	

	/** 广告以及视频已经用户信息Presenter对象 */
	private LivePresenter presenter;

	/**
	 * Pager built in code rather than in the layout; closeTimer stops its timer.
	 */
	private LivePager hPager;

	private ImageView img_live;

	private TextView txt_live_title;

	private RelativeLayout rl_live_info;

	private WaitDialog dialog;

	/**
	 * Last list passed to setData; only its first entry is shown on the card or opened from it. It
	 * may be null or empty.
	 */
	private List<LiveInfo> liveList;

	private GridView gv_users;

	/**
	 * Users behind the grid adapter; replaced by an empty list when the presenter returns none, so
	 * the adapter never gets null.
	 */
	private List<UserBean> items;
	
	/** 精选 */
	private MListView selection_view ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.menu_home, container, false);
		return super.onCreateView(view);
	}

	@Override
	protected void initView() {
		// Created first because the click handlers and initData all call it.
		presenter = new LivePresenter(mContext, this);
		loader = ImageLoader.getInstance();
		hPager = new LivePager(mContext);
		hPager.init();
		LinearLayout ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		// Index 0 puts the pager above every view already in the layout.
		ll_layout.addView(hPager, 0);
		gv_users = (GridView) view.findViewById(R.id.gv_users);
		gv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// adapter is null until setLiveUser runs, so taps before the users arrive do
				// nothing; the brand id passed is always 1.
				if (adapter != null) {
					getLiveInfo(adapter.getItem(position).getUser_id(), 1);
				}
			}
		});
		rl_live_info = (RelativeLayout) view.findViewById(R.id.rl_live_info);
		rl_live_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stream type 1 goes through the presenter to the player; any other type opens the
				// info screen directly, with no wait dialog.
				if (!UtilTool.isExtNull(liveList)) {
					LiveInfo info = liveList.get(0);
					if (info != null) {
						if (info.getLive_type() == 1) {
							toLivePlay(info);
						} else {
							toLiveInfo(info);
						}
					}
				}
			}
		});
		img_live = (ImageView) view.findViewById(R.id.img_live);
		txt_live_title = (TextView) view.findViewById(R.id.txt_live_title);

		LinearLayout ll_activity = (LinearLayout) view.findViewById(R.id.ll_activity);
		ll_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login; otherwise the coupon page opens with the
				// user's phone, user id and a fixed activity id of 8 in its query.
				if (User.isNotLogin()) {
					Forward.toLogin(mContext);
				} else {
					Forward.toActivity(mContext, "优惠券", HttpUrls.Web.Host + "tuzi/weixin/html/coupon.html?telephone=" + User.getPhone() + "&activity_id=8&user_id=" + User.getUserId());
				}
			}
		});
		
		/** 精选 */
		selection_view = (MListView) view.findViewById(R.id.selection_view) ;
		selection_view.setLineEnable(false);
		// The selection list is filled from the fixed HomeData entries, not from the presenter.
		selectionAdapter = new SelectionAdapter(mContext, HomeData.getData()) ;
		selection_view.setAdapter(selectionAdapter);
		selection_view.setOnItemClickListener(new MListView.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent i = new Intent() ;
				i.setClass(mContext, SelectionDetailActivity.class);
				// The detail screen receives only the title, not the picture ids.
				i.putExtra("title", selectionAdapter.getItem(position).getTitle());
				startActivity(i);
			}
		});
	}

	@Override
	protected void initData() {
		// Results arrive asynchronously through setLiveUser and setData.
		presenter.getLiveUserList();
		presenter.getLiveList("上海", 1, 1);
	}

	/**
	 * 获取直播信息
	 * 
	 * @param user_id
	 * @param brand_id
	 */
	private void getLiveInfo(int user_id, int brand_id) {
		presenter.getLiveInfoByUid(user_id, brand_id);
		// Each request creates a new dialog and stores it in the field, so playSucc and playFail
		// dismiss only the most recent one.
		dialog = new WaitDialog(mContext, R.style.confirmDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected String getPageName() {
		return "MenuHome";
	}

	@Override
	public void setData(List<LiveInfo> list) {
		liveList = list;
		// The card is made visible only when the first entry is non-null; setData never hides it
		// again.
		if (!UtilTool.isExtNull(list)) {
			LiveInfo info = list.get(0);
			if (info != null) {
				rl_live_info.setVisibility(View.VISIBLE);
				loader.displayImage(info.getLive_snapshot_play_url(), img_live);
				txt_live_title.setText(info.getLive_title());
			}
		}
	}

	/**
	 * 用户数据
	 * 
	 * @param users
	 */
	@Override
	public void setLiveUser(List<UserBean> users) {
		loadEndList(users);
		this.items = users;
		// Empty results still get an adapter, so the grid's old items are cleared.
		if (MUtilTool.isExtNull(items)) {
			items = new ArrayList<UserBean>();
		}
		adapter = new ItemAdapter(mContext, items);
		gv_users.setAdapter(adapter);
	}

	/**
	 * 进入直播界面
	 * 
	 * @param info
	 */
	private void toLivePlay(LiveInfo info) {
		// The presenter receives the stream URL and ids and reports back through playSucc or
		// playFail.
		presenter.getHistory(info.getLive_id(), info.getUser_id(), info.getLive_rtmp_play_url(), info.getBrand_id());
		dialog = new WaitDialog(mContext, R.style.confirmDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 进入直播间信息
	 * 
	 * @param info
	 */
	private void toLiveInfo(LiveInfo info) {
		Intent i = new Intent();
		i.setClass(mContext, LiveInfoActivity.class);
		// When info is null the screen still opens, just without a path extra.
		if (info != null) {
			i.putExtra("path", info.getLive_rtmp_play_url());
		}
		startActivity(i);
	}

	@Override
	public void playSucc(String play_url, int live_user_id, String live_id, int brand_id) {
		// The dialog may be null when no request has shown one.
		if (dialog != null) {
			dialog.dismiss();
		}
		Intent i = new Intent();
		i.setClass(mContext, PLVideoViewActivity.class);
		i.putExtra("path", play_url);
		startActivity(i);

		// The chat screen is started second, so it opens on top of the player.
		Intent i1 = new Intent();
		i1.setClass(mContext, ChatActivity.class);
		i1.putExtra("live_id", live_id);
		i1.putExtra("live_user_id", live_user_id);
		i1.putExtra("brand_id", brand_id);
		startActivity(i1);
	}

	@Override
	public void playFail(String msg) {
		if (dialog != null) {
			dialog.dismiss();
		}
		MToast.show(mContext, msg);
	}

	/**
	 * hPager is null until initView runs, so calling this earlier does nothing.
	 */
	public void closeTimer() {
		if (hPager != null) {
			hPager.closeTimer();
		}
	}
}
