/*
 * Profile screen that shows the stored user fields and lets each be edited. Sex is chosen through
 * ChooseDialog and birthday through a date picker; both update the label at once, send the change
 * to the presenter, and save it locally in the success callbacks. The nickname is edited in
 * ModifyNameActivity and reread on return. The avatar goes through DialogSelectPhoto, then
 * onActivityResult, a system crop, an upload, and finally presenter.uptUserUrl. Leaving with back
 * returns flags telling the caller which of the avatar and nickname changed.
 */
package com.evnetor.ui.my;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.config.Config;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.http.UploadHttp;
import com.evnetor.presenter.UserInfoPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IUserInfoView;
import com.evnetor.ui.userope.User;
import com.evnetor.ui.userope.UserData;
import com.evnetor.view.ChooseDialog;
import com.evnetor.view.RoundedImageView;

import java.util.Calendar;

public class UserInfoActivity extends BaseActivity implements IUserInfoView, View.OnClickListener {

    private LinearLayout ll_avamodify;
    private LinearLayout ll_nicknamemodify;
    private LinearLayout ll_sexmodify;
    private LinearLayout ll_birthmodify;

    private DialogSelectPhoto dialogSelectPhoto;
    private WaitDialog dialog;

    /**
     * Request codes matched in onActivityResult. MODIFY_NAME is also used as the result code that
     * backToMenu returns.
     */
    public static final int SELECT_LOCAL = 0;
    public static final int SELECT_CAMER = 1;

    public static final int PICTURE_CROP = 2;
    public static final int PICTURE_FRESH = 3;
    public static final int MODIFY_NAME = 4;

    private String imageUrl;
    private ImageLoader imageLoader;


    /**
     * Reported to the caller by backToMenu. They are set only by the nickname result and by
     * uptUrlSucc.
     */
    private boolean IsImgModified = false;
    private boolean IsNameModified = false;

    private RoundedImageView img_user_url;

    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvPhone;
    private TextView tvNickname;

