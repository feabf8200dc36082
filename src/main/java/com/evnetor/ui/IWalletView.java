package com.evnetor.ui;

import com.evnetor.bean.WalletInfo;

/**
 * Callback contract delivering WalletInfo, plus the returnTime outcome as a bare success or a
 * failure message.
 */
public interface IWalletView {
	void setWalletInfo(WalletInfo info);
	void returnTimeSucc();
	void returnTimeFail(String msg);
}
