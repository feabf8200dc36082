// Stand-in for the Baidu location SDK (not served by any registry here): a device that delivers the location set with setLocation(BDLocation) to its listeners on the main thread when start() is called, and again every scan span (of 1000 ms or more) until stop(); with none set it reports a failed fix (TypeServerError, no address, no city).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation location;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private int scanSpan;

	/**
	 * The location every client reports from now on; null means no fix can be had.
	 */
	public static void setLocation(BDLocation loc) {
		location = loc;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation loc = location;
				if (loc == null) {
					loc = new BDLocation();
					loc.setLocType(BDLocation.TypeServerError);
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(loc);
				}
				if (scanSpan >= 1000) {
					handler.postDelayed(this, scanSpan);
				}
			}
		});
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}
}
