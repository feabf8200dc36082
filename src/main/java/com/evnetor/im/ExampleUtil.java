/*
 * Reports whether there is a connected active network, using ConnectivityManager.
 */
package com.evnetor.im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ExampleUtil {

	/**
	 * 是否已连网
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected, and an active network that
		// is still connecting also returns false.
		return info != null && info.isConnected();
	}

}
