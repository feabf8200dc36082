package com.evnetor.ui;

import com.evnetor.bean.UserBean;

/**
 * Callback contract reporting registration as a UserBean or a message, and sending as an int or a
 * message.
 */
public interface IRegisterView {
	void registSucc(UserBean bean);
	void registFail(String msg);
	void sendSucc(int left);
	void sendFail(String msg);
}
