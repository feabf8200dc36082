/*
 * Loads one manager's profile through ManagerHttp and shows it on an IManagerView. The presenter
 * holds no state besides these two fields.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.ManagerBean;
import com.evnetor.http.ManagerHttp;
import com.evnetor.ui.IManagerView;

public class ManagerPresenter {

    private ManagerHttp http;
    private IManagerView mView;

    /**
     * The ManagerHttp is built from the given Context here, once, and reused for every
     * getMngUserInfo call.
     */
    public ManagerPresenter(Context context, IManagerView mView) {
        this.mView = mView;
        http = new ManagerHttp(context);
    }

    /**
     * 加载管理员信息
     *
     * @param mng_user_id
     */
    public void getMngUserInfo(int mng_user_id) {
        // Loads manager info by mng_user_id through ManagerHttp.getMngUserInfo. The
        // ManagerBean, possibly null, goes straight to setData.
        http.getMngUserInfo(mng_user_id, new
                MResultListener<ManagerBean>() {
                    @Override
                    public void onResult(ManagerBean result) {
                        mView.setData(result);
                    }
                });
    }


}
