package com.evnetor.ui;

import com.evnetor.bean.ScheTimeBean;

import java.util.List;

/**
 * Callback contract delivering a ScheTimeBean list; an add failure carries both an int code and a
 * message.
 */
public interface IScheduleView {
	void setData(List<ScheTimeBean> list);
	void addScheSucc();
	void addScheFail(int code, String msg);
}
