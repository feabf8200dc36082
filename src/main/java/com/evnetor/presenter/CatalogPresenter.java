/*
 * Connects CatalogHttp to an IBrandView. Subcategory lists go to setData and the home-page
 * recommendation object goes to setRecomData. Neither result is checked or changed on the way.
 */
package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.CatalogSubInfo;
import com.evnetor.bean.RecommendInfo;
import com.evnetor.http.CatalogHttp;
import com.evnetor.ui.IBrandView;

import java.util.List;

public class CatalogPresenter {

    private CatalogHttp http;
    private IBrandView mView;

    public CatalogPresenter(Context context, IBrandView mView) {
        this.mView = mView;
        http = new CatalogHttp(context);
    }

    /**
     * 加载分类详情
     *
     * @param catalog_id
     */
    public void getCatalogSubList(int catalog_id) {
        http.getCatalogSubList(catalog_id, new
                MResultListener<List<CatalogSubInfo>>() {
                    @Override
                    public void onResult(List<CatalogSubInfo> result) {
                        mView.setData(result);
                    }
                });
    }

    /**
     * 加载首页推荐
     */
    public void getRecommend() {
        // Takes no arguments, so what is recommended is decided entirely inside
        // CatalogHttp.getRecommend.
        http.getRecommend(new MResultListener<RecommendInfo>() {
            @Override
            public void onResult(RecommendInfo result) {
                mView.setRecomData(result);
            }
        });
    }


}
