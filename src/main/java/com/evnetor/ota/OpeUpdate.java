/*
 * Checks the server for a newer app version and shows an UpdateDialog for it. uptVersion is the
 * manual check: it shows a toast when nothing is returned, and it prompts whenever the returned
 * code differs from the installed one. checkVersion waits 300 ms and then applies the policy the
 * server chose in down. That policy uses a private SharedPreferences file to remember the last
 * version code and the date of the last daily prompt. Both paths show a toast and stop when there
 * is no network.
 */
package com.evnetor.ota;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.bean.VersionBean;
import com.evnetor.constant.Preference;
import com.evnetor.http.OtaHttp;
import com.evnetor.tool.PreferenceTool;
import com.evnetor.tool.UtilTool;

import java.util.Date;

public class OpeUpdate {
	/**
	 * Policy codes matched against VersionBean.getType(): 0 never prompts, 1 prompts once per
	 * version code, 2 prompts at most once per day, and 3 and 4 prompt on every check.
	 */
	private final int down_no = 0;
	private final int down_one = 1;
	private final int down_eveday = 2;
	private final int down_eveone = 3;
	private final int down_ota = 4;
	
	private Context mContext;
	private OtaHttp ota;
	private SharedPreferences share;
	
	public OpeUpdate(Context context){
		mContext = context;
		ota = new OtaHttp(context);
		// Holds OTA_Code, the last version code received, and OTA_DATE, the day of the last daily
		// prompt; both persist across app restarts.
		share = context.getSharedPreferences(Preference.Pref_OTA, Context.MODE_PRIVATE);
	}
	
	//立即更新版本
	public void uptVersion(){
		if(!UtilTool.checkNetworkState(mContext)){
			Error();
			return;
		}
		if(ota != null){
			// Sends the installed version code; the callback treats a null bean as already up to
			// date.
			int code = UtilTool.getVersionCode(mContext);
			ota.getVersion(code, new MResultListener<VersionBean>() {
				
				@Override
				public void onResult(VersionBean t) {
					if(t == null){
						MToast.show(mContext, "当前为最新版本");
						return;
					}
					//保存当前的最新版本号
					setVerCode(t.getVersion_code());
					// The code is saved before downNow runs, but downNow compares against the
					// installed code, not the saved one, so this order does not change whether the
					// dialog appears.
					downNow(t);
				}
			});
		}
	}
	
	//依据后台更新方式更新
	public void checkVersion(){
		// new Handler() binds to the calling thread's Looper, so checkVersion must be called on a
		// thread that has one; the check runs 300 ms later on that thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getVersion();
			}
		}, 300);
	}
	
	private void getVersion(){
		if(!UtilTool.checkNetworkState(mContext)){
			Error();
			return;
		}
		if(ota != null){
			int code = UtilTool.getVersionCode(mContext);
			ota.getVersion(code, new MResultListener<VersionBean>() {
				
				@Override
				public void onResult(VersionBean t) {
					if(t == null){
						return;
					}
					// down must run before the code is saved, because the once-per-version policy
					// compares the stored code with the new one. Saving first would make them
					// equal and suppress the prompt. For example, with 5 stored and 6 from the
					// server, down sees 5 != 6 and prompts, then 6 is stored, so the next check
					// stays silent.
					down(t);
					//保存当前的最新版本号
					setVerCode(t.getVersion_code());
				}
			});
		}
		
	}
	
	//与当前应用版本不同时提示更新
	private void downNow(VersionBean ver){
		if(ver == null){
			return;
		}
		//取当前应用的版本号
		int curCode = UtilTool.getVersionCode(mContext);
		int newCode = ver.getVersion_code();
		// Any difference prompts, including a server code lower than the installed one.
		if(curCode == newCode){
			return;
		}
		createUpdateDialog(ver);
	}
		
	//依据后台更新方式更新
	private void down(VersionBean ver){
		if(ver == null){
			return;
		}
		int downType = ver.getType();
		switch (downType) {
		case down_no:
			break;
		case down_eveone://每次都强制更新
			setVerCode(ver.getVersion_code());
			createUpdateDialog(ver);
			break;
		case down_one://只更新一次
			// Reads 0 when nothing is stored yet, so the first check prompts unless the server's
			// code is 0.
			int curCode = share.getInt(Preference.OTA_Code, 0);
			int newCode = ver.getVersion_code();
			if(curCode == newCode){
				return;
			}
			createUpdateDialog(ver);
			break;
		case down_eveday:	
			String date = UtilTool.formatShortDate(new Date());
			String curDate = share.getString(Preference.OTA_DATE, "");
			// The first check on a new day stores today's date before showing the dialog, so later
			// checks on the same day compare equal and skip it.
			if(!date.equals(curDate)){
				setVerDate();
				createUpdateDialog(ver);
			}
			break;
		case down_ota:
			setVerCode(ver.getVersion_code());
			createUpdateDialog(ver);
			break;
		default:
			break;
		}
	}
	
	private void setVerCode(int code){
		PreferenceTool.putInt(share, Preference.OTA_Code, code);
	}
	
	private void setVerDate(){
		String date = UtilTool.formatShortDate(new Date());
		PreferenceTool.putString(share, Preference.OTA_DATE, date);
	}
		
	private void Error(){
		Toast.makeText(mContext, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
	}
	
	private void createUpdateDialog(VersionBean version){
		if(mContext == null || version == null){
			return;
		}
		String newVerName  	= version.getVersion_name();
		String updateContent = version.getVersion_info();
		// Turns literal backslash-n sequences in the server text into real line breaks;
		// version_info must be non-null because replace is called on it.
		updateContent = updateContent.replace("\\n", "\n");
		UpdateDialog dialog = new UpdateDialog(mContext);
		dialog.setInfo(updateContent, version.getVersion_url(),newVerName);
		dialog.show();
	}
}
