/*
 * Offers a choice between two contact options and a cancel button, shown as a full-width sheet at
 * the bottom of the screen. Tapping either option closes this dialog and opens a PhoneDialog: the
 * phone row uses PhoneDialog's own defaults, the customer row supplies its own number and display
 * label.
 */
package com.evnetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evnetor.R;

public class ServiceDialog extends Dialog {

	private RelativeLayout rlCustomer;
	private RelativeLayout rlPhone;
	private Context mContext;
	private Button btnCancel;

	public ServiceDialog(Context context) {
		super(context, R.style.confirmDialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_service);
		initView();
		setParams();
	}

	private void initView() {

		rlCustomer = (RelativeLayout) findViewById(R.id.rl_customer);
		rlCustomer.setOnClickListener(new Click());
		rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		rlPhone.setOnClickListener(new Click());
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new Click());

	}

	/**
	 * Pins the window to the bottom edge and sets the layout width to the display's pixel width;
	 * errors are only printed.
	 */
	private void setParams() {
		try {
			Window dialogWindow = getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);

			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

			getWindow().getAttributes().width = dm.widthPixels; // 设置宽度

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void toPhone() {
		PhoneDialog dialog;
		dialog = new PhoneDialog(mContext);
		dialog.show();
	}

	/**
	 * Sets both the dialed digits and the label before show, because PhoneDialog reads the label
	 * in its onCreate.
	 */
	private void toCustom() {
		PhoneDialog dialog;
		dialog = new PhoneDialog(mContext);
		dialog.setNumber("02155550123");
		dialog.setName("021-55550123");
		dialog.show();
	}

	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dismisses before branching so this sheet is gone before any PhoneDialog appears.
			dismiss();
			if (v == rlPhone) {
				toPhone();
			} else if (v == rlCustomer) {
				toCustom();
			} else if (v == btnCancel) {
				dismiss();
			}
		}
	}
}
