package com.evnetor.ui;

import com.evnetor.bean.LiveInfo;
import com.evnetor.bean.UserBean;

import java.util.List;

/**
 * Live screen callbacks; playSucc passes url, type, title and id in one call.
 */
public interface ILiveView {
	void setData(List<LiveInfo> list);
	void playSucc(String url, int type, String title, int id);
	void playFail(String msg);
	void setLiveUser(List<UserBean> list);
}
