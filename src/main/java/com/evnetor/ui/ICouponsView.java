/*
 * Callback contract delivering a list of CouponsInfo items to its implementer.
 */
package com.evnetor.ui;

import com.evnetor.bean.CouponsInfo;

import java.util.List;

public interface ICouponsView {
	void setData(List<CouponsInfo> list);
}
