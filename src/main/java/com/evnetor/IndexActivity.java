/*
 * Launch screen. On create it loads user info, turns off debug modes and refreshes the login token
 * in the background. It also loads catalog data and the stored city and location. After a short
 * delay it opens either the guide or the main menu and finishes itself. The back key is dropped
 * while it shows, and the location connection is released on destroy.
 */
package com.evnetor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import cn.jpush.android.api.InstrumentedActivity;

import com.ixvebex.bean.MResult;
import com.ixvebex.config.MConfig;
import com.ixvebex.listener.MResultListener;
import com.evnetor.config.Config;
import com.evnetor.constant.Preference;
import com.evnetor.constant.ReceiveAction;
import com.evnetor.http.TokenHttp;
import com.evnetor.tool.AddressUtil;
import com.evnetor.ui.brand.CatalogData;
import com.evnetor.ui.userope.User;
import com.evnetor.ui.userope.UserData;
import com.umeng.analytics.MobclickAgent;

public class IndexActivity extends InstrumentedActivity {

	private Context mContext;
	
	/** Called when the activity is first created. */
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_activity);
		// The delayed runnables and the token callback use this context. The application context
		// outlives this activity, which finishes itself.
		mContext = getApplicationContext();
		initUser();
		MConfig.setDebug(false);
		MobclickAgent.setDebugMode(false);
		refreshToken();
		// The flag defaults to true, so with no stored value the guide is shown. This class only
		// reads the flag.
		if (getSharedPreferences(Preference.Pref_First, MODE_PRIVATE).getBoolean(Preference.First_Index, true)) {
			initGuide();
		} else {
			init();
		}
		initCataLog();
		initCity();
	}
	
	private void initUser() {
		UserData.initUserInfo(mContext);
	}
	
	/**
	 * Code 0 stores the new token and 6000 logs out. Any other code, or a null result, leaves
	 * the stored token as it is.
	 */
	private void refreshToken() {
		if(User.isLogin()) {
			TokenHttp http = new TokenHttp(mContext);
			http.refreshToken(User.getUserId(), User.getToken(), new MResultListener<MResult>() {

				@Override
				public void onResult(MResult result) {
					if(result != null) {
						if(result.getCode() == Config.SUCC) {
							UserData.saveToken(mContext, result.getData());
						} else if(result.getCode() == 6000) {
							logout();
						}
					}
				}
			});
		}
	}
	
	private void logout() {
		UserData.clearUserInfoData(mContext);
		Intent i = new Intent();
        i.setAction(ReceiveAction.ACTION_LOGOUT);
        sendBroadcast(i);
	}
	
	private void initGuide() {
		Handler dataHandler = new Handler();
        // The guide opens after 1000 ms and the menu after 1300 ms, counted from onCreate.
        dataHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent i = new Intent(mContext, IndexGuide.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				// finish keeps the launch screen out of the back stack, so going back from the
				// next screen does not return here.
				finish();
			}
		},1000);
	}
	
	private void init() {
		Handler dataHandler = new Handler();
        dataHandler.postDelayed(new Runnable() { 
			@Override
			public void run() {
				Intent i = new Intent();
				i.setClass(mContext, MenuMngActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}
		},1300);
	}
	
	private void initCity() {
		SharedPreferences share_city = mContext.getSharedPreferences(Preference.Pref_City, Context.MODE_PRIVATE);
		AddressUtil.setCity(share_city, mContext);
		AddressUtil.setLocation(mContext);
	}
	
	private void initCataLog() {
		CatalogData data = new CatalogData(mContext);
		data.init();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Returning false without calling super drops the back press, so the user can't
				// leave before the timed jump.
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what the AddressUtil calls in initCity set up.
		AddressUtil.unBindConnection();
	}
}
