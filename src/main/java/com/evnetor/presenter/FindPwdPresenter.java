/*
 * Runs the two steps of password recovery. sendSms asks RegistHttp for a code, and findPwd submits
 * phone, id, code and new password through UserInfoHttp. findPwd takes an id parameter that this
 * class never stores. sendSms only hands its id to the view through sendSucc, so the caller is
 * what carries values between the two steps.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.config.Config;
import com.evnetor.http.RegistHttp;
import com.evnetor.http.UserInfoHttp;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IFindPwdView;

public class FindPwdPresenter {

    private IFindPwdView mView;
    private RegistHttp mHttp;
    private UserInfoHttp userInfoHttp;

    public FindPwdPresenter(Context context, IFindPwdView mView) {
        this.mView = mView;
        mHttp = new RegistHttp(context);
        userInfoHttp = new UserInfoHttp(context);
    }


    /**
     * 发送验证码
     *
     * @param phone
     * @param type
     */
    public void sendSms(String phone, int type) {
        // type is forwarded untouched; this class gives it no meaning.
        mHttp.sendSms(phone, type, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if (result == null)
                    mView.sendFail("发送失败，请重试");
                else {
                    if (result.getCode() == Config.SUCC) {
                        // On success the data field is turned into an int with UtilTool.toInteger,
                        // so the view receives a number and not the raw data.
                        int id = UtilTool.toInteger(result.getData());
                        mView.sendSucc(id);
                    } else
                        mView.sendFail(result.getMsg());
                }
            }
        });
    }

    /**
     * 找回密码
     *
     * @param telephone
     * @param id
     * @param code
     * @param password
     */
    public void findPwd(String telephone, int id, String code, String password) {
        userInfoHttp.findPassword(telephone, id, code, password, new
                MResultListener<MResult>() {
                    @Override
                    public void onResult(MResult result) {
                        // The three-way split here is the same as in sendSms. A null result gives
                        // the fixed verification-failed text, Config.SUCC calls uptSucc, and any
                        // other code passes the server message to uptFail.
                        if (result == null)
                            mView.uptFail("验证失败，请重试");
                        else {
                            if (result.getCode() == Config.SUCC)
                                mView.uptSucc();
                            else
                                mView.uptFail(result.getMsg());
                        }

                    }
                });
    }
}
