package com.evnetor.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixvebex.tool.MToast;
import com.evnetor.R;
import com.evnetor.bean.ImageBean;
import com.evnetor.listener.ChoseImageListener;

import java.util.ArrayList;

/**
 * Photo chooser for the action com.klxc.ui.settings.action.CHOSE_PHOTOS. It starts from the paths
 * given in EXTRA_PHOTO_PATHS, lets the user tick up to EXTRA_PHOTO_LIMIT images in the grid, and
 * returns the whole selection in EXTRA_PHOTO_PATHS.
 */
public class PickImagesActivity extends FragmentActivity implements ChoseImageListener {

	private TextView txt_count;
	
	private int limit;
	private ArrayList<String> paths;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_images);
		initIntent();
		initView();
	}
	
	private void initIntent() {
		Intent i = getIntent();
		limit = i.getIntExtra(Constant.EXTRA_PHOTO_LIMIT, 3);
		paths = i.getStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS);
		if (paths == null) {
			paths = new ArrayList<String>();
		}
	}
	
	private void initView() {
		txt_count = (TextView) findViewById(R.id.txt_count);
		showCount();
		
		// After a configuration change the fragment manager restores the existing fragment, so a
		// new one is added only when the frame is empty.
		if (getSupportFragmentManager().findFragmentById(R.id.photo_frame) == null) {
			ImageGridFragment fragment = new ImageGridFragment();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList(Constant.EXTRA_PHOTO_PATHS, paths);
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.photo_frame, fragment).commit();
		}
	}
	
	private void showCount() {
		// Shows chosen over limit, for example "2/3".
		txt_count.setText(paths.size() + "/" + limit);
	}
	
	public void toBack(View view) {
		finish();
	}
	
	/**
	 * 完成：返回全部已选图片
	 */
	public void toDone(View view) {
		Intent data = new Intent();
		data.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, paths);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onSelected(ImageBean data) {
		// Refuses once the count reaches limit. With limit 3 and three paths, a fourth tap shows
		// the toast and returns false, so the grid leaves that image unticked.
		if (paths.size() >= limit) {
			MToast.show(this, "最多只能选" + limit + "张哦～");
			return false;
		}
		paths.add(data.getPath());
		showCount();
		return true;
	}

	@Override
	public boolean onCancelSelect(ImageBean data) {
		// Always agrees, and removes the first matching path.
		paths.remove(data.getPath());
		showCount();
		return true;
	}
}
