package com.ixvebex.bean;

/**
 * 后台返回结果 {"code": 0, "msg": "", "data": ...}，code 为 0 表示成功；
 * data 保存为 json 文本
 */
public class MResult {

	private int code;
	private String msg;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
