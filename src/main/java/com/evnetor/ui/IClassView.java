/*
 * Callback contract delivering a list of LiveInfo items to its implementer.
 */
package com.evnetor.ui;

import com.evnetor.bean.LiveInfo;

import java.util.List;

public interface IClassView {
	void setData(List<LiveInfo> list);
}
