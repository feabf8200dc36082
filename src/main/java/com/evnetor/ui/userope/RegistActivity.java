/*
 * First step of phone registration: it reads a phone number, checks it, and asks the presenter to
 * send a verification SMS. On success the presenter calls back sendSucc, which opens
 * RegistGuideActivity with the returned id and the phone number. The number field is written on
 * each tap, so it holds the last number that was tapped.
 */
package com.evnetor.ui.userope;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.bean.UserBean;
import com.evnetor.presenter.RegistPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IRegisterView;

/***
 * 注册-输入手机号
 */
public class RegistActivity extends BaseActivity implements IRegisterView, View.OnClickListener{
	
	private Button btn_get;
	private EditText edt_number;
	private RegistPresenter presenter;
	
	// 输入手机号
	private String number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		initViews();
		presenter = new RegistPresenter(mContext, this);
	}
	
	void initViews(){
		btn_get = (Button) this.findViewById(R.id.btn_get);
		edt_number = (EditText) this.findViewById(R.id.edt_number);
		
		btn_get.setOnClickListener(this);
	}

	@Override
	public void sendSucc(int id) {
		Intent intent = new Intent(mContext, RegistGuideActivity.class);
		intent.putExtra("id", id);
		// The phone is the number checked in onClick and sent the code, not the field as it is now.
		intent.putExtra("phone", number);
		startActivity(intent);
	}
	@Override
	public void sendFail(String msg) {
		MToast.show(mContext, msg);
	}
	/**
	 * This screen only requests the SMS, so the two registration callbacks of IRegisterView do
	 * nothing here.
	 */
	@Override
	public void registSucc(UserBean user) {
		
	}
	@Override
	public void registFail(String msg) {
	}
	
	
	
	@Override
	public void onClick(View arg0) {
		// A null or empty entry gives the "phone null" toast. Any other entry needs exactly 11
		// characters; for example, 10 digits gives the regist_toast message and no request.
		number = UtilTool.toString(edt_number.getText());
		if (!UtilTool.isNull(number)) {
			if (number.length() == 11) {
				presenter.sendSms(number, 1);
			}else {
				MToast.show(mContext, getString(R.string.regist_toast));
			}
		}else {
			MToast.show(mContext, getString(R.string.regist_phone_null));
		}
	}
}
