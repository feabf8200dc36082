/*
 * Payment screen for one order. It reads an OrderBean from the "order" extra and shows its name,
 * phone, address and price. The user picks between two payment types, and toPay hands the order
 * number and the chosen type to PayMoney. The order of calls in onCreate matters: initIntent sets
 * order before initData reads it, and initView finds the text views that initData fills.
 */
package com.evnetor.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.bean.OrderBean;
import com.evnetor.pay.PayMoney;
import com.evnetor.pay.PayType;
import com.evnetor.tool.Forward;
import com.evnetor.ui.userope.User;

/**
 * 交易页面
 */
public class PayActivity extends BaseActivity {

	private LinearLayout ll_address_add, ll_zhifubao, ll_weixin;
	private RelativeLayout order_address_layout;
	private TextView txt_order_name, txt_order_phone, txt_order_price,
			txt_order_address;
	private ImageView img_zfb, img_wx;

	private OrderBean order;

	// 支付方式
	private int pay_type = PayType.pay_type_zfb;

	// 订单号
	private String orderNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		order = (OrderBean) getIntent().getSerializableExtra("order");
	}

	/**
	 * @Descri 初始化控件
	 */
	private void initView() {
		findViewById(R.id.img_more).setVisibility(View.INVISIBLE);
		order_address_layout = (RelativeLayout) findViewById(R.id.rl_address);
		order_address_layout.setVisibility(View.VISIBLE);
		txt_order_name = (TextView) findViewById(R.id.txt_order_name);
		txt_order_phone = (TextView) findViewById(R.id.txt_order_phone);
		txt_order_address = (TextView) findViewById(R.id.txt_order_address);
		txt_order_price = (TextView) this.findViewById(R.id.txt_order_price);

		ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
		ll_zhifubao.setOnClickListener(new Click());

		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_weixin.setOnClickListener(new Click());

		img_zfb = (ImageView) findViewById(R.id.img_zfb);
		img_wx = (ImageView) findViewById(R.id.img_wx);

	}

	/**
	 * @Descri 初始化信息
	 */
	private void initData() {
		// With no order extra the views keep their layout text and orderNo stays null.
		if (order != null) {
			orderNo = order.getOrder_no();
			txt_order_name.setText(order.getOrder_name());
			txt_order_phone.setText(order.getOrder_phone());
			txt_order_address.setText(order.getOrder_address());
			// Concatenating with an empty string turns the price into a String for setText.
			txt_order_price.setText(order.getOrder_price() + "");
		}
	}

	/**
	 * @Descri 提交支付
	 * @param view
	 */
	public void toPay(View view){
		// A logged-out user is sent to login and nothing is paid, so the tap has to be repeated
		// after login.
		if(!User.isLogin()){
			Forward.toLogin(mContext);
			return;
		}
		PayMoney pay = new PayMoney(this);
		pay.pay(orderNo, pay_type);
	}
	
	// 切换支付方式：1.支付宝 0.微信
	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One Click class serves both rows and tells them apart by comparing view references;
			// the checked image and pay_type are always switched together.
			if (v == ll_zhifubao) {
				img_zfb.setImageResource(R.drawable.checked);
				img_wx.setImageResource(R.drawable.unchecked);
				pay_type = PayType.pay_type_zfb;
			} else if (v == ll_weixin) {
				img_zfb.setImageResource(R.drawable.unchecked);
				img_wx.setImageResource(R.drawable.checked);
				pay_type = PayType.pay_type_wx;
			}
		}
	}
}
