/*
 * Screen for editing the nickname. The field is pre-filled from the Pref_UserInfo preferences.
 * modifyname checks the input, then uptNickname sends it to the server. On success the new name is
 * written to User and to preferences, and the activity finishes with result code MODIFY_NAME and
 * IsNameModified set to true. Pressing back also finishes with MODIFY_NAME, but with the flag
 * false, so callers read the extra rather than the result code.
 */
package com.evnetor.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.config.Config;
import com.evnetor.constant.Preference;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.http.UserInfoHttp;
import com.evnetor.tool.PreferenceTool;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.userope.User;
import com.evnetor.ui.userope.UserData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code used for both the saved and the cancelled exit.
     */
    public static final int MODIFY_NAME = 1; 
    
    private TextView tv_cacel, tv_modifyname;
    private EditText et_modifyname;
    
    private UserInfoHttp userInfoHttp;
    private WaitDialog waitDialog;
    private SharedPreferences share;
    /**
     * The name loaded at start, used to reject a submission that did not change anything.
     */
    private String nickName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifyname_activity);
        share = mContext.getSharedPreferences(Preference.Pref_UserInfo, Context.MODE_PRIVATE);
        initView();
    }
    
    private void initView() {
        nickName = PreferenceTool.getString(share, Preference.User_Nicname, "");
        tv_modifyname = (TextView) findViewById(R.id.tv_modifyname);
        tv_modifyname.setOnClickListener(this);
        
        et_modifyname = (EditText) findViewById(R.id.et_modifyname);
        et_modifyname.setText(nickName);
        et_modifyname.requestFocus();
    }

 
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_modifyname:
            modifyname();
            break;


        default:
            break;
        }
    }

    
    public void modifyname() {
        // UtilTool.toString turns the Editable into the String that the checks below use.
        String newName = UtilTool.toString(et_modifyname.getText());
        String errorMsg = "";
        // The checks run in order and only the first failing one sets the message. For example,
        // "a" fails the second check and "张三" equal to the stored name fails the third. A
        // non-empty message means no request is sent.
        if(UtilTool.isNull(newName)){
            errorMsg = "请输入姓名";
        } else if(!validate(newName) || newName.length()<2){
            errorMsg = "请输入2-12个中英文字符作为你的姓名";
        } else if(nickName.equals(newName)){
            errorMsg = "姓名还未进行修改";
        }
        
        if(!"".equals(errorMsg)){
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            uptNickname(newName);
        }
        
        
    }
    
    
    private void uptNickname(final String newName) {
        if(userInfoHttp==null){
            userInfoHttp = new UserInfoHttp(mContext);
        }
        waitDialog = new WaitDialog(this, R.style.confirmDialog);
        waitDialog.setTitle("更新中....");
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();

        userInfoHttp.uptNickname(User.getUserId(), newName, new MResultListener<MResult>(){

            @Override
            public void onResult(MResult result) {
                // Dismissed first, so the dialog closes in every branch below.
                if(waitDialog != null){
                    waitDialog.dismiss();
                }
                if(result == null){
                    MToast.show(mContext, "姓名更新失败");
                } else {
                    if(result.getCode()==Config.SUCC){
                        MToast.show(mContext, "姓名更新成功");
                        uptUserInfo(newName);
                    } else {
                        // On a server-side failure the server's own message is shown, and the
                        // screen stays open.
                        MToast.show(mContext, result.getMsg());
                    }
                }
            }
            
        });
    }

      
    protected void uptUserInfo(String newName) {
        User.setNicname(newName);
        // The preference is updated as well as User, so the new name survives a restart and shows
        // the next time this screen opens.
        UserData.uptUserInfo(mContext, Preference.User_Nicname, newName);
        backToUserInfo(MODIFY_NAME, true);
    }
    
    
    private void backToUserInfo(int resultCode, boolean nameModified){
        Intent intent = new Intent();
        intent.putExtra("IsNameModified", nameModified);
        setResult(resultCode, intent);
        this.finish();
    }
    
    private boolean validate(String str){
        String strPattern = "^[\u4e00-\u9fa5a-zA-Z0-9]{2,12}$"; 
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(str);
        int length = UtilTool.validateLength(str);
        return m.matches() && length<=12 && length>=2;
    }

    
    @Override
    public void onBackPressed() {
        // Finishes through backToUserInfo instead of super, so the caller always receives a result
        // intent, with the flag set to false.
        backToUserInfo(MODIFY_NAME, false);
    }
}
