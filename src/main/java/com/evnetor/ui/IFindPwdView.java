package com.evnetor.ui;

/**
 * Callback contract with two success/failure pairs; sendSucc carries an int, and each failure
 * carries a message.
 */
public interface IFindPwdView {
	void sendSucc(int left);
	void sendFail(String msg);
	void uptSucc();
	void uptFail(String msg);
}
