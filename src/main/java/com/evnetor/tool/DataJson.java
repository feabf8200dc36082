package com.evnetor.tool;

import com.alibaba.fastjson.JSONObject;
import com.ixvebex.tool.MJson;

public class DataJson {
	public static String getJson(String result) {
		if (!UtilTool.isNull(result)) {
			JSONObject json = MJson.parseObj(result);
			if (json != null) {
				// Returns the "data" member as text, or "" when result is empty or does not parse.
				return json.get("data").toString();
			}
		}
		return "";
	}
}
