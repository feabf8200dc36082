/*
 * Second registration step: it collects the SMS code, nickname, password and an optional avatar,
 * then submits them through RegistPresenter. A 60-second countdown starts in onCreate and starts
 * again after each successful resend. The Get Code button stays disabled while the countdown runs.
 * Two flags guard the SMS request and the registration request, so a second tap does nothing while
 * one is pending; the presenter callbacks clear them. The avatar goes through a picker dialog,
 * then onActivityResult, then an optional crop, then updateView and upload. The uploaded URL is
 * kept in imageUrl and passed to regist later.
 */
package com.evnetor.ui.userope;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.bean.UserBean;
import com.evnetor.config.Config;
import com.evnetor.constant.ReceiveAction;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.http.UploadHttp;
import com.evnetor.presenter.RegistPresenter;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IRegisterView;
import com.evnetor.ui.my.DialogSelectPhoto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 注册-引导-验证码+详细信息（头像、昵称、密码）
 */
public class RegistGuideActivity extends BaseActivity implements IRegisterView{
	/**
	 * Set from the "id" extra, replaced by each successful resend in sendSucc, and sent with the
	 * registration.
	 */
	private int id;
	private String phone;
	
	private RegistPresenter presenter;
	//切换密码显示
	private ImageView img_view;
	//选择头像
	private ImageView img_face;
	//默认头像
	private ImageView img_def;
	// 获取-验证码
	private Button obtainCode;
	
	private EditText textVerCode;
	private EditText edtNickname;
	private EditText edtPassword;
	
	// 接口提交值：昵称，密码，验证码
	private String verCode;
	private String nickName;
	private String password;
	
	//校验失败时获取焦点的输入框：1-昵称 2-密码
	private int type = 1;
	//密码是否显示
	private  boolean passwordShown = false; 
	//按钮样式颜色
	private int color = R.xml.boder_btn_false;
	/**
	 * color is the background while counting down and curColor the one restored when the countdown
	 * ends.
	 */
	private int curColor = R.xml.boder_btn;
	
	// 记录验证码发送状态，默认没发送
	private boolean initPhoneCode = false;
	// 注册提交状态
	private boolean initRegist = false;
	
	//定义倒计时对象
	private TimeCount time = new TimeCount(60000, 1000);//构造CountDownTimer对象  
	//是否在倒计时
	private boolean isTimeFinish = true;
	
	/** 选择头像 **/
	/**外部存储*/
	public static final int SELECT_LOCAL = 0;
	/**相机*/
	public static final int SELECT_CAMER = 1;
	/** 裁剪 */
	public static final int PICTURE_CROP = 2;
	/** 刷新头像 */
	public static final int PICTURE_FRESH = 3;
	