    private UserInfoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);

        // Created before initView and initData. initData still checks for null and fetches the
        // loader if needed.
        imageLoader = ImageLoader.getInstance();
        presenter = new UserInfoPresenter(mContext, this);

        initView();
        initData();
    }

    private void initView() {
        ll_avamodify = (LinearLayout) findViewById(R.id.ll_avamodify);
        ll_avamodify.setOnClickListener(this);
        ll_nicknamemodify = (LinearLayout) findViewById(R.id.ll_nicknamemodify);
        ll_nicknamemodify.setOnClickListener(this);
        ll_sexmodify = (LinearLayout) findViewById(R.id.ll_sexmodify);
        ll_sexmodify.setOnClickListener(this);
        ll_birthmodify = (LinearLayout) findViewById(R.id.ll_birthmodify);
        ll_birthmodify.setOnClickListener(this);
        tvSex = (TextView) findViewById(R.id.tvSex);
        // Every label is filled from the locally held User values, not from a fresh server
        // request.
        tvSex.setText(User.getSexDesc(User.getSex()));

        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setText(User.getPhone());

        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvBirthday.setText(User.getBirthday());

        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvNickname.setText(User.getNicname());

        img_user_url = (RoundedImageView) findViewById(R.id.img_user_url);
    }

    private void initData() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // The avatar is only requested when a head URL is stored. Otherwise the layout's default
        // image stays.
        if (!UtilTool.isStrNull(User.getHeadUrl())) {
            imageLoader.displayImage(User.getHeadUrl(), img_user_url);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sexmodify://性别
                final ChooseDialog chooseDlg = new ChooseDialog(mContext);
                chooseDlg.setListener(new ChooseDialog.DialogListener() {
                    @Override
                    public void operate(int sex) {
                        // The label changes before the server answers. uptSexSucc then saves the
                        // value locally once the update succeeds.
                        UserInfoActivity.this.tvSex.setText(User.getSexDesc(sex));
                        presenter.uptSex(User.getUserId(), sex);
                    }
                });
                chooseDlg.show();
                break;
            case R.id.ll_avamodify://头像修改
                showDialog();
                break;
            case R.id.ll_nicknamemodify:
                Intent intent = new Intent();
                intent.setClass(this, ModifyNameActivity.class);
                // The result comes back through onActivityResult under the MODIFY_NAME request
                // code.
                startActivityForResult(intent, MODIFY_NAME);
                break;
            case R.id.ll_birthmodify:
                pickDate(tvBirthday);
                break;
            default:
                break;
        }
    }

    public void pickDate(final TextView view) {
        Calendar cal = Calendar.getInstance();
        // The picker opens on today's date with no date-set listener. The positive button below
        // reads the chosen date directly from the picker.
        final DatePickerDialog mDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = mDialog.getDatePicker();
                datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                int year = datePicker.getYear();
                // The picker's month is zero-based. For example, getMonth() 8 and day 5 become
                // "-9-5", with no zero padding.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();
                String birthday = year + "-" + month + "-" + day;
                view.setText(birthday);
                presenter.uptBirthday(User.getUserId(), birthday);
            }
        });

        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("BUTTON_NEGATIVE~~");
            }
        });
        mDialog.show();
    }

    /**
     * Puts both modified flags in the result and closes the screen. It runs on every back press.
     */
    private void backToMenu() {
        Intent i = new Intent();
        i.putExtra("IsImgModified", IsImgModified);
        i.putExtra("IsNameModified", IsNameModified);
        this.setResult(MODIFY_NAME, i);
        finish();
    }

    private void showDialog() {
        dialogSelectPhoto = new DialogSelectPhoto(mContext);
        dialogSelectPhoto.show();
    }

    /**
     * 用于拍照和图片选择的返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as a cancelled pick, is ignored entirely.
        if (data != null) {
            // Both codes must match. The flag is then reread and the nickname shown again from
            // User.
            if (requestCode == MODIFY_NAME && resultCode == ModifyNameActivity.MODIFY_NAME) {
                IsNameModified = data.getBooleanExtra("IsNameModified", false);
                if (IsNameModified) {
                    //更新用户名
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvNickname.setText(User.getNicname());
                        }
                    });

                }
            }

            /**
             * 拍照或相册选择的处理结果
             */
            if (requestCode == SELECT_LOCAL || requestCode == SELECT_CAMER) {
                // A gallery pick carries a Uri. When there is none, the "data" bitmap extra is
                // written into MediaStore to get one. If insertImage returns null, no crop starts.
                Uri uri = data.getData();

                if (uri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitmap = (Bitmap) bundle.get("data");// get bitmap
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                        uri = path == null ? null : Uri.parse(path);
                    }
                }

                if (uri != null) {
                    startPictureCrop(uri);
                }
            }

            /**
             * 图片剪切后在执行上传
             */
            if (requestCode == PICTURE_CROP) {
                updateView(data);
            }
        }
    }

    /**
     * Asks for a square crop scaled to 100 by 100. With "return-data" set, the cropped bitmap
     * comes back inline as the "data" extra, which updateView reads.
     */
    public void startPictureCrop(Uri pictureUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(pictureUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);  // 输出截图比例
        intent.putExtra("aspectY", 1);  // 输出截图比例
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PICTURE_CROP);
    }

    public void updateView(Intent data) {
        // Missing extras or a missing bitmap leave the avatar unchanged and start no upload.
        Bitmap photo = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");

        if (photo != null) {

            if (img_user_url != null && photo != null) {
                img_user_url.setVisibility(View.VISIBLE);
                img_user_url.setImageBitmap(photo);
            }

            // The upload starts first and the wait dialog is shown after it. The upload callback
            // closes that dialog on every path.
            uploadHeadPhoto(photo);

            dialog = new WaitDialog(this, R.style.confirmDialog);
            dialog.setTitle("头像上传中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * 上传头像照片
     */
    private void uploadHeadPhoto(Bitmap photo) {
        UploadHttp http = new UploadHttp(mContext);
        // The callback treats a null result and a non-success code as failure and shows the same
        // retry message for both.
        http.uploadHead(User.getUserId(), 1, photo, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult mResult) {
                if (mResult == null) {
                    MToast.show(mContext, "头像上传失败，请重试！");
                    dialog.dismiss();
                    return;
                }
                if (mResult.getCode() != Config.SUCC) {
                    MToast.show(mContext, "头像上传失败，请重试！");
                } else {
                    // On success, the result data is the stored image URL, which is passed on to
                    // update the profile.
                    imageUrl = mResult.getData();
                    uptHeadUrl(imageUrl);
                }
                dialog.dismiss();
            }
        });
    }

    private void uptHeadUrl(String imgUrl) {
        if (presenter != null) {
            presenter.uptUserUrl(User.getUserId(), imgUrl);
        }
    }


    @Override
    public void onBackPressed() {
        backToMenu();
    }

    @Override
    public void uptUrlSucc(String url) {
        // The wait dialog may already have been dismissed by the upload callback. Then the URL is
        // saved locally and the avatar counts as modified.
        if (dialog != null) {
            dialog.dismiss();
        }
        UserData.uptUserUrl(mContext, url);
        IsImgModified = true;
    }

    @Override
    public void uptBirthdaySucc(String birthday) {
        // Saved locally only after the server confirms, while the label was already changed in
        // pickDate.
        UserData.uptUserBirthday(mContext, birthday);
    }

    @Override
    public void uptSexSucc(int sex) {
        UserData.uptUserSex(mContext, sex);
    }
}
