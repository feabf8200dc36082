package com.evnetor.ui;

import com.evnetor.bean.LiveInfo;
import com.evnetor.bean.UserBean;

import java.util.List;

/**
 * Live screen callbacks; playSucc passes the play URL, the anchor's user id, the live id and the
 * brand id in one call.
 */
public interface ILiveView {
	void setData(List<LiveInfo> list);
	void playSucc(String play_url, int live_user_id, String live_id, int brand_id);
	void playFail(String msg);
	void setLiveUser(List<UserBean> list);
}
