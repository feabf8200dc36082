package com.ixvebex.bean;

/**
 * 请求参数 key/value
 */
public class MParameter {

	private String key;
	private Object value;

	public MParameter(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

}
