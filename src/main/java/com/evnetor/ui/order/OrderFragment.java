/*
 * Shows one tab of the user's orders as a paged pull-to-refresh list and handles the actions a row
 * can trigger. The tab key in state and the initData flag come from the fragment arguments.
 * initView builds the presenter and the list, and every fetch goes through initHttpData with the
 * current page. The presenter answers through setData: page 1 replaces orderList, later pages are
 * appended, and then the adapter is rebuilt or redrawn. Cancel and confirm-receipt first ask in a
 * DialogConfirm, then send the row position to the presenter, which hands it back to cancelSucc or
 * confirmSucc so that the same row of orderList is updated.
 */
package com.evnetor.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseFragment;
import com.evnetor.R;
import com.evnetor.adapter.OrderListAdapter;
import com.evnetor.bean.OrderBean;
import com.evnetor.config.Config;
import com.evnetor.presenter.OrderListPresenter;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IOrderListView;
import com.evnetor.ui.userope.User;
import com.evnetor.view.DialogConfirm;
import com.evnetor.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单列表
 */
public class OrderFragment extends BaseFragment implements XListView.IXListViewListener,
		IOrderListView, OrderListAdapter.OrderListener {
	private OrderListPresenter presenter;

	private XListView listView;

	private OrderListAdapter adapter;

	private List<OrderBean> orderList;

	/**
	 * Page number sent with each request; 1 means the reply replaces the list, and larger values
	 * mean it is appended.
	 */
	private int page = 1;

	private int pageSize = Config.PAGE_SIZE;

	/**
	 * Root view inflated in onCreateView; initView looks up the list inside it, so inflation must
	 * happen first.
	 */
	private View view;

	// 订单列表类型
	private String state = OrderType.getType(0);

	// 是否需要初始化数据，如果为true，则在页面初始化时就就加载数据，否则，延迟加载
	private boolean initData = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_fragment, container, false);
		// Arguments are read before the base call because the flag passed to it comes from them.
		initIntent();
		return super.onCreateView(view, initData);
	}

	/**
	 * @Descri 初始化intent参数
	 */
	private void initIntent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			initData = bundle.getBoolean("initData", false);
			state = bundle.getString("state", OrderType.getType(0));
		}
	}

	@Override
	protected void initView() {
		presenter = new OrderListPresenter(mContext, this);
		listView = (XListView) view.findViewById(R.id.lxv_place_view);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		initHttpData();
	}

	/**
	 * @Descri 从服务器获取数据
	 */
	private void initHttpData() {
		// Requests are skipped until initView has created the presenter.
		if (presenter != null) {
			presenter.getOrderList(User.getUserId(), state, page, pageSize);
		}
	}

	/**
	 * 
	 * @Descri 初始化列表数据
	 * @param info
	 */
	private void initOrderList(List<OrderBean> info) {
		// 设置数据
		if (!UtilTool.isExtNull(info)) {
			// Page 1 replaces the whole list, so a pull-to-refresh drops earlier pages, and turns
			// load-more on. Later pages are appended.
			if (page == 1) {
				orderList = info;
				listView.setPullLoadEnable(true);
			} else {
				if (UtilTool.isExtNull(orderList)) {
					orderList = new ArrayList<OrderBean>();
				}
				orderList.addAll(info);
			}
		} else {
			// An empty but non-null page means there is nothing more to load, so load-more is
			// turned off; a null result leaves the footer as it was.
			if (info != null) {
				listView.setPullLoadEnable(false);
			}
		}
		// 如果没有数据，则重新创建
		if (UtilTool.isExtNull(orderList)) {
			orderList = new ArrayList<OrderBean>();
		}
		// 初始化页面展示数据
		if (page == 1 || adapter == null) {
			adapter = new OrderListAdapter(mContext, orderList);
			adapter.setOrderListener(this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Both indicators are stopped whichever gesture started the request, and the refresh time
		// is set to now.
		onLoad();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the reply replace orderList instead of being appended.
		page = 1;
		initHttpData();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the fetch so the reply is handled as a later page and appended.
		page++;
		initHttpData();
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(UtilTool.formatDateTime(new Date()));
	}

	/**
	 * 网络刷新
	 */
	@Override
	protected void onNetworkRefresh() {
		onRefresh();
	}

	@Override
	public void setData(List<OrderBean> orderList) {
		loadEndList(orderList);
		initOrderList(orderList);
	}

	@Override
	protected String getPageName() {
		return "OrderFragment";
	}

	/** start 订单列表的dialog回调接口 **/
	@Override
	public void cancel(final int position) {
		DialogConfirm dialog = new DialogConfirm(mContext);
		dialog.setTitle("确定取消订单？");
		dialog.setListener(new DialogConfirm.ConfirmDialogListener() {

			@Override
			public void operate() {
				cancelOrder(position);
			}
		});
		dialog.show();
	}

	/**
	 * @Descri 取消订单
	 * @param position
	 */
	private void cancelOrder(final int position) {
		if (adapter != null) {
			OrderBean order = adapter.getItem(position);
			if (presenter != null) {
				// The position travels with the request and comes back in cancelSucc, which uses
				// it to index orderList.
				presenter.cancelOrder(User.getUserId(), order.getId(), position);
			}
		}
	}

	/**
	 * 取消订单成功
	 */
	@Override
	public void cancelSucc(int position) {
		MToast.show(mContext, "取消订单成功");
		if (!UtilTool.isExtNull(orderList)) {
			// On the full-list tab (index 0) the order stays, marked state_cancel (-1), so
			// getStateDesc shows "已关闭". On any other tab the order no longer belongs there, so
			// it is removed.
			if (OrderType.getType(0).equals(state)) {
				orderList.get(position).setOrder_state(OrderType.state_cancel);
			} else {
				orderList.remove(position);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void cancelFail(String msg) {
		MToast.show(mContext, msg);
	}

	@Override
	public void payMoney(int position) {
		OrderBean order = null;
		if (adapter != null) {
			// With no adapter the order stays null and is still passed to Forward.toPay.
			order = adapter.getItem(position);
		}
		Forward.toPay(mContext, order);
	}

	/**
	 * 跳转到快递查询
	 */
	@Override
	public void search(int position) {
		OrderBean order = null;
		if (adapter != null) {
			order = adapter.getItem(position);
		}
		Forward.toExpress(mContext, order);
	}

	/**
	 * 订单向商家确认收货
	 */
	@Override
	public void confirm(final int position) {
		// 提示是否需要确认收货
		DialogConfirm dialog = new DialogConfirm(mContext);
		dialog.setTitle("确定确认收货？");
		dialog.setListener(new DialogConfirm.ConfirmDialogListener() {

			@Override
			public void operate() {
				confirmOrder(position);
			}
		});
		dialog.show();
	}

	/**
	 * 
	 * @Descri 向商家确认收货
	 * @param position
	 */
	private void confirmOrder(int position) {
		if (adapter != null) {
			OrderBean order = adapter.getItem(position);
			if (presenter != null) {
				presenter
						.confirmReceive(User.getUserId(), order.getId(), position);
			}
		}
	}

	@Override
	public void confirmSucc(int position) {
		MToast.show(mContext, "确认收货成功");
		if (!UtilTool.isExtNull(orderList)) {
			// Unlike a cancel, a confirmed order is never removed: the row stays in the list on
			// every tab, and only its state is set to finished.
			orderList.get(position).setOrder_state(OrderType.state_finish);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void confirmFail(String msg) {
		MToast.show(mContext, msg);
	}
	/** end 订单列表的dialog回调接口 **/
}
