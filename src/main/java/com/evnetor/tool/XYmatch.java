/*
 * Computes the great-circle distance between two latitude and longitude points with the haversine
 * formula on a sphere of EARTH_RADIUS metres, then formats it for display.
 */
package com.evnetor.tool;

/**
 * 经纬度距离
 */
public class XYmatch {

	private static final double EARTH_RADIUS = 6378137.0; // 米

	/**
	 * 两点 (纬度, 经度) 之间的距离文字：不到 1 公里为 "xxxm"，否则为 "x.xkm"
	 */
	public static String getDistance(double la1, double ln1, double la2, double ln2) {
		double radLat1 = Math.toRadians(la1);
		double radLat2 = Math.toRadians(la2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(ln1) - Math.toRadians(ln2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		double m = s * EARTH_RADIUS;
		// Below 1000 m the metres are rounded to a whole number, so 523.6 gives "524m"; above that
		// one decimal of kilometres is kept, so 1234 gives "1.2km" (String.format uses the default
		// locale's decimal mark).
		if (m < 1000) {
			return Math.round(m) + "m";
		}
		return String.format("%.1fkm", m / 1000);
	}

}
