/*
 * Root activity for the app's screens. onCreate keeps the activity as mContext, hides the title
 * bar and loads stored user info when no user is logged in. onResume and onPause report page and
 * session timing to the analytics agent under a name StatTool derives from the activity. toBack
 * closes the screen and can be bound as a view click handler.
 */
package com.evnetor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evnetor.tool.StatTool;
import com.evnetor.ui.userope.User;
import com.evnetor.ui.userope.UserData;
import com.umeng.analytics.MobclickAgent;

public abstract class BasePActivity extends Activity {

	protected Context mContext;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // requestWindowFeature must run before any content view is set, so subclasses call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initUser();
    }
	
	public void toBack(View view) {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getPageName()); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getPageName()); //统计页面
		MobclickAgent.onPause(this);
	}
	
	private void initUser() {
		if(!User.isLogin()) {
			UserData.initUserInfo(mContext);
		}
	}
	
	private String getPageName() {
		return StatTool.getActivityName(mContext);
	}
}
