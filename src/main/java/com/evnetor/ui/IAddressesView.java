/*
 * Callback contract delivering an AddressBean list, and the deletion outcome as an index or a
 * message.
 */
package com.evnetor.ui;

import com.evnetor.bean.AddressBean;

import java.util.List;

public interface IAddressesView {
	void setData(List<AddressBean> list);
	void delSucc(int index);
	void delFail(String msg);
}
