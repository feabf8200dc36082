/*
 * Handles registration in two calls on RegistHttp: sendSms sends a request for a phone number and
 * type and hands the integer from the response data to the view, and regist later submits an id
 * and code with the password, image URL and nickname. City and address are not passed in by the
 * caller but read from the preference file opened in the constructor. All results reach the
 * IRegisterView through listener callbacks.
 */
package com.evnetor.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.UserBean;
import com.evnetor.config.Config;
import com.evnetor.constant.Preference;
import com.evnetor.http.RegistHttp;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IRegisterView;

public class RegistPresenter {
    
    private IRegisterView regView;
    private RegistHttp mHttp;
    private SharedPreferences share;
    
    public RegistPresenter(Context context,IRegisterView view){
        regView=view;
        mHttp=new RegistHttp(context);
        // This file holds the stored city values read in regist.
        share=context.getSharedPreferences(Preference.Pref_City,Context.MODE_PRIVATE);
    }
    
    public void sendSms(String phone,int type){
        mHttp.sendSms(phone,type, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if(result==null){
                    regView.sendFail("发送失败，请重试");
                }else{
                    if(result.getCode()==Config.SUCC) {
                        // The data field becomes an int through UtilTool.toInteger before
                        // sendSucc.
                        int id = UtilTool.toInteger(result.getData());
                        regView.sendSucc(id);
                    }else{
                        regView.sendFail(result.getMsg());
                    }
                }
            }
        });
    }
    
    public void regist(int id,String code,String password,String imageUrl,String nickname){
        // Both reads fall back to the same fixed default when the key is missing from the
        // preference file.
        String city=share.getString(Preference.City_User,"上海");
        String address=share.getString(Preference.City_User_Address,"上海");
        mHttp.regist(id,code,password,imageUrl,nickname,city,address,new MResultListener<UserBean>() {
            @Override
            public void onResult(UserBean result) {
                // Unlike sendSms there is no code check: any non-null UserBean counts as success.
                if(result==null){
                    regView.registFail("注册失败，请重试");
                }else{
                    regView.registSucc(result);
                }
            }
        });
    }
    
}
