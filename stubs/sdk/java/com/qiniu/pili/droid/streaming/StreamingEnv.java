// Stand-in for the Qiniu PLDroid streaming SDK (not served by any registry here): init does nothing.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {

	public static void init(Context context) {
	}
}
