/*
 * Gets the device position through the Baidu location SDK and saves each result through the app's
 * preference helpers. setLocation and setCity share one static LocationClient. Each registers a
 * callback listener and then calls InitLocation, which sets the options and starts the client.
 * Fixes arrive later in onReceiveLocation rather than as return values. setCity replaces the
 * client, so the static field points at the client started last, and unBindConnection() stops only
 * that one.
 */
package com.evnetor.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evnetor.constant.Preference;
import com.evnetor.ui.userope.UserData;

public class AddressUtil {
	/**
	 * Shared by both setters; null until the first setLocation or setCity call.
	 */
	private static LocationClient mLocationClient;
	
	/**
	 * 设置本地经纬度
	 */
	public static void setLocation(final Context context) {		
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(context);
		}
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A missing fix or a server error leaves the stored coordinates as they were.
				if (location == null || location.getLocType() == BDLocation.TypeServerError) {
					return;
				}
				double mLatitude = location.getLatitude();
				double mLongitude = location.getLongitude();
				Logs.e("tag", "" + mLatitude);
				Logs.e("tag", "" + mLongitude);
				// Stored longitude first, as "longitude,latitude", the same order DistanceData
				// splits it in.
				UserData.uptUserInfo(context, Preference.User_LatLng, mLongitude + "," + mLatitude);
			}
		});
		InitLocation(mLocationClient);
	}
	
	/**
	 * 设置定位城市
	 * @param sp
	 */
	public static void setCity(final SharedPreferences sp, final Context context) {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(context);
		}
		// The client being replaced is stopped first, else it keeps locating and nothing can stop it.
		unBindConnection();
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					String address = UtilTool.toString(location.getAddrStr());
					// The street address is written only while none is stored, so later fixes
					// never overwrite the first one.
					if (PreferenceTool.getString(sp, Preference.City_User_Address, "").equals("")) {
						PreferenceTool.putString(sp, Preference.City_User_Address, address);
					}
					Logs.e("tag", address);
					String city = UtilTool.toString(location.getCity());
					// 城市名不含“市”时保存为空
					String newCity = "";
					// For example "上海市" is stored as "上海".
					if (city.contains("市")) {
						newCity = city.replace("市", "");
					}
					Logs.e("tag", newCity);
					PreferenceTool.putString(sp, Preference.City_User, newCity);
					PreferenceTool.putString(sp, Preference.City_Selected, newCity);					
				}
			}
		});
		InitLocation(mLocationClient);
	}
	
	public static void unBindConnection(LocationClient client) {
		if (client != null) {
			client.stop();
		}
	}
	
	public static void unBindConnection() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	public static void InitLocation(LocationClient mLocationClient) {
		LocationClientOption option = new LocationClientOption();

		option.setCoorType("bd09ll");
		option.setScanSpan(100000); // 设置扫描间隔（单位毫秒），当<1000(1s)时，定时定位无效
		option.setAddrType("all"); // 反地理位置
		option.setProdName("klxc"); // 设置产品线名称
		option.disableCache(true);// 禁止启用缓存定位
		option.setPriority(1);
		mLocationClient.setLocOption(option);
		// The options are applied before start, so the first fix already uses them. With the
		// 100000 ms span, fixes repeat about every 100 s until stop is called.
		mLocationClient.start();
	}
}
