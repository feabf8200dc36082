/*
 * Reads identifiers for statistics: a short class name taken from a Context's text form, and the
 * channel number declared as UMENG_CHANNEL meta-data in the app manifest.
 */
package com.evnetor.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class StatTool {
	public static String getActivityName(Context mContext) {
		try {
			String mStr = mContext.toString();
			// Relies on the default toString, "package.Class@hash":
			// "com.evnetor.MenuMngActivity@1a2b" gives "MenuMngActivity". Text without "@" throws and
			// gives "".
			return mStr.substring(mStr.lastIndexOf(".") + 1,
					mStr.indexOf("@"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static int getAppMetaData(Context context) {
		// Stays -1 when the meta-data bundle is missing or any step throws, such as a failed
		// package lookup.
		int channel = -1;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo == null || appInfo.metaData == null) {
				Logs.w("channel", "empty");
				return channel;
			}
			Object obj = appInfo.metaData.get("UMENG_CHANNEL");
			// Manifest meta-data may hold a number or text, so the raw value goes through
			// UtilTool.toInteger.
			channel = UtilTool.toInteger(obj);
		} catch (Exception e) {
		}
		Logs.w("channel", "getAppMetaData+ " + channel);
		return channel;
	}
}
