package com.evnetor.ui.live;

import android.os.Bundle;
import android.widget.TextView;

import com.evnetor.BasePActivity;
import com.evnetor.R;

/**
 * 直播间信息：显示直播的播放地址 path
 */
public class LiveInfoActivity extends BasePActivity {

	// Stand-in for the video surface: no renderer can be had, so it shows the path that would
	// play.
	private TextView videoView;
	
	private String path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_info_activity);
		path = getIntent().getStringExtra("path");
		
		videoView = (TextView) findViewById(R.id.videoView);
		videoView.setText("直播画面\n" + path);
	}
}
