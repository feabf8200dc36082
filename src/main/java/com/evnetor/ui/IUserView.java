package com.evnetor.ui;

/**
 * Callback contract reporting login as a bare finish or a failure message.
 */
public interface IUserView {
	void loginFinish();
	void loginFail(String msg);
}
