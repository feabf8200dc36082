package com.evnetor.ui;

/**
 * Callback contract returning the new value after each change: an int sex, a birthday string or a
 * URL string.
 */
public interface IUserInfoView {
	void uptSexSucc(int sex);
	void uptBirthdaySucc(String birthday);
	void uptUrlSucc(String url);
}
