package com.evnetor.ui;

import com.evnetor.bean.ScheTiemBean;

import java.util.List;

/**
 * Schedule callbacks; addScheFail carries an int code as well as a message.
 */
public interface IScheduleView {
	void setData(List<ScheTiemBean> list);
	void addScheSucc();
	void addScheFail(int code, String msg);
}
