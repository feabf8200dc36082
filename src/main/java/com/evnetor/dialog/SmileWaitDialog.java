/*
 * Loading dialog with an animated loading view and an optional message. The message is given
 * through setTitle before the first show; onCreate reads it once, starts the animation and hides
 * the text view when the message is empty.
 */
package com.evnetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnetor.R;
import com.evnetor.tool.UtilTool;
import com.evnetor.view.SmileLoadingView;

/**
 * 自定义dialog等待框
 * 
 */
public class SmileWaitDialog extends Dialog {
	private String title;

	public SmileWaitDialog(Context context) {
		super(context);
	}

	public SmileWaitDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SmileWaitDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * This String overload is chosen over Dialog's CharSequence setTitle for String arguments, so
	 * it only stores the text for onCreate and does not set a window title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_smile_wait);
		TextView tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		SmileLoadingView smileloading = (SmileLoadingView) findViewById(R.id.smileloading);
		// Started as soon as the layout is set, so the animation runs whenever the dialog is first
		// created.
		smileloading.start();
		// An empty message hides the text view entirely; setText still runs, so the view holds the
		// value either way.
		if (UtilTool.isStrNull(title)) {
			tv_dialog.setVisibility(View.GONE);
		}
		tv_dialog.setText(title);
	}

}
