/*
 * Drives the settings screen, showing the size of the app cache directory, the current version
 * with a note when a newer stored update code exists, and a logout entry only for logged-in users.
 * Feedback and the user center require login, and otherwise send the user to the login screen.
 * Clearing the cache deletes on a worker thread and posts a message to the main-thread handler,
 * which closes the progress dialog and re-reads the size. Logout clears stored user data,
 * broadcasts a logout action and closes the screen.
 */
package com.evnetor.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.constant.Preference;
import com.evnetor.constant.ReceiveAction;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.ota.OpeUpdate;
import com.evnetor.tool.DataCleanUtil;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.my.UserInfoActivity;
import com.evnetor.ui.userope.User;
import com.evnetor.ui.userope.UserData;
import com.evnetor.view.DialogConfirm;

import java.io.File;

public class SettingsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The app's cache directory. onCreate sets it before initData reads its size, and toClear
	 * deletes under it.
	 */
	private File file;
	private LinearLayout ll_usercenter;
	private LinearLayout btn_logout;
	private TextView tv_datasize;
	private TextView txt_version;
	private String dataSize;
	private WaitDialog progressdialog;

	/**
	 * Request code used when opening the user info screen.
	 */
	private final int REQUEST_MODIFY = 0x01;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);

		file = mContext.getCacheDir();

		initView();
		initData();
	}

	private void initView() {
		tv_datasize = (TextView) findViewById(R.id.tv_datasize);
		txt_version = (TextView) findViewById(R.id.txt_version);

		SharedPreferences share = getSharedPreferences(
				Preference.Pref_OTA, MODE_PRIVATE);
		btn_logout = (LinearLayout) findViewById(R.id.btn_logout);
		if (User.isLogin()) {
			btn_logout.setVisibility(View.VISIBLE);
		} else {
			btn_logout.setVisibility(View.GONE);
		}
		// The stored update code defaults to 0, so with nothing stored no note appears. A stored
		// 12 against an installed 10 appends the new-version note to the label.
		int code = share.getInt(Preference.OTA_Code, 0);
		int curCode = UtilTool.getVersionCode(mContext);
		String str = "V"+UtilTool.getVersionName(mContext);
		if (code > curCode) {
				str += " (有新版本)";
		}
		txt_version.setText(str);
		
		ll_usercenter = (LinearLayout) findViewById(R.id.ll_usercenter);
		ll_usercenter.setOnClickListener(this);
	}

	private final static int DELETE_OK = 0;

	/**
	 * Any failure while measuring is caught and leaves the label unchanged. It returns the last
	 * measured size string, which is null if nothing has been measured yet.
	 */
	private String initData() {
		try {
			dataSize = DataCleanUtil.getCacheSize(file);
			tv_datasize.setText(dataSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataSize;
	}

	public void toFackback(View view) {
		if(!User.isLogin()){
			Forward.toLogin(mContext);
		}else{
			Intent i = new Intent();
			i.setClass(mContext, FeedbackActivity.class);
			startActivity(i);
		}
	}

	public void toAbout(View view) {
		Forward.toAbout(mContext);
	}

	public void toClear(View view) {
		progressdialog = new WaitDialog(mContext, R.style.confirmDialog);
		progressdialog.setTitle("清除中...");
		progressdialog.setCanceledOnTouchOutside(false);
		progressdialog.show();
		// The dialog is shown first; the deletion then runs on its own thread, so the screen keeps
		// drawing, and reports back through this activity's handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (file != null) {
					DataCleanUtil.deleteFolderFile(file.getPath(), true);
					// The one-second delay keeps the dialog up at least that long before the size
					// is re-read.
					handler.sendEmptyMessageDelayed(DELETE_OK, 1000);
				}
			}
		}).start();
	}

	public void toUptVersion(View view) {
		OpeUpdate ope = new OpeUpdate(mContext);
		ope.uptVersion();
	}

	public void toLogout(View view) {
		DialogConfirm dialog=new DialogConfirm(mContext);
		dialog.setTitle("确定退出登录");
		dialog.setListener(new DialogConfirm.ConfirmDialogListener() {
			@Override
			public void operate() {
				logout();
			}
		});
		dialog.show();
	}

	/**
	 * User data is cleared before the logout broadcast goes out, and the screen closes last.
	 */
	private void logout(){
		UserData.clearUserInfoData(mContext);
		sendLogoutBroadcast();
		this.finish();
	}

	private void sendLogoutBroadcast(){
		Intent i = new Intent();
		i.setAction(ReceiveAction.ACTION_LOGOUT);
		sendBroadcast(i);
	}

	@Override
	public void onClick(View v) {
		// Only the user center row is registered with this listener.
		if (v == ll_usercenter) {
			toUserInfo();
		}
	}

	private void toUserInfo() {
		if(!User.isLogin()){
			Forward.toLogin(mContext);
		}else{
			Intent i = new Intent();
			i.setClass(mContext, UserInfoActivity.class);
			startActivityForResult(i, REQUEST_MODIFY);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can update views after the worker finishes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DELETE_OK) {
				if (progressdialog != null) {
					progressdialog.cancel();
				}
				// Re-reads the cache size so the label shows what remains after deletion.
				initData();
				MToast.show(mContext, "清除完成");
			}
		}
	};

}
