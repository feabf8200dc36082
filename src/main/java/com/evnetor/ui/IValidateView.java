package com.evnetor.ui;

/**
 * Callback contract in which sendSucc carries an int, while validation success and failure both
 * carry message strings.
 */
public interface IValidateView {
	void sendSucc(int left);
	void sendFail(String msg);
	void validateSucc(String msg);
	void validateFail(String msg);
}
