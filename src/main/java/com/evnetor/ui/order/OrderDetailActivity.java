/*
 * Shows one order passed in the intent: its state, receiver, prices, creation time and goods, with
 * action buttons chosen by the order state. Cancel and confirm-receipt first ask in a confirm
 * dialog, then call the presenter with the user id, the order id and the list position from the
 * intent. The presenter answers through cancelSucc/cancelFail and confirmSucc/confirmFail. Pay and
 * track hand the order to Forward, and the goods adapter calls toRefund to open the refund screen
 * for one item. After a confirmed receipt the order's state is changed locally and the whole
 * display is rebuilt with initData.
 */
package com.evnetor.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.tool.MToast;
import com.ixvebex.view.MListView;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.OrderDetailAdapter;
import com.evnetor.bean.OrderBean;
import com.evnetor.bean.OrderGoods;
import com.evnetor.presenter.OrderListPresenter;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IOrderListView;
import com.evnetor.ui.userope.User;
import com.evnetor.view.DialogConfirm;

import java.util.List;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener, IOrderListView, OrderDetailAdapter.RefundListener {
	private TextView orderStatus;
	private TextView tvPayMoney;
	private TextView tvCancel;
	private TextView tvConfirm;
	private TextView tvBrowseExpress;
	private TextView tvEvaluate;
	private LinearLayout llBtnLayout;
	private TextView tvOrderNo;
	private TextView tvTransactionNo;
	private TextView tvBrandName;
	private TextView tvOrderName;
	private TextView tvOrderAddress;
	private TextView tvOrderPhone;
	private TextView tvExpressPrice;
	private TextView tvOriginalPrice;
	private TextView tvCouponPrice;
	private TextView tvActualPrice;
	private TextView tvCreateTime;
	private TextView tvOrderPrice;
	private OrderBean order;
	private OrderDetailAdapter adapter;
	private OrderListPresenter presenter;
	private MListView mlv_order_detailview;
	private RelativeLayout rl_address;
	/**
	 * Position of this order in the calling list, read from "position" with -1 as default and sent
	 * along with cancel and confirm requests.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_activity);
		getBundle();
		presenter = new OrderListPresenter(mContext, this);
		initView();
		initData();
	}

	void getBundle() {
		// Read through getExtras; when the order is null, initData leaves every view unfilled.
		order = (OrderBean) getIntent().getExtras().get("order");
		position = getIntent().getIntExtra("position", -1);
	}

	private void initView() {
		mlv_order_detailview = (MListView) findViewById(R.id.mlv_order_detailview);
		orderStatus = (TextView) findViewById(R.id.tv_order_status);
		tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		tvEvaluate = (TextView) findViewById(R.id.tv_evaluate);
		tvBrowseExpress = (TextView) findViewById(R.id.tv_browser_express);
		llBtnLayout = (LinearLayout) findViewById(R.id.ll_btn_layout);
		tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
		tvTransactionNo = (TextView) findViewById(R.id.tv_transaction_no);
		tvBrandName = (TextView) findViewById(R.id.tv_brand_name);
		tvOrderName = (TextView) findViewById(R.id.txt_order_name);
		tvOrderAddress = (TextView) findViewById(R.id.txt_order_address);
		tvOrderPhone = (TextView) findViewById(R.id.txt_order_phone);
		tvExpressPrice = (TextView) findViewById(R.id.tv_express_price);
		tvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
		tvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);
		tvActualPrice = (TextView) findViewById(R.id.tv_actual_price);
		tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
		tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
		// 隐藏 更多
		ImageView imgMore = (ImageView) findViewById(R.id.img_more);
		imgMore.setVisibility(View.INVISIBLE);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		// The address block is made visible because the receiver fields are filled from the order
		// itself.
		rl_address.setVisibility(View.VISIBLE);
	}

	private void initData() {
		if (order != null) {
			// The button bar is shown first, then hidden for the cancelled and waiting-to-ship
			// states; the other states only reveal the buttons their case names.
			llBtnLayout.setVisibility(View.VISIBLE);
			int state = order.getOrder_state();
			switch (state) {
			case OrderType.state_cancel:
			case OrderType.state_wait_send:
				llBtnLayout.setVisibility(View.GONE);
				break;
			// Waiting for payment: cancel and pay buttons become visible and clickable.
			case OrderType.state_wait_pay:
				tvCancel.setVisibility(View.VISIBLE);
				tvCancel.setOnClickListener(this);

				tvPayMoney.setVisibility(View.VISIBLE);
				tvPayMoney.setOnClickListener(this);
				break;
			// Waiting to receive and state_take share the tracking and confirm buttons.
			case OrderType.state_wait_receive:
			case OrderType.state_take:
				tvBrowseExpress.setVisibility(View.VISIBLE);
				tvBrowseExpress.setOnClickListener(this);

				tvConfirm.setVisibility(View.VISIBLE);
				tvConfirm.setOnClickListener(this);
				break;
			case OrderType.state_finish:
				// INVISIBLE keeps the evaluate button's space in the bar while hiding it.
				tvEvaluate.setVisibility(View.INVISIBLE);
				break;
			}

			orderStatus.setText(this.getString(R.string.ordering_state,
					OrderType.getStateDesc(state)));
			tvOrderNo
					.setText(getString(R.string.ordering_no, order.getOrder_no()));
			tvBrandName.setText(order.getBrand_name());
			tvOrderName.setText(order.getOrder_name());
			tvOrderAddress.setText(order.getOrder_address());
			tvOrderPhone.setText(order.getOrder_phone());
			tvOriginalPrice.setText(order.getOrder_original_price() + "");
			tvCouponPrice.setText(order.getCoupon_price() + "");
			tvExpressPrice.setText(order.getExpress_price() + "");
			tvOrderPrice.setText(order.getOrder_price() + "");
			// Both the order price and the actual price show getOrder_price.
			tvActualPrice.setText(order.getOrder_price() + "");
			tvCreateTime.setText(getString(R.string.ordering_createtime,
					UtilTool
							.substring(order.getCreate_time(), 0, 19)));
			// A new adapter is built on every call, so rerunning initData after a state change
			// also passes the new state to setRefundListener.
			adapter = new OrderDetailAdapter(mContext, order.getGoodsList());
			adapter.setRefundListener(state, this);
			mlv_order_detailview.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id; only the buttons that initData registered with this listener
		// reach it.
		switch (view.getId()) {
		case R.id.tv_cancel:// 取消订单
			cancel();

			break;
		case R.id.tv_pay_money:// 去付款
			payMoney();
			break;
		case R.id.tv_browser_express:
			// 物流详情
			search();
			break;
		case R.id.tv_confirm:
			confirm();
			break;

		default:
			break;
		}
	}

	@Override
	public void setData(List<OrderBean> list) {

	}

	/**
	 * 取消订单
	 */
	public void cancel() {
		DialogConfirm dialog = new DialogConfirm(mContext);
		dialog.setTitle("确定取消订单");
		dialog.setListener(new DialogConfirm.ConfirmDialogListener() {

			@Override
			public void operate() {
				if (presenter != null && order != null) {
					// Runs only when the user accepts the dialog; the result comes back through
					// cancelSucc or cancelFail.
					presenter.cancelOrder(User.getUserId(), order.getId(), position);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void cancelSucc(int position) {

		// Only a toast is shown; the displayed state and buttons are left as they are.
		MToast.show(mContext, "取消订单成功");
	}

	@Override
	public void cancelFail(String msg) {

		MToast.show(mContext, msg);
	}

	/**
	 * 去付款界面
	 */
	public void payMoney() {
		Forward.toPay(mContext, order);
	}

	/**
	 * 查看物流详情
	 */
	public void search() {
		Forward.toExpress(mContext, order);
	}

	/**
	 * 确认收货
	 */
	public void confirm() {
		DialogConfirm dialog = new DialogConfirm(mContext);
		dialog.setTitle("确定确认收货？");
		dialog.setListener(new DialogConfirm.ConfirmDialogListener() {

			@Override
			public void operate() {
				if (presenter != null && order != null) {
					// Runs only when the user accepts the dialog; the result comes back through
					// confirmSucc or confirmFail.
					presenter.confirmReceive(User.getUserId(), order.getId(), position);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void confirmSucc(int position) {
		MToast.show(mContext, "确认收货成功");
		// This screen's order is now received (3): its state, buttons and goods are shown again.
		if (order != null) {
			order.setOrder_state(OrderType.state_finish);
			// Hidden here because initData only ever makes buttons visible, so rerunning it would
			// leave the confirm button shown.
			tvConfirm.setVisibility(View.GONE);
			initData();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void confirmFail(String msg) {
		MToast.show(mContext, msg);
	}

	@Override
	public void toRefund(OrderGoods item) {
		// Opens the refund screen with the chosen goods item under "OrderGoods"; the adapter calls
		// this through its refund listener.
		Intent i = new Intent();
		i.setClass(mContext, RefundActivity.class);
		i.putExtra("OrderGoods", item);
		startActivity(i);
	}

}
