package com.evnetor.ui;

import com.evnetor.bean.OrderBean;

import java.util.List;

/**
 * Callback contract delivering an OrderBean list; cancel and confirm each report success with a
 * list index or failure with a message.
 */
public interface IOrderListView {
	void setData(List<OrderBean> list);
	void cancelSucc(int index);
	void cancelFail(String msg);
	void confirmSucc(int index);
	void confirmFail(String msg);
}
