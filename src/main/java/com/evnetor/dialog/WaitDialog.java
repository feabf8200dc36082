/*
 * Plain loading dialog showing an optional message under the dialog_wait layout. setTitle stores
 * the message, and onCreate applies it once, hiding the text view when UtilTool.isStrNull reports
 * it empty.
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

/**自定义dialog等待框
 * 
 */
public class WaitDialog extends Dialog {
	private String title;

	public WaitDialog(Context context) {
		super(context);
	}

	public WaitDialog(Context context,
					   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public WaitDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Must be called before the first show, since onCreate reads title only once.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wait);
		TextView tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		// Hiding rather than skipping setText keeps the layout free of an empty gap when no
		// message is given.
		if (UtilTool.isStrNull(title)) {
			tv_dialog.setVisibility(View.GONE);
		}
		tv_dialog.setText(title);
	}

}
