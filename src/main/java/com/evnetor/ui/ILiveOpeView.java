package com.evnetor.ui;

import com.evnetor.bean.BrandInfo;
import com.evnetor.bean.LiveInfo;

import java.util.List;

/**
 * Callback contract delivering a BrandInfo list, and the start outcome as a LiveInfo or a failure
 * message.
 */
public interface ILiveOpeView {
	void setData(List<BrandInfo> list);
	void startSucc(LiveInfo live);
	void startFail(String msg);
}
