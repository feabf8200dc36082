package com.evnetor.ui;

import com.evnetor.bean.RefundInfo;

/**
 * Callback contract delivering a RefundInfo; add success carries an int id, and update success
 * carries nothing.
 */
public interface IRefundOpeView {
	void setData(RefundInfo info);
	void addSucc(int id);
	void addFail(String msg);
	void uptSucc();
	void uptFail(String msg);
}
