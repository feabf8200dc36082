package com.evnetor.ui;

import com.evnetor.bean.CoachBean;

import java.util.List;

/**
 * Callback contract delivering a list of CoachBean items to its implementer.
 */
public interface IIndexView {
	void setData(List<CoachBean> list);
}
