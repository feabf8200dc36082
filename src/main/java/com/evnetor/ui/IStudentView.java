package com.evnetor.ui;

import com.evnetor.bean.StuClassInfo;

/**
 * Callback contract delivering one StuClassInfo, plus the add outcome as a bare success or a
 * failure message.
 */
public interface IStudentView {
	void setData(StuClassInfo info);
	void addScheSucc();
	void addScheFail(String msg);
}
