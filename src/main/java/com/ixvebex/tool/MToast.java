/*
 * Shows a short or long Android toast with the given text.
 */
package com.ixvebex.tool;

import android.content.Context;
import android.widget.Toast;

public class MToast {
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
