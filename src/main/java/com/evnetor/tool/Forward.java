/*
 * Opens the app's screens through explicit Intents, one static method per destination. Web pages
 * go through WebActivity with "web_title" and "web_url" extras, most URLs built on
 * HttpUrls.Web.Host. The order and address screens first check User.isLogin and send a logged-out
 * user to the login screen instead. Most methods return silently on a null Context. toOrderList
 * and toAddressList check for null only when logged out, through toLogin, and toPay and toExpress
 * do not check at all.
 */
package com.evnetor.tool;

import android.content.Context;
import android.content.Intent;

import com.evnetor.MenuMngActivity;
import com.evnetor.bean.OrderBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.ui.brand.GoodsListActivity;
import com.evnetor.ui.brand.SearchActivity;
import com.evnetor.ui.my.AddressListActivity;
import com.evnetor.ui.order.ExpressInfoActivity;
import com.evnetor.ui.order.OrderListActivity;
import com.evnetor.ui.order.PayActivity;
import com.evnetor.ui.userope.LoginActivity;
import com.evnetor.ui.userope.RegistActivity;
import com.evnetor.ui.userope.User;
import com.evnetor.ui.web.WebActivity;

public class Forward {
	public static void toLogin(Context context) {
		if (context != null) {
			Intent i = new Intent();
			i.setClass(context, LoginActivity.class);
			context.startActivity(i);
		}
	}
	
	public static void toRegist(Context context) {
		if (context != null) {
			Intent i = new Intent();
			i.setClass(context, RegistActivity.class);
			context.startActivity(i);
		}
	}
	
	public static void toMenu(Context context) {
		if (context != null) {
			Intent i = new Intent();
			i.setClass(context, MenuMngActivity.class);
			context.startActivity(i);
		}
	}
	
	public static void toSearch(Context context) {
		if (context != null) {
			Intent i = new Intent();
			i.setClass(context, SearchActivity.class);
			context.startActivity(i);
		}
	}
	
	public static void toMarket(Context context, String name, int market_id) {
		if (context != null) {
			Intent i = new Intent();
			i.setClass(context, WebActivity.class);
			i.putExtra("web_title", name);
			// The id is appended as a query parameter, e.g. market_id 5 gives
			// "...square.html?market_id=5".
			i.putExtra("web_url", HttpUrls.Web.Host + "tuzi/app/html/square.html?market_id=" + market_id);
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as the application context,
			// start the page; Android rejects such a start without this flag.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	public static void toFenqi(Context context) {
		if (context != null) {
			Intent i = new Intent();
			i.setClass(context, WebActivity.class);
			i.putExtra("web_title", "分期申请");
			// Only web_type is passed, no web_url; WebActivity does not read web_type.
			i.putExtra("web_type", 4);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	public static void toAbout(Context context) {
		if (context != null) {
			Intent i = new Intent();
			i.setClass(context, WebActivity.class);
			i.putExtra("web_title", "关于我们");
			i.putExtra("web_url", HttpUrls.Web.Host + "tuzi/app/html/about_us.html");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	public static void toGoodsList(Context context, boolean isBrand, int catalog_sub_id, String name) {
		if (context != null) {
			Intent i = new Intent();
			i.setClass(context, GoodsListActivity.class);
			i.putExtra("isBrand", isBrand);
			// Extra keys are plain strings, so the receiving screen must read these exact names.
			i.putExtra("catalog_sub_id", catalog_sub_id);
			i.putExtra("name", name);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	public static void toOrderList(Context context, int index) {
		// A logged-out user gets the login screen instead, and the requested tab index is not
		// passed on.
		if (!User.isLogin()) {
			toLogin(context);
		} else {
			Intent i = new Intent();
			i.setClass(context, OrderListActivity.class);
			i.putExtra("index", index);
			context.startActivity(i);
		}
	}
	
	public static void toAddressList(Context context) {
		if (!User.isLogin()) {
			toLogin(context);
		} else {
			Intent i = new Intent();
			i.setClass(context, AddressListActivity.class);
			context.startActivity(i);
		}
	}
	
	public static void toPay(Context context, OrderBean order) {
		Intent i = new Intent();
		i.setClass(context, PayActivity.class);
		// putExtra needs OrderBean to be Serializable or Parcelable, or this call would not
		// compile.
		i.putExtra("order", order);
		context.startActivity(i);
	}
	
	public static void toExpress(Context context, OrderBean order) {
		Intent i = new Intent();
		i.setClass(context, ExpressInfoActivity.class);
		i.putExtra("order", order);
		context.startActivity(i);
	}
	
	/**
	 * A general web entry: the title and URL are passed through unchanged.
	 */
	public static void toActivity(Context context, String title, String url) {
		if (context != null) {
			Intent i = new Intent();
			i.setClass(context, WebActivity.class);
			i.putExtra("web_title", title);
			i.putExtra("web_url", url);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
