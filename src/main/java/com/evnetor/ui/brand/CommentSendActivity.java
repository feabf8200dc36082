/*
 * Screen for composing a comment with up to three photos. Tapping the first grid cell opens a
 * selection dialog; one button launches an external picker with the current paths, and the other
 * starts the camera writing to a new timestamped DCIM file. onActivityResult then updates the
 * shared images list, either replacing it with the picker's full selection or appending the path
 * saved in mCurrentPhotoPath, and pushes the list to the grid adapter. onCreate runs the steps in
 * a fixed order: layout, getGoodsPic, initViews, initData.
 */
package com.evnetor.ui.brand;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.FeedBackImageAdapter;
import com.evnetor.dialog.CommentPhosSelectDlg;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CommentSendActivity extends BaseActivity {
	public static final int SELECT_LOCAL = 0;
	public static final int SELECT_CAMER = 1;
	/**
	 * Must differ from REQUEST_CAPTURE_PHOTO (2), because onActivityResult tells the two kinds of
	 * result apart only by this code.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;

	private EditText etComment;
	private FeedBackImageAdapter mAdaper = null;
	private GridView grv_img;
	private ArrayList<String> images;
	private CommentPhosSelectDlg selectDlg;
	private ImageView imgPost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_send_activity);
		getGoodsPic();
		initViews();
		initData();
	}
	
	void initViews() {
		etComment = (EditText) findViewById(R.id.et_comment);
		imgGoodsPic = (ImageView) findViewById(R.id.img_goods_pic);
		grv_img = (GridView) findViewById(R.id.grv_img);
		// Starts empty; later, a picker result replaces this reference and each camera capture
		// appends to it.
		images = new ArrayList<String>();
		mAdaper = new FeedBackImageAdapter(this);
		grv_img.setAdapter(mAdaper);
		grv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first cell opens the dialog; taps on any other cell do nothing here.
				if (position == 0) {
					// Example: with 2 images the dialog opens, and with 3 the toast is shown
					// instead.
					if (images.size() >= 0 && images.size() < 3) {
						selectDlg = new CommentPhosSelectDlg(mContext,
								itemsOnClick);
						selectDlg.show();
					} else {
						MToast.show(mContext, "最多只能选3张哦～");
					}
				}
			}
		});
	}
	/**
	 * 
	 * 拍照
	 * */
	private void goCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile;
		// If the file cannot be created, the camera is not launched, so no capture result will
		// arrive.
		try {
			photoFile = createImageFile();
			Uri uri = Uri.fromFile(photoFile);
			// With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
			// returning it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
	}
	private static final int REQUEST_CAPTURE_PHOTO = 2; // 照相取图
	private String mCurrentPhotoPath;

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.ENGLISH).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + ".jpg";

		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		// mkdir creates only the last path level, and its failure becomes the IOException that
		// goCamera catches.
		if (!storageDir.exists()) {
			if (!storageDir.mkdir()) {
				throw new IOException();
			}
		}
		File image = new File(storageDir, imageFileName);
		// Kept in a field because the capture result carries no path; onActivityResult appends
		// this value to the list.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * 选择图片对话框
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Dismissed before dispatching, so the dialog closes whichever option is chosen.
			selectDlg.dismiss();
			switch (v.getId()) {
			// 本地相册
			case R.id.tv_photo_album:
				addPhotos();
				break;
			// 打开摄像头
			case R.id.tv_snapshot:
				goCamera();
				break;
			default:
				break;
			}
		}
	};
	
	private void addPhotos() {
		Intent i = new Intent("com.klxc.ui.settings.action.CHOSE_PHOTOS");
		// Passes the limit of 3 together with the current count and paths, so the picker can
		// account for photos already chosen.
		i.putExtra("com.klxc.setting.extra.PHOTO_LIMIT", 3);
		if (images != null && images.size() >= 0) {
			i.putExtra("com.klxc.setting.extra.PHOTO_SELECTED", images.size());
			i.putStringArrayListExtra("com.klxc.setting.extra.PHOTO_PATHS",
					images);
		}
		startActivityForResult(i, REQUEST_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_PHOTO) {
			// 选择器返回全部已选图片，整体替换
			images = data.getStringArrayListExtra("com.klxc.setting.extra.PHOTO_PATHS");
			mAdaper.swapDatas(images);
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_CAPTURE_PHOTO) {
			// Appends the path recorded by the most recent createImageFile call.
			images.add(mCurrentPhotoPath);
			mAdaper.swapDatas(images);
		}
	}
	
	private ImageView imgGoodsPic;
	
	void initData() {
		
	}
	void getGoodsPic() {
		
	}
	void toSend(View view) {
		
	}
}
