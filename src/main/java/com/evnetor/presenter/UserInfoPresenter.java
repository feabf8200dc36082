/*
 * Updates single profile fields (sex, birthday, image URL) for a user through UserInfoHttp. Each
 * method shows a toast on the stored context for either outcome and, only on success, tells the
 * IUserInfoView the value it sent. That value is captured as a final parameter so the listener can
 * hand it back without reading it from the response. A null result and a non-success code produce
 * the same failure toast, and the server's message is never shown.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.config.Config;
import com.evnetor.http.UserInfoHttp;
import com.evnetor.ui.IUserInfoView;

public class UserInfoPresenter {
    
    /**
     * Kept for the toasts, which are shown from the callbacks after each request returns.
     */
    private Context mContext;
    private IUserInfoView mView;
    private UserInfoHttp http;
    
    public UserInfoPresenter(Context context,IUserInfoView view){
        mContext=context;
        mView=view;
        http=new UserInfoHttp(context);
    }
    
    public void uptSex(int user_id, final int sex){
        http.uptSex(user_id,sex, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if(result==null){
                    MToast.show(mContext,"更新失败");
                }else{
                    if(result.getCode()==Config.SUCC){
                        MToast.show(mContext,"更新成功");
                        // The view receives the sex value passed in, not one read from the
                        // response.
                        mView.uptSexSucc(sex);
                    }else {
                        MToast.show(mContext,"更新失败");
                    }
                }
            }
        });
    }

    public void uptBirthday(int user_id, final String birthday){
        http.uptBirthday(user_id,birthday, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if(result==null){
                    MToast.show(mContext,"更新失败");
                }else{
                    if(result.getCode()==Config.SUCC){
                        MToast.show(mContext,"更新成功");
                        mView.uptBirthdaySucc(birthday);
                    }else {
                        MToast.show(mContext,"更新失败");
                    }
                }
            }
        });
    }

    public void uptUserUrl(int user_id, final String url){
        http.uptUserUrl(user_id,url, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                if(result==null){
                    MToast.show(mContext,"更新失败");
                }else{
                    if(result.getCode()==Config.SUCC){
                        MToast.show(mContext,"更新成功");
                        mView.uptUrlSucc(url);
                    }else {
                        MToast.show(mContext,"更新失败");
                    }
                }
            }
        });
    }
    
}
