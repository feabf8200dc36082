/*
 * Shows the sexy_choose layout in the confirmDialog style. Two tappable texts share one Click
 * handler, which closes the dialog and reports which text was tapped to the listener given to
 * setListener.
 */
package com.evnetor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnetor.R;

/**
 * 性别选择框：点【男】回调1，点【女】回调2，然后关闭
 */
public class ChooseDialog extends Dialog {

	private DialogListener listener;
	private TextView txt_boy;
	private TextView txt_girl;

	public ChooseDialog(Context context) {
		super(context, R.style.confirmDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sexy_choose);
		txt_boy = (TextView) findViewById(R.id.txt_boy);
		txt_boy.setOnClickListener(new Click());
		txt_girl = (TextView) findViewById(R.id.txt_girl);
		txt_girl.setOnClickListener(new Click());
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dismiss();
			if (listener != null) {
				// Anything other than txt_boy reports 2, and only the two texts carry this
				// handler. dismiss runs first, so the dialog closes whether or not a listener is
				// set.
				listener.operate(v == txt_boy ? 1 : 2);
			}
		}
	}

	/**
	 * 选择性别的回调
	 */
	public interface DialogListener {
		/**
		 * @param sex 1 男，2 女
		 */
		void operate(int sex);
	}
}
