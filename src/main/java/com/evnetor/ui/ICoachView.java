/*
 * Callback contract delivering a list of CoachBean items to its implementer.
 */
package com.evnetor.ui;

import com.evnetor.bean.CoachBean;

import java.util.List;

public interface ICoachView {
	void setData(List<CoachBean> list);
}
