/*
 * Reads web_title and web_url from the launching intent in initIntent. initView then sets the
 * title, turns on JavaScript and DOM storage for the MWebView and loads the URL. initIntent must
 * run first because initView uses both fields.
 */
package com.evnetor.ui.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvebex.view.MWebView;
import com.evnetor.BasePActivity;
import com.evnetor.R;
import com.evnetor.tool.UtilTool;

/**
 * Shows web_title in the title bar and loads web_url. Forward.toFenqi passes web_type 4 and no
 * web_url; no page is named for a type, so that page stays blank.
 */
public class WebActivity extends BasePActivity {

	private TextView txt_title;
	private MWebView webView;
	
	private String title;
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		initIntent();
		initView();
	}

	private void initIntent() {
		Intent i = getIntent();
		title = i.getStringExtra("web_title");
		url = i.getStringExtra("web_url");
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(title);
		
		webView = (MWebView) findViewById(R.id.mv_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		if (!UtilTool.isNull(url)) {
			webView.loadUrl(url);
		}
	}
}
