/*
 * Shows a bottom-sheet style chooser that lets the user pick an image from the gallery or take one
 * with the camera, or cancel. Either a caller-supplied click listener handles all three views, or
 * the inner Click routes them to selectPhoto, which closes the dialog and launches the matching
 * activity for a result on the host Activity. The public request codes let that Activity tell the
 * two results apart in its result callback.
 */
package com.evnetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvebex.tool.MToast;
import com.evnetor.R;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class CommentPhosSelectDlg extends Dialog {
	/**
	 * Request code for the gallery pick; the host Activity receives it back with the chosen image.
	 */
	public static final int SELECT_LOCAL = 0;
	/**
	 * Request code for the camera capture, kept distinct from SELECT_LOCAL so results can be told
	 * apart.
	 */
	public static final int SELECT_CAMER = 1;
	private static final int REQUEST_PICK_PHOTO = 2;
	/**
	 * Used both to cast to Activity when launching and to reach the PackageManager, so the
	 * built-in click path requires an Activity here or the cast throws ClassCastException.
	 */
	private Context context;
	private boolean isMultiSelected;
	private View.OnClickListener mOnClickListener;

	private TextView tvPhotoAlbum, tvSnapshot;
	private Button btnCancel;

	/**
	 * With a listener given, that listener receives clicks on the album, snapshot and cancel
	 * views, and none of the built-in launching or dismissing takes place.
	 */
	public CommentPhosSelectDlg(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.AgreeMentDialog);
		this.context = context;
		mOnClickListener = onClickListener;
	}

	/**
	 * Leaves mOnClickListener null, so onCreate wires the built-in Click handler.
	 */
	public CommentPhosSelectDlg(Context context) {
		super(context, R.style.AgreeMentDialog);
		this.context = context;
	}

	public CommentPhosSelectDlg(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_photo_select);

		tvPhotoAlbum = (TextView) findViewById(R.id.tv_photo_album);
		tvSnapshot = (TextView) findViewById(R.id.tv_snapshot);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		// Views are looked up after setContentView, so the listener choice can only be made here
		// in onCreate, not in the constructors.
		if (mOnClickListener == null) {
			tvPhotoAlbum.setOnClickListener(new Click());
			tvSnapshot.setOnClickListener(new Click());
			btnCancel.setOnClickListener(new Click());
		} else {
			tvPhotoAlbum.setOnClickListener(mOnClickListener);
			tvSnapshot.setOnClickListener(mOnClickListener);
			btnCancel.setOnClickListener(mOnClickListener);
		}
		setParams();
	}

	/**
	 * Centres the window vertically and offsets it by 200 pixels along y; any failure, such as a
	 * missing window, is only printed so the dialog still shows.
	 */
	private void setParams() {
		try {
			Window dialogWindow = getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
			lp.y = 200;
			dialogWindow.setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_photo_album:
				if (isMultiSelected) {
					selectPhoto(REQUEST_PICK_PHOTO);
				} else {
					selectPhoto(SELECT_LOCAL);
				}
				break;
			case R.id.tv_snapshot:
				if (isMultiSelected) {
					selectPhoto(REQUEST_PICK_PHOTO);
				} else {
					selectPhoto(SELECT_CAMER);
				}
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			}
		}
	}

	/**
	 * Dismisses first so the dialog is gone before the next activity comes up; the camera path
	 * checks for a handler before launching.
	 */
	private void selectPhoto(int requestCode) {
		dismiss();
		switch (requestCode) {
		case SELECT_LOCAL:
			Intent it = new Intent();
			it.setAction(Intent.ACTION_PICK);
			// Any image MIME type is accepted from the picker.
			it.setType("image/*");
			((Activity) context).startActivityForResult(it, requestCode);
			break;
		case SELECT_CAMER:
			Intent itCamer = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureBySafely(itCamer, requestCode);
			break;
		}

	}

	/**
	 * Resolves the intent against installed activities with MATCH_DEFAULT_ONLY before launching,
	 * so a device with no camera app gets a toast saying no camera was found instead of a failed
	 * start.
	 */
	private void captureBySafely(Intent it, int requestCode) {
		List<ResolveInfo> result = context.getPackageManager()
				.queryIntentActivities(it,
						PackageManager.MATCH_DEFAULT_ONLY);

		if (UtilTool.isExtNull(result)) {
			MToast.show(context, "没有找到相机");
		} else {
			((Activity) context).startActivityForResult(it, requestCode);
		}
	}

}
