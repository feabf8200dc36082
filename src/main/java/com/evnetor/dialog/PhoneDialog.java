/*
 * Confirms a phone call: shows a display label and, on confirm, dials a separate number through
 * ACTION_CALL. setName feeds the label that is read once in onCreate, while setNumber is read only
 * when confirm is tapped, so the label must be set before the first show. Either value falls back
 * to a built-in default when UtilTool.isNull reports it empty.
 */
package com.evnetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnetor.R;
import com.evnetor.tool.UtilTool;

public class PhoneDialog extends Dialog {
	private Button btnConfirm, btnCancel;
	private TextView txt_number;
	/**
	 * The digits actually dialed, distinct from name, which is only the text shown.
	 */
	private String number = "";
	private String name = "";

	public PhoneDialog(Context context) {
		super(context, R.style.confirmDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone);
		initView();
	}

	public void setNumber(String number){
		this.number=number;
	}
	private void initView() {
		txt_number = (TextView) findViewById(R.id.txt_number);
		// Read only here in onCreate, so a later setName has no effect on a dialog already
		// created.
		if (UtilTool.isNull(name)) {
			name = "4000-123-456";
		}
		txt_number.setText(name);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new Click());
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new Click());
	}

	/**
	 * Builds a tel: URI from number and starts it from the dialog's context; the default is
	 * applied at click time, so setNumber may be called any time before confirm.
	 */
	private void toPhone() {// 呼叫
		if (UtilTool.isNull(number)) {
			number = "4000123456";
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ number));
		getContext().startActivity(intent);
	}

	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both buttons close the dialog; only the confirm button goes on to call.
			dismiss();
			if (v == btnConfirm) {
				toPhone();
			}
		}
	}

	public void setName(String name) {
		this.name = name;
	}
}
