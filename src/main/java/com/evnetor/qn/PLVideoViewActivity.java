package com.evnetor.qn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnetor.BasePActivity;
import com.evnetor.R;
import com.evnetor.constant.ReceiveAction;
import stubs.player.VideoSurface;

/**
 * Player for the live at path. ChatActivity opens on top of it and finishes it through activity.
 */
public class PLVideoViewActivity extends BasePActivity {

	/** 播放页面，存活期间有值 **/
	public static Activity activity;

	// Stand-in for the video surface: no renderer can be had, so it shows the path that would
	// play.
	private VideoSurface mVideoView;

	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pl_video_view);
		activity = this;

		path = getIntent().getStringExtra("path");

		mVideoView = (VideoSurface) findViewById(R.id.VideoView);
		mVideoView.setText("播放中\n" + path);
		mVideoView.setOnCompletionListener(new VideoSurface.OnCompletionListener() {
			@Override
			public void onCompletion() {
				sendBroadcast(new Intent(ReceiveAction.ACTION_PLAY_FINISH));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activity == this) {
			activity = null;
		}
	}
}
