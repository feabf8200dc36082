package com.evnetor.ui;

import com.evnetor.bean.ShopCartInfo;

import java.util.List;

/**
 * Callback contract delivering a ShopCartInfo list; update and delete each report a bare success
 * or a failure message.
 */
public interface IShopCartView {
	void setData(List<ShopCartInfo> list);
	void uptSucc();
	void uptFail(String msg);
	void delSucc();
	void delFail(String msg);
}
