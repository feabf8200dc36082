/*
 * Loads the list of open cities through CityHttp. The CityOpen list goes to ICityView.setData
 * exactly as received.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.CityOpen;
import com.evnetor.http.CityHttp;
import com.evnetor.ui.ICityView;

import java.util.List;

public class CityPresenter {

    private CityHttp http;
    private ICityView mView;

    public CityPresenter(Context context, ICityView mView) {
        this.mView = mView;
        http = new CityHttp(context);
    }

    /**
     * 加载开通城市
     */
    public void getCityList() {
        http.getCityList(new MResultListener<List<CityOpen>>() {
            @Override
            public void onResult(List<CityOpen> result) {
                // No null or empty check is done here, so the view must handle both.
                mView.setData(result);
            }
        });
    }


}
