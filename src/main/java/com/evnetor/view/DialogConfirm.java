/*
 * Keeps the title in a field, so setTitle works before the dialog's views exist. onCreate runs
 * when the dialog is first created; it applies the stored title and gives both buttons one Click
 * handler. That handler dismisses first and calls the listener only for the confirm button.
 */
package com.evnetor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnetor.R;

/**
 * 确认框：显示标题，点【确定】关闭并回调ConfirmDialogListener.operate，点【取消】只关闭
 */
public class DialogConfirm extends Dialog {

	private String title;
	private ConfirmDialogListener listener;
	private TextView txt_title;
	private Button btn_cancel;
	private Button btn_confirm;

	public DialogConfirm(Context context) {
		super(context, R.style.confirmDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(title);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new Click());
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new Click());
	}

	/**
	 * 设置标题，可在show()前后调用
	 */
	public void setTitle(String title) {
		// Takes a String, so it overloads Dialog.setTitle(CharSequence) rather than overriding it;
		// only String arguments reach this version.
		this.title = title;
		// txt_title is null until onCreate, which then reads the stored field.
		if (txt_title != null) {
			txt_title.setText(title);
		}
	}

	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dismiss();
			if (v == btn_confirm && listener != null) {
				listener.operate();
			}
		}
	}

	/**
	 * 点击确定的回调
	 */
	public interface ConfirmDialogListener {
		void operate();
	}
}
