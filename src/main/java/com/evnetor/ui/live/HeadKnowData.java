/*
 * Opens WebActivity with a title and page for one of three info pages, chosen by index.
 */
package com.evnetor.ui.live;

import android.content.Context;
import android.content.Intent;

import com.evnetor.ui.web.WebActivity;

public class HeadKnowData {
	private static String signUpUrl = "http://web.learndrive.example/qg/app/html/sign_up.html";
	private static String serviceUrl = "http://web.learndrive.example/qg/app/html/service.html";
	private static String problemUrl = "http://web.learndrive.example/qg/app/html/problem.html";

	/**
	 * Indexes 0, 2 and 3 are mapped; any other index, including 1, starts WebActivity with no
	 * title or URL extras. A null Context starts nothing.
	 */
	public static void toWeb(Context mContext, int index) {
		if (mContext != null) {
			Intent i = new Intent();
			i.setClass(mContext, WebActivity.class);
			switch (index) {
			case 0:
				i.putExtra("web_title", "报名须知");
				i.putExtra("web_url", signUpUrl);
				break;
			case 2:
				i.putExtra("web_title", "保障服务");
				i.putExtra("web_url", serviceUrl);
				break;
			case 3:
				i.putExtra("web_title", "常见问题");
				i.putExtra("web_url", problemUrl);
				break;
			default:
				break;
			}
			// NEW_TASK lets a non-Activity Context start the activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		}
	}
}
