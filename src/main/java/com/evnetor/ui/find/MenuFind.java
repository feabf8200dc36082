/*
 * Shows a web page inside a fragment: onCreateView inflates the layout and hands it to the base
 * class, and initView finds the web view in it, starts loading the discover page from the
 * configured host, keeps followed links inside the same view, and turns on JavaScript and DOM
 * storage.
 */
package com.evnetor.ui.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvebex.view.MWebView;
import com.evnetor.BaseFragment;
import com.evnetor.R;
import com.evnetor.constant.HttpUrls;

public class MenuFind extends BaseFragment {
	
	/**
	 * Inflated layout kept so initView can look up the web view in it; set in onCreateView.
	 */
	private View view;
	
	private MWebView webView ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.menu_find, container, false);
		return super.onCreateView(view);
	}

	@Override
	protected void initView() {
		webView = (MWebView) view.findViewById(R.id.mv_webview);
		webView.loadUrl(HttpUrls.Web.Host + "tuzi/app/html/discover.html");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Followed links load in this same web view rather than leaving it.
				view.loadUrl(url);
				return false;
			}
		});
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected String getPageName() {
		return "MenuFind";
	}

}
