package com.evnetor.ui;

import com.evnetor.bean.GoodsInfo;

/**
 * Callback contract delivering one GoodsInfo, plus the cart-add outcome as a bare success or a
 * failure message.
 */
public interface IGoodsInfoView {
	void setData(GoodsInfo info);
	void addShopCartSucc();
	void addShopCartFail(String msg);
}
