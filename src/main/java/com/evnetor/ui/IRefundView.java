package com.evnetor.ui;

import com.evnetor.bean.RefundBean;

import java.util.List;

/**
 * Callback contract delivering a RefundBean list, plus the cancel outcome as a bare success or a
 * failure message.
 */
public interface IRefundView {
	void setData(List<RefundBean> list);
	void cancelSucc();
	void cancelFail(String msg);
}
