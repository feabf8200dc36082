package com.evnetor.ui;

import com.evnetor.bean.StuTimeInfo;
import com.evnetor.bean.WalletInfo;

/**
 * Callback contract delivering StuTimeInfo and WalletInfo separately, plus the buy-time outcome as
 * a bare success or a failure message.
 */
public interface IStuTimeView {
	void setStuTimeInfo(StuTimeInfo info);
	void setWalletInfo(WalletInfo info);
	void buyTimeSucc();
	void buyTimeFail(String msg);
}
