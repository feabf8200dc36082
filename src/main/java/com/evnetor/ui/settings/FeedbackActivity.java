/*
 * Runs the feedback form, where the user enters text and a phone number and attaches up to three
 * photos, taken with the camera or chosen through a picker screen. The list of photo paths is
 * shared by the grid adapter, the picker and camera results, and the save and restore of instance
 * state. On submit the form is checked, and each photo is shrunk and uploaded. Only after every
 * upload has reported success are the returned addresses passed with the text to
 * FeedbackPresenter, whose outcome comes back through feedbackSucc or feedbackFail.
 */
package com.evnetor.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.R;
import com.evnetor.adapter.FeedBackImageAdapter;
import com.evnetor.bean.ImageBean;
import com.evnetor.config.Config;
import com.evnetor.constant.Preference;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.http.UploadHttp;
import com.evnetor.listener.ChoseImageListener;
import com.evnetor.listener.FragmentsPopListener;
import com.evnetor.presenter.FeedbackPresenter;
import com.evnetor.tool.DisplayUtil;
import com.evnetor.tool.Logs;
import com.evnetor.tool.PreferenceTool;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IFeedbackView;
import com.evnetor.ui.my.DialogSelectPhoto;
import com.evnetor.ui.userope.User;
import com.evnetor.view.ImagePagerFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends FragmentActivity implements
		IFeedbackView,ChoseImageListener,FragmentsPopListener {

	private LinearLayout ll_add;
	private EditText edt_content;
	private EditText edt_phone1;
	private TextView txt_imgnum;
	private GridView grv_img;
	private WaitDialog waitDialog;
	private DialogSelectPhoto dialogSelectPhoto;
	/**
	 * Paths of the attached photos. The picker result, the camera result and onCancelSelect all
	 * change it, and the grid follows it through swapDatas or removeImage.
	 */
	private ArrayList<String> images;
	private ImagePagerFragment fragment;//显示图片的fragment
	private FeedBackImageAdapter mAdaper = null;
	// 反馈文字
	private String content;
	private String phone;// 电话号码
	private Context mContext;
	private FeedbackPresenter feedbackPresenter;

	/**
	 * Request codes that let onActivityResult tell a picker result from a camera result.
	 */
	private static final int REQUEST_PICK_PHOTO = 0x01;
	private static final int REQUEST_CAPTURE_PHOTO = 2;
	/**
	 * Absolute path of the file the camera writes to. createImageFile sets it before capture, and
	 * onActivityResult adds it to images afterwards.
	 */
	private String mCurrentPhotoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The path is restored here so that a camera result delivered to a recreated activity
		// still knows which file was written.
		if(savedInstanceState!=null){
			mCurrentPhotoPath=savedInstanceState.getString("filelocation");
			images=savedInstanceState.getStringArrayList("list");
		}
		setContentView(R.layout.feedback_activity);
		mContext = this;
		// initView replaces images with an empty list, so the list restored above is not kept;
		// onRestoreInstanceState loads it again later.
		initView();

	}

	public void toBack(View view) {
		this.finish();
	}

	private void initView() {
		SharedPreferences share = getSharedPreferences(
				Preference.Pref_UserInfo, MODE_PRIVATE);
		// Fills in the phone field with the number stored in the user preferences when one exists.
		String phoneHistory = PreferenceTool.getString(share, Preference.User_Phone, "");
		feedbackPresenter=new FeedbackPresenter(this,this);
		edt_content = (EditText) findViewById(R.id.edt_content);
		edt_phone1 = (EditText) findViewById(R.id.edt_phone1);
		ll_add = (LinearLayout)findViewById(R.id.ll_add);
		if (!UtilTool.isNull(phoneHistory))
			edt_phone1.setText(phoneHistory);
		
		txt_imgnum = (TextView)findViewById(R.id.txt_imgnum);
		grv_img = (GridView)findViewById(R.id.grv_img);
		grv_img.setSelector(R.color.transparent);//取消item选中效果
		images=new ArrayList<String>();
		
		//计算列数
		int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
		int width = widthPixels - DisplayUtil.dip2px(this,12);
		int image_width = DisplayUtil.dip2px(this, 80);
		int colnum = width / image_width;//横向显示的图片数
		grv_img.setNumColumns(colnum);
		mAdaper=new FeedBackImageAdapter(this);
		grv_img.setAdapter(mAdaper);
		grv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the first cell reacts. It opens the camera-or-gallery dialog while fewer
				// than three photos are attached, and shows a limit toast at three or more.
				if(position==0){
					if(images.size()>=0&&images.size()<3){
						dialogSelectPhoto=new DialogSelectPhoto(mContext,itemsOnClick);
						dialogSelectPhoto.show();
					}else{
						MToast.show(mContext, "最多只能选3张哦～");
					}
				}
			}
		});

	}

	/**
	 * Checks run in order: empty text, empty phone, then phone format. The first failure shows a
	 * toast and returns before any dialog or upload starts.
	 */
	public void toFeedback(View view) throws FileNotFoundException, IOException {
		content = edt_content.getText().toString();
		phone = edt_phone1.getText().toString();

		if (UtilTool.isNull(content)) {
			MToast.show(mContext, "好歹打个字啊");
			return;
		} else if (UtilTool.isNull(phone)) {
			MToast.show(mContext, "手机号为空");
			return;
		}
		if (!validateByPhone(phone)) {
			MToast.show(mContext, "输入正确手机号");
			return;
		}
		
		// Touching outside cannot dismiss the wait dialog; it is closed by feedbackSucc,
		// feedbackFail or a failed upload callback.
		waitDialog = new WaitDialog(FeedbackActivity.this, R.style.confirmDialog);
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setTitle("提交中...");
		waitDialog.show();
		
		
		// Uploads run asynchronously, so submission waits for the callbacks. On a failed upload
		// a toast is shown, the wait dialog closes and nothing is submitted.
		count=0;
		imageUrls.setLength(0);
		// With photos, submission happens inside the callback that brings the success count up to
		// the number of photos. With none, it happens at once with an empty address string.
		if(images.size()>=1){
			UploadHttp http=new UploadHttp(mContext);
			for(int i=0;i<images.size();i++){
				// Each photo is decoded at reduced size on the calling thread before its upload
				// starts.
				Bitmap bitmap = compressImageFromFile(images.get(i));
				http.uploadImg(bitmap, new MResultListener<MResult>() {
					@Override
					public void onResult(MResult result) {
						if(result==null){
							waitDialog.dismiss();
							MToast.show(mContext, "上传失败，请重试！");
							return;
						}
						if(result.getCode()!=Config.SUCC){
							waitDialog.dismiss();
							MToast.show(mContext, "上传失败，请重试！");
							return;
						}
						count++;
						MToast.show(mContext, "上传成功！");
						// Each address is followed by a comma, so two uploads returning a and b
						// give "a,b," with a trailing comma. The order is the order in which
						// callbacks arrive, not the list order.
						imageUrls.append(result.getData()+',');
						if(count==images.size()){
							feedbackPresenter.addFeedback(""+User.getUserId(), phone, content, imageUrls.toString());
							Logs.e("url", imageUrls.toString()+"**"+count);
						}
					}
				});
			}
		}else{
			Logs.e("urls", imageUrls.toString());
			feedbackPresenter.addFeedback(""+User.getUserId(), phone, content, imageUrls.toString());
		}

	}


	@Override
	public void feedbackSucc() {
		// waitDialog was created in toFeedback before any submission, so it is set by the time this
		// runs.
		waitDialog.dismiss();
		MToast.show(mContext, "提交成功!");
		this.finish();
	}

	@Override
	public void feedbackFail(String msg) {
		// The presenter's message is not shown; the user sees a fixed network-error toast instead.
		waitDialog.dismiss();
		MToast.show(mContext, "网络故障!");
	}

	/**
	 * Accepts exactly eleven digits starting with 1. "13800000000" matches, while the ten-digit
	 * "1380000000" or "+8613800000000" do not.
	 */
	private boolean validateByPhone(String str) {

		String strPattern = "[1]\\d{10}";

		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(str);

		return m.matches();// boolean是否匹配
	}

	/**
	 * Shared by both buttons of the photo source dialog. The dialog is closed before the chosen
	 * action starts.
	 */
	private View.OnClickListener itemsOnClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialogSelectPhoto.dismiss();
			switch (v.getId()) {
				case R.id.bt_takephoto:
					goCamera();
					break;
				case R.id.bt_localphoto:
					addPhotos();
					break;
				default:
					break;
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing, including the count label.
		if(resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PICK_PHOTO:
					// A pick result replaces the whole list with the paths returned under
					// EXTRA_PHOTO_PATHS; addPhotos sends the current paths along when it starts
					// the picker.
					if (images != null) {
						images.clear();
					}
					images = data.getStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS);
					mAdaper.swapDatas(images);
					break;
				case REQUEST_CAPTURE_PHOTO:
					// A camera result appends the path prepared by createImageFile and asks the
					// media scanner to index the new file.
					if(images!=null){
						images.add(mCurrentPhotoPath);
						galleryAddPic();
					}
					mAdaper.swapDatas(images);
					break;
				default:
					break;
			}
			showCount();
		}
	}
	
	/**
	 * Wraps every path as an ImageBean marked selected, and returns an empty list when images is
	 * null.
	 */
	public ArrayList<ImageBean> getSelectedImages() {
		ArrayList<ImageBean> selectedImages = new ArrayList<ImageBean>();
		if (images != null) {
			for (String image : images) {
				selectedImages.add(new ImageBean(image,true));
			}
		}
		return selectedImages;
	}
	
	/**
	 * The label is left as it was when the list holds more than three paths.
	 */
	private void showCount() {
		if (images.size() <= 3) {
			txt_imgnum.setText(images.size()+"/3");
		}
	}
	@Override
	public boolean onSelected(ImageBean image) {
		return false;
	}
	@Override
	public boolean onCancelSelect(ImageBean image) {
		images.remove(image.getPath());
		mAdaper.removeImage(image.getPath());
		return true;
	}

	
	@Override
	public void popfragments() {
		ll_add.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the add area is shown again, the back key still goes on to the default handling.
		if(fragment != null) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)&&fragment.isVisible()) {
				ll_add.setVisibility(View.VISIBLE);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the pending camera path and the photo list so both survive recreation of the
		// activity.
		outState.putString("filelocation", mCurrentPhotoPath);
		outState.putStringArrayList("list",images);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate and initView, so it is what puts the saved photos back into the
		// grid and the count label.
		mCurrentPhotoPath=savedInstanceState.getString("filelocation");
		images=savedInstanceState.getStringArrayList("list");
		mAdaper.swapDatas(images);
		showCount();
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void galleryAddPic() {
		// Nothing is broadcast when no camera path has been set.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		if(!TextUtils.isEmpty(mCurrentPhotoPath)){
			File f = new File(mCurrentPhotoPath);
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		}

	}

	private void goCamera(){
		// Points the camera at a fresh file, so onActivityResult reads the picture's location from
		// mCurrentPhotoPath rather than from the result intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// If the file cannot be created, the camera is not started.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(createImageFile()));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
	}

	private void addPhotos(){
		// Starts the picker by action name with a limit of three, the number already chosen and
		// their paths. The picker's answer returns under REQUEST_PICK_PHOTO.
		Intent intent = new Intent("com.klxc.ui.settings.action.CHOSE_PHOTOS");
		intent.putExtra(Constant.EXTRA_PHOTO_LIMIT, 3);
		if(images!=null && images.size()>=0){
			intent.putExtra(Constant.EXTRA_PHOTO_SELECTED, images.size());
			intent.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, images);
		}
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	private File createImageFile() throws IOException{
		// Names the file JPEG_ plus a year-month-day_hour-minute-second timestamp; the English
		// locale keeps the digits ASCII.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + ".jpg";
		// Files go in the shared DCIM directory. mkdir creates only that last level, and failing
		// to create it throws, which goCamera catches so the camera is not started.
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (!storageDir.exists()) {
			if (!storageDir.mkdir()) {
				throw new IOException();
			}
		}
		File image = new File(storageDir, imageFileName);
		// Records the path as a side effect; the camera result later relies on it.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}



	/**
	 * Both accumulate across the upload callbacks of a submission; toFeedback clears them first.
	 */
	int  count=0;
	StringBuilder imageUrls = new StringBuilder();
	private Bitmap compressImageFromFile(String srcPath) {
		// Decodes in two passes: the first reads only the dimensions, and the second decodes
		// pixels at a reduced sample size.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;//只读边,不读内容
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float maxHeight = 800f;
		float maxWidth = 480f;
		int sampleSize = 1;
		// Landscape images wider than 480 are scaled by width, and portrait images taller than 800
		// by height. 3000 by 2000 gives 3000 / 480 = 6.25, cut to 6; 1000 by 3000 gives 3000 / 800
		// = 3.75, cut to 3. Square images match neither branch and keep a factor of 1.
		if (w > h && w > maxWidth) {
			sampleSize = (int) (newOpts.outWidth / maxWidth);
		} else if (w < h && h > maxHeight) {
			sampleSize = (int) (newOpts.outHeight / maxHeight);
		}
		if (sampleSize <= 0)
			sampleSize = 1;
		newOpts.inSampleSize = sampleSize;
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving the
		// bitmap's memory.
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;//降低图片从ARGB8888到RGB565
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}
}
