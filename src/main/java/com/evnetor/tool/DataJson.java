package com.evnetor.tool;

import com.alibaba.fastjson.JSONObject;
import com.ixvebex.tool.MJson;

public class DataJson {
	public static String getJson(String result) {
		if (!UtilTool.isNull(result)) {
			JSONObject json = MJson.parseObj(result);
			if (json != null) {
				// Returns the "data" member as text, or "" when result is empty, does not parse or has no data.
				return UtilTool.toString(json.get("data"));
			}
		}
		return "";
	}
}
