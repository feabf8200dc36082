package com.evnetor.ui;

import com.evnetor.bean.ManagerBean;

/**
 * Callback contract delivering one ManagerBean to its implementer.
 */
public interface IManagerView {
	void setData(ManagerBean info);
}