	private WaitDialog dialog;
	private WaitDialog getDialog;
	private String imageUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.regist_guide_activity);
		initIntent();
		initView();
		presenter = new RegistPresenter(mContext, this);
		// The first step has just sent an SMS, so the countdown starts as soon as this screen
		// opens.
		if(time != null){
			time.start();//启动计时器  
		}
	}
	
	private void initIntent() {
		Intent i = getIntent();
		id = i.getIntExtra("id", 0);
		phone = i.getStringExtra("phone");
	}

	private void initView(){
		img_face = (ImageView) this.findViewById(R.id.img_face);
		img_def = (ImageView) this.findViewById(R.id.img_def);
		edtNickname = (EditText)this.findViewById(R.id.edt_nickname);
		edtPassword = (EditText)this.findViewById(R.id.edt_password);
		img_view = (ImageView)this.findViewById(R.id.img_view);
		img_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// passwordShown tracks whether the password is shown. Each tap flips both the flag
				// and the transformation.
				if(!passwordShown){
					edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordShown = true;
					return;
				}else {
					edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordShown = false;
					return;
				}
			}
		});
		// 获取验证码
		obtainCode = (Button)this.findViewById(R.id.btn_vericode_obtain);
		obtainCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getPhoneCode();
			}
		});
		
		// 验证码
		textVerCode = (EditText)this.findViewById(R.id.edt_veri_code);
		
		// 注册按钮
		Button btn = (Button)this.findViewById(R.id.btn_regist);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				validateInput();
			}
		});
		
		modifyPersonPhoto();
	}
	
	/**
	 * 输入信息校验
	 */
	private void validateInput(){
		// Checks run in order and the first failure wins: nickname empty, nickname format,
		// password empty, password format, then network. registPhone runs only when all of them
		// pass.
		nickName = UtilTool.toString(edtNickname.getText());
		password = UtilTool.toString(edtPassword.getText());
		verCode = UtilTool.toString(textVerCode.getText());
		
		String errorMsg = "";
		
		if (UtilTool.isNull(nickName)) {
			errorMsg = "请输入姓名";
			type = 1;
		}else if (!validate(nickName)){
			errorMsg = "请输入4-12个中英文字符作为你的姓名";
			type = 1;
		}else if (UtilTool.isNull(password)) {
			errorMsg = "请输入密码";
			type = 2;
		}else if (!validatePwd(password)) {
			errorMsg = "请输入6-20字母,数字或符号作为密码";
			type = 2;
		}else if (!UtilTool.checkNetworkState(mContext)) {
			// This branch leaves type unchanged, so focus goes to whichever field the last failure
			// set.
			errorMsg = "通信失败，请检查网络连接！";
		}else {
			registPhone();
		}
		
		if (!"".equals(errorMsg)) {
			setFocus(type);
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Any type other than 1 or 2 leaves focus as it is.
	 */
	private void setFocus(int type){
		if (type==1) {
			edtNickname.requestFocus();
			edtPassword.clearFocus();
		}else if (type==2) {
			edtNickname.clearFocus();
			edtPassword.requestFocus();
		}
	}
	
	/**
	 * 用户名验证
	 * @param str
	 * @return  2-12个字符
	 */
	private boolean validate(String str){
		// The character class allows CJK ideographs, Latin letters and digits, 2 to 12 of them.
		// The result also needs UtilTool.validateLength to fall in 2..12.
		String strPattern = "^[\u4E00-\u9FA5a-zA-Z0-9]{2,12}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(str);
		int length = UtilTool.validateLength(str);
		return m.matches() && length <= 12 && length >= 2;
	}
	
	/**
	 * 密码验证
	 * @param str
	 * @return  6-20个字符
	 */
	private static boolean validatePwd(String str){
		// The class includes \p{ASCII}, so any 6 to 20 ASCII characters match, symbols and spaces
		// among them.
		String strPattern = "^[a-zA-Z0-9|\\p{ASCII}]{6,20}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	/**
	 * 获取验证码
	 */
	private void getPhoneCode(){
		// initPhoneCode stays true until sendSucc or sendFail, so repeated taps send no second
		// request.
		if(!initPhoneCode){
			initPhoneCode = true;
			getDialog = new WaitDialog(this, R.style.confirmDialog);
			getDialog.setCanceledOnTouchOutside(false);
			getDialog.setTitle("获取中...");
			getDialog.show();
			// The request goes to the phone number passed in from the first step, with the same
			// type 1 used there.
			presenter.sendSms(phone, 1);
		}
	}
	
	// 注册
	private void registPhone(){
		// initRegist stays true until registSucc or registFail. imageUrl is null unless an avatar
		// upload has succeeded.
		if(!initRegist){
			initRegist = true;
			dialog = new WaitDialog(this, R.style.confirmDialog);
			dialog.setTitle("注册中...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			presenter.regist(id, verCode, password, imageUrl, nickName);
		}
	}
	
	
	/**
	 * The returned id replaces the one used for registration, and the countdown starts again from
	 * 60 s.
	 */
	@Override
	public void sendSucc(int id) {
		this.id = id;
		initPhoneCode = false;
		if (getDialog != null) {
			getDialog.dismiss();
		}
		MToast.show(mContext, "发送成功");
		if(time != null){
			time.start();//启动计时器  
		}
	}
	@Override
	public void sendFail(String msg) {
		initPhoneCode = false;
		if (getDialog != null) {
			getDialog.dismiss();
		}
		MToast.show(mContext, msg);
	}
	@Override
	public void registSucc(UserBean user) {
		initRegist = false;
		if (dialog != null) {
			dialog.dismiss();
		}
		// The user is saved to memory and preferences before the login broadcast is sent, so
		// receivers can read the new user state.
		UserData.uptUserInfo(mContext, user);
		sendLoginBroadcast();
		MToast.show(mContext, "登录成功！");
		Forward.toMenu(mContext);
		finish();
	}
	/**
	 * 发送广播
	 */
	private void sendLoginBroadcast(){
        Intent i = new Intent();
        i.setAction(ReceiveAction.ACTION_LOGIN);
        sendBroadcast(i);
	}
	@Override
	public void registFail(String msg) {
		initRegist = false;
		if (dialog != null) {
			dialog.dismiss();
		}
		MToast.show(mContext, msg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent is ignored entirely.
		if(data != null){
			Uri uri = data.getData();
			
			if(resultCode == RESULT_OK){
				
				Bundle extras = data.getExtras();
				
				// For gallery or camera, a returned URI goes to the crop step. Without a URI, the
				// bitmap in the extras is used directly. A crop result always goes to updateView.
				// Other request codes are ignored.
				switch (requestCode) {
				case SELECT_LOCAL:
				case SELECT_CAMER:
					if (uri != null) {
						startPictureCrop(data.getData());
					} else if (extras != null) {
						updateView(data);
					}
					break;
				case PICTURE_CROP:
					//裁减后的图片
					if (data != null) {
						updateView(data);
					}
					break;
				}
			}
		}
	}
	
	private void modifyPersonPhoto(){
		//默认头像
		img_def.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});
		//设置头像
		img_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});
	}
	
	/**
	 * 弹框形式选择头像来路
	 */
	private void showDialog() {
		Dialog dialogSelectPhoto = new DialogSelectPhoto(mContext);
		dialogSelectPhoto.show();
	}
	
	/**
	 * 内部刷新
	 */
	public void updateView(Intent data) {
		// The bitmap comes from the "data" extra. The avatar view is updated only when both the
		// view and the bitmap exist, but the upload runs whenever extras are present.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (img_face != null && photo != null) {
				img_face.setVisibility(View.VISIBLE);
				img_def.setVisibility(View.GONE);
				img_face.setImageBitmap(photo);
			}
			uploadHeadPhoto(photo);
		}
	}
	
	/**
	 * 图片裁减
	 * @param pictureUri
	 */
	public void startPictureCrop(Uri pictureUri) {
		// The crop asks for a 1:1 aspect and a 150x150 output. With return-data set, the cropped
		// bitmap arrives in the result's "data" extra, which updateView reads.
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(pictureUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		
		this.startActivityForResult(intent, PICTURE_CROP);
	}
	
	/**
	 * 上传头像
	 */
	private void uploadHeadPhoto(Bitmap photo){
		UploadHttp http = new UploadHttp(mContext);
		// The upload uses the current static user id and type 1. imageUrl is set only when the
		// result is non-null and its code equals Config.SUCC.
		http.uploadHead(User.getUserId(), 1, photo, new MResultListener<MResult>() {
			@Override
			public void onResult(MResult result) {
				if(result==null){
					MToast.show(mContext, "图片上传失败，请重试！");
				}else if(result.getCode() != Config.SUCC){
					MToast.show(mContext, "图片上传失败，请重试！");
				}else{
					MToast.show(mContext, "图片上传成功！");
					imageUrl = result.getData();
				}
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 倒计时随界面结束
		time.cancel();
	}
	
	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {   
		public TimeCount(long millisInFuture, long countDownInterval) {   
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
		}   
		@Override
		public void onFinish() {//计时完毕时触发   
			isTimeFinish = true;
			obtainCode.setText("获取验证码");
			obtainCode.setEnabled(true);
			obtainCode.setBackgroundResource(curColor);
		}   
		
		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示    
			// The text shows whole seconds by integer division; for example, 59999 ms left shows
			// "(59)s后重新获取".
			isTimeFinish = false;
			obtainCode.setEnabled(false);
			obtainCode.setText("("+millisUntilFinished / 1000 +")s后重新获取");
			obtainCode.setBackgroundResource(color);
		}   
	}
}
