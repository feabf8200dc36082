/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, types the code and
 * a new password, then submits. Two TextWatchers enable and recolour the get-code and submit
 * buttons as the fields change, and the click handlers re-validate the fields before calling
 * FindPwdPresenter. The presenter answers through the IFindPwdView callbacks: sendSucc stores the
 * id that the later findPwd request sends and starts the 60-second resend countdown, and uptSucc
 * closes the screen. The initPhoneCode and initValidate flags stop a second request while one is
 * outstanding; each callback clears its flag and dismisses its progress dialog.
 */
package com.evnetor.ui.userope;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.presenter.FindPwdPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IFindPwdView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdActivity extends BaseActivity implements View.OnFocusChangeListener, IFindPwdView {
    private EditText textNumber;
    private EditText textVerCode;
    private EditText edtPwd;
    private Button obtainCode;
    private Button btnRegist;
    private String number;
    /**
     * Set by sendSucc and sent with findPwd; it stays 0 until a code has been sent successfully.
     */
    private int id;
    private String verCode;
    private String password;
    /**
     * color and curColor are the disabled and enabled backgrounds of the get-code button; btnColor
     * and btnCurColor are those of the submit button.
     */
    private int color = R.xml.boder_btn_false;
    private int curColor = R.xml.boder_btn;
    private int btnColor = R.xml.round_bg_btn_false;
    private int btnCurColor = R.xml.round_bg_btn;
    private TimeCount time;
    /**
     * Each is true while its request waits for a presenter callback, which resets it.
     */
    private boolean initPhoneCode = false;
    private boolean initValidate = false;
    private FindPwdPresenter presenter;
    private ProgressDialog getDialog;
    private ProgressDialog validateDialog;
    /**
     * Set false on every countdown tick, so the code watcher does not re-enable the get-code
     * button mid-countdown.
     */
    private boolean isTimeFinish = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms in total with a 1000 ms tick; only its callbacks touch the views, and it is
        // started only from sendSucc.
        time = new TimeCount(60000, 1000);
        setContentView(R.layout.find_pwd_activity);
        initView();
        presenter = new FindPwdPresenter(mContext, this);
    }

    private void initView() {
        textNumber = (EditText) findViewById(R.id.edt_number);
        textNumber.setOnFocusChangeListener(this);
        textNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                number = UtilTool.toString(s);
                // Any length other than 11 disables both buttons; exactly 11 enables only the
                // get-code button, because submitting also needs a 6-character code from the other
                // watcher.
                if (UtilTool.isNull(number) || number.length() != 11) {
                    obtainCode.setEnabled(false);
                    obtainCode.setBackgroundResource(color);
                    btnRegist.setEnabled(false);
                    btnRegist.setBackgroundResource(btnColor);
                } else {
                    obtainCode.setEnabled(true);
                    obtainCode.setBackgroundResource(curColor);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        textVerCode = (EditText) findViewById(R.id.edt_veri_code);
        textVerCode.setOnFocusChangeListener(this);
        textVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verCode = UtilTool.toString(s);
                // Here number only needs to be non-empty; submit turns on only at exactly 6 code
                // characters, so "12345" keeps it off.
                if (UtilTool.isNull(number)) {
                    obtainCode.setEnabled(false);
                    obtainCode.setBackgroundResource(color);
                    btnRegist.setEnabled(false);
                    btnRegist.setBackgroundResource(btnColor);
                } else {
                    if (isTimeFinish) {
                        obtainCode.setEnabled(true);
                        obtainCode.setBackgroundResource(curColor);
                    }
                    if (UtilTool.isNull(verCode) || verCode.length() != 6) {
                        btnRegist.setEnabled(false);
                        btnRegist.setBackgroundResource(btnColor);
                    } else {
                        btnRegist.setEnabled(true);
                        btnRegist.setBackgroundResource(btnCurColor);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtPwd = (EditText) findViewById(R.id.user_password);
        obtainCode = (Button) findViewById(R.id.btn_vericode_obtain);
        obtainCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validatePhone(true) re-reads the field, so number holds the current text when
                // getPhoneCode sends it.
                if (validatePhone(true)) {
                    getPhoneCode();
                }
            }
        });

        btnRegist = (Button) findViewById(R.id.btn_regist);
        btnRegist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run phone, code, then password, and the first failure stops the chain
                // with its own toast, so at most one message shows per tap.
                if (validatePhone(true) && validateCode(true)) {
                    if (validatePassword()) {
                        findPwd();
                    }
                }
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (v == textNumber) {
                // Passing false shows the toast without pulling focus back to the phone field.
                validatePhone(false);
            } else if (v == textVerCode) {
            }
        }
    }

    private boolean validatePhone(boolean isFocus) {
        boolean f = false;
        String errMsg = "";
        number = UtilTool.toString(textNumber.getText());
        if (UtilTool.isNull(number)) {
            errMsg = "请输入手机号";
        } else if (!validateByPhone(number)) {
            errMsg = "请输入正确的手机号";
        }

        // errMsg staying empty means both the emptiness and the format checks passed.
        if (!"".equals(errMsg)) {
            if (isFocus) {
                setFocus(1);
            }
            Toast.makeText(FindPwdActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            f = true;
        }
        return f;
    }

    private boolean validateCode(boolean isFocus) {
        boolean f = false;
        String errMsg = "";
        // Only emptiness is checked here; the 6-character rule lives in the watcher that enables
        // the submit button.
        verCode = UtilTool.toString(textVerCode.getText());
        if (UtilTool.isNull(verCode)) {
            errMsg = "请输入验证码";
        }

        if (!"".equals(errMsg)) {
            if (isFocus) {
                // setFocus(2) also clears the code field, which runs the code watcher and turns
                // the submit button off.
                setFocus(2);
            }
            Toast.makeText(FindPwdActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            f = true;
        }
        return f;
    }

    /**
     * Checks the password field, and on failure focuses it.
     */
    private boolean validatePassword() {
        boolean f = false;
        password = UtilTool.toString(edtPwd.getText());
        String errorMsg = "";
        if (!validatePwd(password)) {
            errorMsg = "请输入6-20字母,数字或符号作为密码";
        }
        if (!"".equals(errorMsg)) {
            f = false;
            MToast.show(mContext, errorMsg);
            edtPwd.requestFocus();
        } else {
            f = true;
        }
        return f;
    }

    private static boolean validatePwd(String input) {
        // \p{ASCII} already covers the letters, digits and '|' in the class, so any 6 to 20 ASCII
        // characters match: "abc 12" passes, while a 5-character or non-ASCII string fails.
        String strPattern = "^[a-zA-Z0-9|\\p{ASCII}]{6,20}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    private void setFocus(int type) {
        // type 1 focuses the phone field and type 2 the code field; other values change nothing.
        if (type == 1) {
            textNumber.requestFocus();
            textVerCode.clearFocus();
        }
        if (type == 2) {
            textNumber.clearFocus();
            textVerCode.requestFocus();
            textVerCode.setText("");
        }
    }

    // 正则匹配手机号
    private boolean validateByPhone(String str) {
        // matches() needs the whole string to fit: a 1 followed by exactly ten digits, so an
        // 11-digit number starting with 1 passes, while 12 digits or a leading 2 fail.
        String strPattern = "[1]\\d{10}";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    private void getPhoneCode() {
        // Ignores repeat taps while a request is pending; sendSucc or sendFail resets the flag and
        // dismisses the dialog.
        if (!initPhoneCode) {
            initPhoneCode = true;
            getDialog = ProgressDialog.show(mContext, "请稍等", "获取中......", true);
            getDialog.setCanceledOnTouchOutside(false);
            presenter.sendSms(number, 2);
        }
    }

    private void findPwd() {
        // Sends the id from the last sendSucc with the number, code and password the validators
        // just read.
        if (!initValidate) {
            initValidate = true;
            validateDialog = ProgressDialog.show(mContext, "请稍等", "验证中......", true);
            validateDialog.setCanceledOnTouchOutside(false);
            presenter.findPwd(number, id, verCode, password);
        }
    }

    @Override
    public void sendSucc(int id) {
        this.id = id;
        initPhoneCode = false;
        if (getDialog != null) {
            getDialog.dismiss();
        }
        MToast.show(mContext, "发送成功");
        // Starting the countdown makes onTick disable the get-code button until onFinish.
        time.start();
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
    public void uptSucc() {
        initValidate = false;
        if (validateDialog != null) {
            validateDialog.dismiss();
        }
        // On success the screen closes with no toast.
        finish();
    }

    @Override
    public void uptFail(String msg) {
        initValidate = false;
        if (validateDialog != null) {
            validateDialog.dismiss();
        }
        MToast.show(mContext, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The resend countdown ends with the screen.
        time.cancel();
    }

    /**
     * onTick disables the get-code button and shows the seconds left; onFinish re-enables it and
     * restores its label.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            isTimeFinish = true;
            obtainCode.setText("获取验证码");
            obtainCode.setEnabled(true);
            obtainCode.setBackgroundResource(curColor);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            isTimeFinish = false;
            obtainCode.setEnabled(false);
            // Integer division truncates, so 59999 ms left shows "(59)s".
            obtainCode.setText("(" + millisUntilFinished / 1000 + ")s");
            obtainCode.setBackgroundResource(color);
        }
    }
}
