package com.evnetor.ui;

import com.evnetor.bean.ScheduleBean;

import java.util.List;

/**
 * Callback contract delivering a ScheduleBean list; cancel and evaluate each report a bare success
 * or a failure message.
 */
public interface IScheOpeView {
	void setData(List<ScheduleBean> list);
	void cancelSucc();
	void evaluateSucc();
	void canceleFail(String msg);
	void evaluateFail(String msg);
}
