/*
 * Reads the value key from JSON text as a string.
 */
package com.ixvebex.tool;

import org.json.JSONObject;

public class MString {

	/**
	 * 获取json对象中的value值
	 */
	public static String getValue(String obj) {
		String value = "";
		try {
			JSONObject json = new JSONObject(obj);
			// For {"value":5} this gives "5"; bad JSON or a missing value key leaves the empty
			// default.
			value = json.get("value").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;

	}

}
