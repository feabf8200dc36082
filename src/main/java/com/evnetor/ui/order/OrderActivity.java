/*
 * Builds an order from the cart items passed in the intent, grouping them into entries that each
 * carry a delivery charge, and sends it to the server. The list header is an address view that
 * loads the default address, and the user can replace it by picking one in the address list
 * screen; addrInfo holds the address used for the order. The on-screen total is recomputed
 * whenever a group's delivery method changes, and toPayOrder reads that displayed total back as
 * the order price. On success the presenter calls orderSucc, which opens payment, closes this
 * screen and removes the bought items from the cart.
 */
package com.evnetor.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.OrderAdapter;
import com.evnetor.bean.AddressBean;
import com.evnetor.bean.OrderBean;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.bean.ShopCartInfo;
import com.evnetor.constant.ActivityResultType;
import com.evnetor.constant.ReceiveAction;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.http.ShopCartHttp;
import com.evnetor.presenter.OrderPresenter;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IOrderView;
import com.evnetor.ui.my.AddressListActivity;
import com.evnetor.ui.shopcart.ShopCartData;
import com.evnetor.ui.userope.User;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener,
		IOrderView, OrderAdapter.ClickListener {
	private ListView order_view;
	private OrderAddrLayout head;
	private WaitDialog dialog;
	private OrderAdapter adapter;
	private TextView txt_total_money;

	private OrderPresenter presenter;
	private AddressBean addrInfo;
	private List<ShopCartBean> shopList;
	private List<ShopCartInfo> goodsList;
	/**
	 * Delivery charge per group, used both when the cart items are grouped and when a group
	 * switches back to shipping.
	 */
	private float express_price = 15f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		initIntent();
		presenter = new OrderPresenter(mContext, this);
		initView();
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initIntent() {
		// The "goods_list" extra is cast without a check, so it has to hold ShopCartBean items.
		shopList = (List<ShopCartBean>) getIntent().getSerializableExtra(
				"goods_list");
		// Groups the cart items into ShopCartInfo entries, passing the 15 delivery charge along.
		goodsList = ShopCartData.toShopCartList(shopList, express_price);
	}

	private void initView() {
		order_view = (ListView) findViewById(R.id.lv_order_view);
		head = new OrderAddrLayout(mContext);
		// The listener keeps addrInfo in step with the default address once the header has loaded
		// it from the server.
		head.init(new OrderAddrLayout.AddressListener() {
			
			@Override
			public void setAddress(AddressBean address) {
				addrInfo=address;				
			}
		});
		head.setOnClickListener(this);
		order_view.addHeaderView(head);
		txt_total_money = (TextView) findViewById(R.id.txt_total_money);
	}

	private void initData() {
		// A missing or empty grouped list becomes an empty one so the adapter always has a list;
		// setOrderInfo then leaves the total text as it is.
		if (UtilTool.isExtNull(goodsList)) {
			goodsList = new ArrayList<ShopCartInfo>();
		}
		adapter = new OrderAdapter(mContext, goodsList);
		adapter.setClickListener(this);
		order_view.setAdapter(adapter);
		setOrderInfo();
	}

	@Override
	public void onClick(View v) {
		if (v ==  head) {
			toAddress();
		}
	}

	private void setOrderInfo() {
		if (!UtilTool.isExtNull(goodsList)) {
			float total=0f;
			// Sums price times quantity for each item, then adds each group's delivery charge and
			// subtracts its coupon. For example, items at 10.0 x 2 and 5.0 x 1 with a 15 charge
			// and a 3 coupon give 20 + 5 + 15 - 3 = 37.0.
			for (ShopCartInfo info : goodsList) {
				for (ShopCartBean bean : info.getList()) {
					total+=bean.getGoods_now_price()*bean.getGoods_num();
				}
				total+=info.getExpress_price()-info.getCoupon_price();
			}
			// The float is written as text (e.g. "37.0") because toPayOrder parses this text back
			// into the order price.
			txt_total_money.setText(total+"");
		}
	}

	public void toPayOrder(View view) {
		if (presenter != null) {			
			if (UtilTool.isExtNull(goodsList)) {
				MToast.show(mContext, "没有商品");
			} else {
				String order_name = "";
				String order_phone = "";
				String order_address = "";
				if (addrInfo != null) {
					order_name = addrInfo.getName();
					order_phone = addrInfo.getPhone();
					order_address =  addrInfo.getAddress()+addrInfo.getDetail();
				}
				// Rejects any empty field or a field equal to the literal "--"; with no address
				// picked, all three are empty strings and the toast is shown.
				if (UtilTool.isNull(order_name) || UtilTool.isNull(order_phone) || UtilTool.isNull(order_address) || "--".equals(order_name) || "--".equals(order_phone) || "--".equals(order_address)) {
					MToast.show(mContext, "请填写收货地址");
					return;
				}
				// The price is whatever setOrderInfo last displayed, not a fresh sum.
				float order_price = UtilTool.toFloat(txt_total_money
						.getText());
				OrderBean order = new OrderBean();
				order.setUser_id(User.getUserId());
				order.setOrder_name(order_name);
				order.setOrder_phone(order_phone);
				order.setOrder_address(order_address);
				order.setOrder_price(order_price);
				presenter.addOrder(order, goodsList);
				// The wait dialog opens after the request is started; orderSucc and orderFail both
				// dismiss it if it exists.
				dialog = new WaitDialog(this, R.style.confirmDialog);
				dialog.setTitle("请求中...");
				dialog.show();

			}
		}
	}

	@Override
	public void orderSucc(OrderBean order) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Cart cleanup runs after the screen closes; the cart hears of it when the server has answered.
		Forward.toPay(mContext, order);
		finish();
		delShopCart();
	}

	@Override
	public void orderFail(String msg) {
		if (dialog != null) {
			dialog.dismiss();
		}
		MToast.show(mContext, msg);
	}

	@Override
	public void brand_click(int position) {
		
	}

	/**
	 * 删除购物车中已购买的商品
	 */
	private void delShopCart() {
		if (!UtilTool.isExtNull(shopList)) {
			// Prefixes every id with a comma and then drops the first comma: ids 4 and 7 give
			// ",4,7" and then "4,7".
			String ids="";
			for (ShopCartBean bean : shopList) {				
				ids+=","+bean.getId();
			}
			ids=ids.replaceFirst(",", "");
			ShopCartHttp http = new ShopCartHttp(mContext);
			http.delShopCart(User.getUserId(), ids, new MResultListener<MResult>() {

				@Override
				public void onResult(MResult result) {
					// Lets other screens know cart entries were removed, once the server has answered.
					Intent i = new Intent(ReceiveAction.ACTION_SHOPCART_DEL);
					sendBroadcast(i);
				}
			});
		}
	}

	private void toAddress() {
		Intent i = new Intent();
		i.setClass(mContext, AddressListActivity.class);
		i.putExtra("hasReturn", true);
		// The pick comes back through onActivityResult under the GOODS_ADDRESS request code;
		// "hasReturn" tells the address list to return a choice.
		startActivityForResult(i, ActivityResultType.GOODS_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for GOODS_ADDRESS replaces the address, so a cancelled pick keeps the
		// previous one.
		switch (resultCode) {
			case RESULT_OK :
				if (requestCode == ActivityResultType.GOODS_ADDRESS) {
					addrInfo =  (AddressBean) data.getExtras().getSerializable("address");
					if (head != null ) {
						// The header is updated as well, so the address shown matches addrInfo.
						head.setAddressInfo(addrInfo);
					}
				}
				break;
	
			default :
				break;
		}
	}

	@Override
	public void chg_exprees(int position, int express_method) {
		if (adapter != null) {
			ShopCartInfo info = adapter.getItem(position);
			info.setExpress_method(express_method);
			
			// Shipping sets the group's charge to express_price and pickup sets it to 0; any other
			// method value keeps the previous charge. The list and total are redrawn either way.
			if (OrderType.exprees_method_wl == express_method) {
				info.setExpress_price(express_price);
			} else if (OrderType.exprees_method_zt == express_method) {
				info.setExpress_price(0);
			}
			adapter.notifyDataSetChanged();
			setOrderInfo();
		}
	}
}
