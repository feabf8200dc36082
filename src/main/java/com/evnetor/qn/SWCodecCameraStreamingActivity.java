package com.evnetor.qn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.TextView;

import com.evnetor.BasePActivity;
import com.evnetor.R;
import com.evnetor.constant.ReceiveAction;

/**
 * Camera preview and publisher for the anchor's live. pub_url carries the publish address after a
 * "URL:" prefix. ChatActivity opens on top of it, switches the camera through the
 * com.action.ACTION_SWITCH_CAMERA broadcast and finishes it through activity.
 */
public class SWCodecCameraStreamingActivity extends BasePActivity {

	/** 推流页面，存活期间有值 **/
	public static Activity activity;

	private static final String URL_PREFIX = "URL:";

	// Stand-in for the camera preview and the publisher: no camera or streaming SDK can be had, so
	// it shows the address that would be published and which camera is on.
	private TextView mCameraPreview;

	private String publishUrl;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_streaming);
		activity = this;

		String pubUrl = getIntent().getStringExtra("pub_url");
		if (pubUrl != null && pubUrl.startsWith(URL_PREFIX)) {
			publishUrl = pubUrl.substring(URL_PREFIX.length());
		} else {
			publishUrl = pubUrl;
		}

		mCameraPreview = (TextView) findViewById(R.id.cameraPreview_surfaceView);
		showCamera();

		registerFilter();
	}

	/**
	 * 前后摄像头切换
	 */
	private void switchCamera() {
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		} else {
			cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}
		showCamera();
	}

	// Stand-in: shows what the preview and the publisher would be doing.
	private void showCamera() {
		String camera = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? "前置摄像头" : "后置摄像头";
		mCameraPreview.setText("推流中\n" + publishUrl + "\n" + camera);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		if (activity == this) {
			activity = null;
		}
	}

	private void registerFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ReceiveAction.ACTION_SWITCH_CAMERA);
		registerReceiver(mReceiver, filter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ReceiveAction.ACTION_SWITCH_CAMERA.equals(intent.getAction())) {
				switchCamera();
			}
		}
	};
}
