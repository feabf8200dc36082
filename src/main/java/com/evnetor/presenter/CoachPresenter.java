/*
 * Asks CoachHttp for one page of coaches in a city and passes the CoachBean list, unchanged, to
 * ICoachView.setData.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.CoachBean;
import com.evnetor.http.CoachHttp;
import com.evnetor.ui.ICoachView;

import java.util.List;

public class CoachPresenter {

    private CoachHttp http;
    private ICoachView mView;

    public CoachPresenter(Context context, ICoachView mView) {
        this.mView = mView;
        http = new CoachHttp(context);
    }

    /**
     * 加载品牌教练信息
     *
     * @param city
     * @param page
     * @param pageSize
     */
    public void getCoachList(String city, int page, int pageSize) {
        // city, page and pageSize are forwarded as they are. No page counter is kept here, so the
        // caller must track which page to ask for next.
        http.getCoachList(city, page, pageSize, new
                MResultListener<List<CoachBean>>() {
                    @Override
                    public void onResult(List<CoachBean> result) {
                        mView.setData(result);
                    }
                });
    }


}
