/*
 * Shows the shipping details of one order passed in the intent and fills a list with its tracking
 * entries. onCreate runs initNetwork, initIntent, initView and initData in that order. The order
 * must be read before initView fills the header views. The presenter that initView creates is the
 * one initData asks for the tracking entries, using the order number and express code. The
 * presenter answers through setData, which wraps the entries in an ExpressAdapter on the list view
 * bound in initView.
 */
package com.evnetor.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.ui.IBaseView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.ExpressAdapter;
import com.evnetor.bean.ExpressBean;
import com.evnetor.bean.OrderBean;
import com.evnetor.presenter.ExpressPresenter;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class ExpressInfoActivity extends BaseActivity implements
		IBaseView<List<ExpressBean>> {

	private ImageView imgPro;
	private TextView tvLogisiticCompany;
	private TextView tvLogisticsAmount;
	private TextView tvLogisiticStatus;
	private TextView tvExpressNo;
	private ListView lvExpressView;
	private ImageLoader loader;
	private OrderBean order;
	private ExpressPresenter presenter;
	private ExpressAdapter adapter;
	private String express_code;
	private List<ExpressBean> expressList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_info_activity);
		initNetwork();
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		Intent i = getIntent();
		// Reads the "order" extra as an OrderBean; when it is absent, order stays null and both
		// initView's header setup and initData's request are skipped.
		order = (OrderBean) i.getExtras().get("order");
	}

	private void initView() {
		// Created before the null check on order, so initData's presenter test only ever depends
		// on the order.
		presenter = new ExpressPresenter(mContext, this);
		if (order != null) {
			tvLogisticsAmount = (TextView) findViewById(R.id.logistics_amount);
			tvLogisiticCompany = (TextView) findViewById(R.id.logisitic_company);
			tvLogisiticStatus = (TextView) findViewById(R.id.logisitic_status);
			imgPro = (ImageView) findViewById(R.id.img_pro);
			// The product picture is taken from the first goods entry of the order.
			String url = order.getGoodsList().get(0).getGoods_img();
			loader = ImageLoader.getInstance();
			loader.displayImage(url, imgPro);
			tvExpressNo = (TextView) findViewById(R.id.express_no);
			lvExpressView = (ListView) findViewById(R.id.lv_express_view);
			tvLogisiticCompany.setText(getString(R.string.logistics_company,
					order.getExpress_name()));
			tvLogisiticStatus.setText(getString(R.string.logistics_status,
					OrderType.getStateDesc(order.getOrder_state())));
			tvExpressNo.setText(getString(R.string.express_no,
					order.getExpress_code()));
			// The goods count line is filled only when the goods list exists; an order with three
			// goods passes 3 to the logistics_amount format string.
			if (order.getGoodsList() != null) {
				tvLogisticsAmount.setText(getString(R.string.logistics_amount,
						order.getGoodsList().size()));
			}
			lvExpressView = (ListView) findViewById(R.id.lv_express_view);
			lvExpressView.setDivider(null);
		}
	}

	private void initData() {
		if (presenter != null && order != null) {
			presenter
					.getExpressInfo(order.getOrder_no(), order.getExpress_code());
		}
	}

	@Override
	public void setData(List<ExpressBean> list) {
		// loadEndList from the base activity receives the list as it arrived, before any
		// empty-list replacement below.
		loadEndList(list);
		expressList = list;
		// When isExtNull holds for the received list, an empty list takes its place, so the
		// adapter is always given a list.
		if (UtilTool.isExtNull(expressList)) {
			expressList = new ArrayList<ExpressBean>();
		}
		adapter = new ExpressAdapter(this, expressList);
		lvExpressView.setAdapter(adapter);
	}
}
