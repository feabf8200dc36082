/*
 * Adds three status panels on top of its XML children once inflation finishes, and show keeps at
 * most one of them visible. Callers call load() when a request starts and loadEnd() with its
 * result; loadEnd picks the panel from the result, the network state and isNoData. All set-up
 * happens in onFinishInflate, which Android calls only when the layout is inflated from XML, and
 * load and loadEnd need the panel fields it sets.
 */
package com.evnetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnetor.R;
import com.evnetor.listener.NetworkListener;
import com.evnetor.tool.UtilTool;

/**
 * 包住页面内容的网络状态布局：加载中、无网络、无数据三个面板(network_layout)盖在内容之上。
 * 创建后显示加载中；数据到来后隐藏所有面板。
 * 点击无网络面板重新加载(onRefresh)，点击无数据面板回调onClick。
 */
public class NetworkLayout extends FrameLayout {

	private View ll_net_load;
	private View ll_net_no_network;
	private View ll_net_no_data;
	private TextView txt_net_text;
	/** 布局中无数据的默认提示 */
	private CharSequence noDataText;
	private NetworkListener listener;

	public NetworkLayout(Context context) {
		super(context);
	}

	public NetworkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetworkLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 面板加在内容之后，显示在内容之上
		LayoutInflater.from(getContext()).inflate(R.layout.network_layout, this, true);
		ll_net_load = findViewById(R.id.ll_net_load);
		ll_net_no_network = findViewById(R.id.ll_net_no_network);
		ll_net_no_data = findViewById(R.id.ll_net_no_data);
		txt_net_text = (TextView) findViewById(R.id.txt_net_text);
		// Keeps the layout's default text, so a later call without msg restores it after a custom
		// message.
		noDataText = txt_net_text.getText();

		ll_net_no_network.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the loading panel before the listener is asked to reload.
				load();
				if (listener != null) {
					listener.onRefresh();
				}
			}
		});
		ll_net_no_data.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
	}

	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示加载中
	 */
	public void load() {
		show(ll_net_load);
	}

	/**
	 * 加载结束：无数据时显示无网络(结果为空且没有网络)或无数据面板，否则隐藏面板
	 */
	public void loadEnd(Object result, boolean isNoData) {
		loadEnd(result, isNoData, null);
	}

	/**
	 * @param msg 无数据时的提示，为空时用默认提示
	 */
	public void loadEnd(Object result, boolean isNoData, String msg) {
		// A null result with no network shows the no-network panel, and a non-null result never
		// does, even offline. With a null result, the network up and isNoData false, all panels
		// are hidden.
		if (result == null && !UtilTool.checkNetworkState(getContext())) {
			show(ll_net_no_network);
		} else if (isNoData) {
			txt_net_text.setText(UtilTool.isNull(msg) ? noDataText : msg);
			show(ll_net_no_data);
		} else {
			show(null);
		}
	}

	/**
	 * A null panel, or any view other than the three, hides all of them.
	 */
	private void show(View panel) {
		ll_net_load.setVisibility(panel == ll_net_load ? View.VISIBLE : View.GONE);
		ll_net_no_network.setVisibility(panel == ll_net_no_network ? View.VISIBLE : View.GONE);
		ll_net_no_data.setVisibility(panel == ll_net_no_data ? View.VISIBLE : View.GONE);
	}
}
