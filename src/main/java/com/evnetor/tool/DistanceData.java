/*
 * Turns "longitude,latitude" strings into distance text through XYmatch.getDistance. When the
 * user's location is empty, a fixed coordinate is used in its place. A place location that is
 * empty, or has fewer than two comma parts, gives "未知" instead of a distance. setPlaceData writes
 * the distance, the class name and the price into each PlaceInfo of the list.
 */
package com.evnetor.tool;

import com.evnetor.bean.LiveInfo;
import com.evnetor.bean.PlaceInfo;

import java.util.List;

public class DistanceData {
	/**
	 * 计算列表关联的距离
	 */
	public static void setPlaceClassData(String my_location, List<LiveInfo> coach_list) {
		if (UtilTool.isExtNull(coach_list)) {
			return;
		}
		if (UtilTool.isNull(my_location)) {
			my_location = "121.55991255833,31.179819344057";
		}
		String[] str = my_location.split(",");
		if (str == null || str.length < 2) {
			return;
		}
		double ln1 = UtilTool.toDouble(str[0]);
		double la1 = UtilTool.toDouble(str[1]);
	}
	
	/**
	 * 计算列表关联的距离
	 */
	public static void setPlaceData(String my_location, List<PlaceInfo> place_list, float price, String class_name) {
		if (UtilTool.isExtNull(place_list)) {
			return;
		}
		if (UtilTool.isNull(my_location)) {
			my_location = "121.55991255833,31.179819344057";
		}
		String[] str = my_location.split(",");
		if (str == null || str.length < 2) {
			return;
		}
		double ln1 = UtilTool.toDouble(str[0]);
		double la1 = UtilTool.toDouble(str[1]);
		for (PlaceInfo place : place_list) {
			// Changes each item in place; every place gets the same class name and price.
			place.setDistance(getDistance(la1, ln1, place.getLocation()));
			place.setClass_name(class_name);
			place.setPrice(price);
		}
	}
	
	/**
	 * 计算列表关联的距离
	 */
	public static String getDistance(String my_location, String coach_location) {
		if (UtilTool.isNull(my_location)) {
			my_location = "121.55991255833,31.179819344057";
		}
		
		if (UtilTool.isNull(coach_location)) {
			return "未知";
		}
		
		String[] str1 = my_location.split(",");
		if (str1 == null || str1.length < 2) {
			return "未知";
		}
		
		String[] str2 = coach_location.split(",");
		if (str2 == null || str2.length < 2) {
			return "未知";
		}
		
		double ln1 = UtilTool.toDouble(str1[0]);
		double la1 = UtilTool.toDouble(str1[1]);
		double ln2 = UtilTool.toDouble(str2[0]);
		double la2 = UtilTool.toDouble(str2[1]);
		// The strings put longitude first, but XYmatch.getDistance takes latitude first, so each
		// pair is passed in swapped order.
		return XYmatch.getDistance(la1, ln1, la2, ln2);
	}
	
	/**
	 * 计算列表关联的距离
	 */
	private static String getDistance(double la1, double ln1, String location) {
		if (UtilTool.isNull(location)) {
			return "未知";
		}
		
		String[] str = location.split(",");
		if (str == null || str.length < 2) {
			return "未知";
		}
		
		double ln2 = UtilTool.toDouble(str[0]);
		double la2 = UtilTool.toDouble(str[1]);
		return XYmatch.getDistance(la1, ln1, la2, ln2);
	}
}
