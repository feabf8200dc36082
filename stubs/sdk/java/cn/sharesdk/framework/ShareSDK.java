// Stand-in for ShareSDK (not served by any registry here): no sharing service; every Platform's share() reports an error.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
