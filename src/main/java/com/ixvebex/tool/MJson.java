/*
 * Converts between Java objects, JSON text and JSON trees using fastjson, and also accepts
 * org.json objects as input by serializing them to text first. Every method catches exceptions,
 * prints them and returns null instead of throwing, except toJson, which returns an empty string.
 */
package com.ixvebex.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

import org.json.JSONObject;

/**
 * 解析json
 */
public class MJson {

	/**
	 * 对象转json
	 */
	public static String toJson(Object obj) {
		String str = "";
		try {
			str = JSON.toJSONString(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * json转对象
	 */
	@SuppressWarnings("hiding")
	public static <T> T jsonToObj(JSONObject json, Class<T> clazz) {
		if (json != null) {
			try {
				return JSON.parseObject(json.toString(), clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * json转对象
	 */
	@SuppressWarnings("hiding")
	public static <T> T jsonToObj(String jsonString, Class<T> clazz) {
		T t = null;
		try {
			// A null jsonString throws inside the try, so the result is null rather than an
			// exception.
			t = JSON.parseObject(jsonString.toString(), clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * json转list
	 */
	@SuppressWarnings("hiding")
	public static <T> List<T> jsonToList(JSONObject json, Class<T> clazz) {
		if (json != null) {
			try {
				// An object converts to a list holding that one object.
				return JSON.parseArray("[" + json.toString() + "]", clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * json转list
	 */
	@SuppressWarnings("hiding")
	public static <T> List<T> jsonToList(String jsonString, Class<T> clazz) {
		List<T> list = null;
		try {
			// Text holding a single object rather than an array is not wrapped in brackets here,
			// unlike the JSONObject overload.
			list = JSON.parseArray(jsonString, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * jsonString 转jsonObj
	 */
	public static com.alibaba.fastjson.JSONObject parseObj(String jsonString) {
		com.alibaba.fastjson.JSONObject jsonObj = null;
		try {
			jsonObj = JSON.parseObject(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * jsonString 转jsonArray
	 */
	public static JSONArray parseArray(String jsonString) {
		JSONArray jsonArray = null;
		try {
			jsonArray = JSON.parseArray(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

}
