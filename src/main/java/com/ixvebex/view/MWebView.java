/*
 * Adds nothing to WebView beyond the three standard constructors, which let it be built in code or
 * inflated from layout XML.
 */
package com.ixvebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 页面 WebView
 */
public class MWebView extends WebView {

	public MWebView(Context context) {
		super(context);
	}

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
