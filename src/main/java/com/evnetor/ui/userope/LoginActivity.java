/*
 * Login screen that reads a phone number and password, checks them, and calls UserPresenter.login,
 * which reports back through loginFinish or loginFail. initLayout prefills the name saved under
 * Preference.User_Name in the Pref_UserInfo preferences and wires the show-password toggle and the
 * clear icon; the activity itself is the name field's TextWatcher, so the clear icon shows only
 * while that field has text. validation runs from toLogin and shows a WaitDialog before the
 * request; either callback or onDestroy dismisses it. A successful login broadcasts
 * ReceiveAction.ACTION_LOGIN and closes the screen.
 */
package com.evnetor.ui.userope;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.constant.Preference;
import com.evnetor.constant.ReceiveAction;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.presenter.UserPresenter;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IUserView;

// 用户登录
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, TextWatcher, IUserView {
    private EditText edtUserName;
    private UserPresenter userP;
    private ImageView img_view;
    /**
     * false means the next tap on img_view reveals the password; each tap flips it.
     */
    private boolean passwordShown = false;
    private String userName, password;
    private EditText edtUserPwd;
    /**
     * Created anew for each attempt that passes the checks; dismissed in loginFinish, loginFail
     * and onDestroy.
     */
    private WaitDialog dialog;
    private ImageView imgClear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        userP = new UserPresenter(mContext, this);
        initLayout();
    }

    private void initLayout() {
        edtUserName = (EditText) findViewById(R.id.user_name);
        // Only the name field uses this activity as TextWatcher, so onTextChanged always concerns
        // it; imgClear is looked up below, before the setText that would fire the watcher.
        edtUserName.addTextChangedListener(this);
        edtUserPwd = (EditText) findViewById(R.id.user_password);
        img_view = (ImageView) findViewById(R.id.img_view);
        img_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!passwordShown) {
                    // HideReturnsTransformationMethod shows the characters as plain text; the icon
                    // swaps with the state.
                    edtUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_view.setImageResource(R.drawable.zhuce_eye);
                    passwordShown = true;
                } else {
                    edtUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordShown = false;
                    img_view.setImageResource(R.drawable.eyeclose);
                }
            }
        });
        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (edtUserName != null) {
                    edtUserName.setText("");
                }
                imgClear.setVisibility(View.GONE);
            }
        });
        /* 上一次登录时成功获取用户名名 */
        SharedPreferences share = getSharedPreferences(Preference.Pref_UserInfo, MODE_PRIVATE);
        // With no saved name the default "" leaves the field empty and the clear icon keeps its
        // layout visibility.
        String loginName = share.getString(Preference.User_Name, "");
        if (!UtilTool.isNull(loginName)) {
            edtUserName.setText(loginName);
            imgClear.setVisibility(View.VISIBLE);
        }
        // Places the cursor after any prefilled name.
        edtUserName.setSelection(edtUserName.getText().length());
        edtUserName.setOnFocusChangeListener(this);
        edtUserPwd.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String errorMsg = "";
        // Only losing focus is checked; the centred toast reports an empty field but leaves focus
        // where the user moved it.
        if (!hasFocus) {
            int id = v.getId();
            if (R.id.user_name == id) {
                userName = edtUserName.getText().toString();
                if (UtilTool.isNull(userName)) {
                    errorMsg = "请输入手机号码";
                }
            } else if (R.id.user_password == id) {
                password = edtUserPwd.getText().toString();
                if (UtilTool.isNull(password)) {
                    errorMsg = "请输入密码";
                }
            }
            if (!"".equals(errorMsg)) {
                Toast toast = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Checks name, then password, then the network, stopping at the first failure; type records
     * which field to focus, e.g. an empty name gives type 1 whatever the password holds. A network
     * failure leaves type 0, so setFocus moves nothing and only the toast shows.
     */
    private void validation() {
        userName = edtUserName.getText().toString();
        password = edtUserPwd.getText().toString();
        String errorMsg = "";
        int type = 0;
        if (UtilTool.isNull(userName)) {
            errorMsg = "请输入手机号";
            type = 1;
        } else if (UtilTool.isNull(password)) {
            errorMsg = "请输入密码";
            type = 2;
        } else {
            if (!UtilTool.checkNetworkState(mContext)) {
                errorMsg = "通信失败，请检查网络连接！";
            } else {
                dialog = new WaitDialog(this, R.style.confirmDialog);
                dialog.setTitle("登录中...");
                // Taps outside the dialog cannot dismiss it while the login request runs.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                userLogin(userName, password);
            }
        }

        if (!"".equals(errorMsg)) {
            setFocus(type);
            Toast toast = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void userLogin(String name, String password) {
        userP.login(name, password);
    }

    private void setFocus(int type) {
        if (type == 1) {
            edtUserName.requestFocus();
            edtUserPwd.clearFocus();
        } else if (type == 2) {
            edtUserName.clearFocus();
            edtUserPwd.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (UtilTool.isNull(UtilTool.toString(s))) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loginFinish() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Receivers registered for ACTION_LOGIN hear of the login before this screen finishes.
        sendLoginBroadcast();
        Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void sendLoginBroadcast() {
        Intent i = new Intent();
        i.setAction(ReceiveAction.ACTION_LOGIN);
        sendBroadcast(i);
    }

    @Override
    public void loginFail(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Public with one View parameter, the signature an android:onClick layout attribute needs;
     * toRegist and toFindPwd have the same form.
     */
    public void toLogin(View view) {
        validation();
    }

    public void toRegist(View view) {
        Forward.toRegist(mContext);
    }

    public void toFindPwd(View view) {
        Intent i = new Intent(mContext, FindPwdActivity.class);
        startActivity(i);
    }

}
