/*
 * Shows one goods item, loading its detail page in a web view from the host with the goods and
 * brand ids. Meanwhile GoodsInfoPresenter fetches SKU data, which arrives in setData. The add and
 * buy handlers send a logged-out user to login; otherwise they open GoodsInfoDialog with the
 * stored info and goods. The dialog hands back a cart bean: buy passes it to OrderActivity, while
 * add sends it to the presenter behind a wait dialog that either result callback dismisses.
 */
package com.evnetor.ui.brand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvebex.tool.MToast;
import com.ixvebex.view.MWebView;
import com.evnetor.BasePActivity;
import com.evnetor.R;
import com.evnetor.bean.GoodsBean;
import com.evnetor.bean.GoodsInfo;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.constant.DataConstant;
import com.evnetor.constant.HttpUrls;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.presenter.GoodsInfoPresenter;
import com.evnetor.tool.Forward;
import com.evnetor.ui.IGoodsInfoView;
import com.evnetor.ui.order.OrderActivity;
import com.evnetor.ui.userope.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsInfoActivity extends BasePActivity implements IGoodsInfoView {

	private MWebView webView;
	private WaitDialog dialog;
	
	private GoodsInfoPresenter presenter;
	
	private int goods_id;
	private int brand_id;
	
	private GoodsBean goods;
	private GoodsInfo info;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info_activity);
		presenter = new GoodsInfoPresenter(mContext, this);
		// initIntent must run before initView because the page URL is built from the ids it reads;
		// with no goods extra, both ids stay 0.
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		goods = (GoodsBean) getIntent().getSerializableExtra("goods");
		if (null != goods) {
			goods_id = goods.getId();
			brand_id = goods.getBrand_id();
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		webView = (MWebView) findViewById(R.id.mv_webview);
		String url = HttpUrls.Web.Host + "tuzi/app/html/goods_info.html?goods_id=" + goods_id + "&brand_id=" + brand_id;
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this same view instead of handing it to another app.
				view.loadUrl(url);
                return false;
            }
		});
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
	}
	
	public void initData() {
		presenter.getGoodsInfoSku(goods_id);
	}

	public void toAddGoods(View view) {
		if (User.isLogin()) {
			toGoodsDialog(GoodsInfoDialog.type_add);
		} else {
			Forward.toLogin(mContext);
		}
	}
	
	public void toBuyGoods(View view) {
		if (User.isLogin()) {
			toGoodsDialog(GoodsInfoDialog.type_buy);
		} else {
			Forward.toLogin(mContext);
		}
	}
	
	private void toGoodsDialog(int type) {
		GoodsInfoDialog dialog = new GoodsInfoDialog(mContext);
		// info is null until setData has run, so a dialog opened before the SKU reply receives a
		// null info.
		dialog.setGoodsInfo(info, goods, type, new GoodsInfoDialog.GoodsListener() {
			
			@Override
			public void buyGoods(ShopCartBean item) {
				GoodsInfoActivity.this.toOrder(item);
			}

			@Override
			public void addGoods(ShopCartBean item) {
				GoodsInfoActivity.this.addShopCart(item);
			}
		});
		dialog.show();
	}

	private void toOrder(ShopCartBean item) {
		List<ShopCartBean> list = new ArrayList<>();
		list.add(item);
		Intent i = new Intent();
		i.setClass(mContext, OrderActivity.class);
		// The cast relies on ArrayList being Serializable; the one-item list goes under the
		// goods_list key.
		i.putExtra("goods_list", (Serializable) list);
		startActivity(i);
	}
	
	private void addShopCart(ShopCartBean item) {
		if (null != presenter) {
			// The flag is set before the request is sent, so it stays on whether or not the add
			// succeeds.
			DataConstant.shopcart_change = true; 
			presenter.addShopCart(User.getUserId(), item);
			// Held in the field so that addShopCartSucc and addShopCartFail can dismiss it; the
			// dialog in toGoodsDialog is a separate local.
			dialog = new WaitDialog(this, R.style.confirmDialog);
			dialog.setTitle("请求中...");
			dialog.show();
		}
	}
	
	@Override
	public void addShopCartSucc() {
		if (null != dialog) {
			dialog.dismiss();
		}
		MToast.show(mContext, "商品添加成功");
	}

	@Override
	public void addShopCartFail(String msg) {
		if (null != dialog) {
			dialog.dismiss();
		}
		MToast.show(mContext, msg);
	}
	
	@Override
	public void setData(GoodsInfo info) {
		this.info = info;
	}
	
}
