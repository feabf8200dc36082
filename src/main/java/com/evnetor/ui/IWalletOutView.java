package com.evnetor.ui;

import com.evnetor.bean.WalletInfo;

/**
 * Callback contract delivering WalletInfo and a boolean state, plus the walletOut outcome as a
 * bare success or a failure message.
 */
public interface IWalletOutView {
	void setWalletInfo(WalletInfo info);
	void hasWalletOut(boolean walletState);
	void walletOutSucc();
	void walletOutFail(String msg);
}
