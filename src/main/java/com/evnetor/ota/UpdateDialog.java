/*
 * Dialog that shows the update notes and version name and, when the update button is tapped,
 * starts an APK download. setInfo must be called before the dialog is first shown, because
 * onCreate writes the text fields into the views only once. A later setInfo still changes the URL
 * used on click, but not the text on screen.
 */
package com.evnetor.ota;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvebex.download.ApkDownLoad;
import com.evnetor.R;

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener{
	private Context mContext;
	private String apkUrl;
	private String info;
	private String version;
	
	public UpdateDialog(Context context) {
		// Uses the confirmDialog style; the second constructor lets a caller choose another theme.
		super(context, R.style.confirmDialog);
		mContext = context;
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	public void setInfo(String info,String apkUrl,String version){
		this.info 		= info;
		this.apkUrl 	= apkUrl;
		this.version	= version;
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download);
		initView();
	}

	private void initView() {
		TextView txtInfo = (TextView) findViewById(R.id.txt_info);
		// Concatenating with an empty string shows the text "null" instead of failing when setInfo
		// was never called.
		txtInfo.setText("" + info);
		TextView txtUpdate = (TextView) findViewById(R.id.txt_update);
		txtUpdate.setOnClickListener(this);
		TextView txtClose = (TextView) findViewById(R.id.txt_close);
		txtClose.setOnClickListener(this);
		TextView txtVersion = (TextView) findViewById(R.id.txt_version);	
		txtVersion.setText("欢迎升级快来学车v"+version);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_update:
			// The dialog closes right after the download attempt, whether or not a download
			// actually started, for example when there is no SD card.
			doDownLoadApk(apkUrl);
			cancel();
			break;
		case R.id.txt_close:
			cancel();
			break;
		}
	}


	/**
	 * 开始下载
	 */
	private void doDownLoadApk(String apkUrl) {
		// Downloads only when external storage is mounted; otherwise IsSDCard has already shown
		// its own toast and nothing more happens.
		if (IsSDCard()) {
			Toast.makeText(mContext, "开始下载", Toast.LENGTH_LONG).show();
		  
			try {
				// Exceptions from creating or starting the download are printed and swallowed, so
				// the start toast has already appeared even if this fails.
				new ApkDownLoad(mContext, apkUrl, "快来学车").execute();
			}  catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	
	/** 判断SD卡是否插入 */
	private boolean  IsSDCard() {
		// Only an exact MEDIA_MOUNTED state passes, so storage mounted read-only counts as absent.
		boolean bIsSdCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!bIsSdCard) {
			Toast.makeText(mContext, "没有SD卡,无法更新...", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
}
