/*
 * Logs a user in: LoginHttp returns the raw response string, which is parsed into MResult for the
 * code and message and, on success, parsed again through DataJson into a UserBean that UserData
 * stores. The IUserView then hears loginFinish or loginFail with a message.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.UserBean;
import com.evnetor.config.Config;
import com.evnetor.http.LoginHttp;
import com.evnetor.tool.DataJson;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IUserView;
import com.evnetor.ui.userope.UserData;

//登录
public class UserPresenter {
    
    private Context mContext;
    private IUserView mUserView;
    private LoginHttp mUserHttp;
    
    public UserPresenter(Context context,IUserView userView){
        mContext=context;
        mUserView=userView;
        mUserHttp=new LoginHttp(context);
    }
    
    public void login(String userName, String password){
        mUserHttp.login(userName, password, new MResultListener<String>() {
            @Override
            public void onResult(String result) {
                // A null or empty string and JSON that does not parse into MResult both end in the
                // same fixed failure message.
                if(UtilTool.isNull(result)){
                    mUserView.loginFail("登录失败，请重试");
                }else{
                    MResult mResult=MJson.jsonToObj(result,MResult.class);
                    if(mResult==null){
                        mUserView.loginFail("登录失败，请重试");
                    }else{
                        if(mResult.getCode()==Config.SUCC){
                            UserBean user=MJson.jsonToObj(DataJson.getJson(result),UserBean.class);
                            // initUser stores only a non-null bean; loginFinish follows either
                            // way.
                            initUser(user);
                            mUserView.loginFinish();
                        }else {
                            mUserView.loginFail(mResult.getMsg());
                        }
                    }
                }
            }
        });
    }

    private void initUser(UserBean info){
        if(info!=null){
            UserData.uptUserInfo(mContext,info);
        }
    }
    
}
