// Stand-in for the Baidu location SDK (not served by any registry here): the listener a LocationClient delivers its location to.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
