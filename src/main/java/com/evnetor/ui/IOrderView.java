package com.evnetor.ui;

import com.evnetor.bean.OrderBean;

/**
 * Callback contract reporting an order outcome as an OrderBean or a failure message.
 */
public interface IOrderView {
	void orderSucc(OrderBean bean);
	void orderFail(String msg);
}
