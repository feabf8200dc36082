/*
 * Serves the screen that starts a live stream. getBrandList fills the view with brands, and
 * startLive sends the stream details plus the stored user location to LiveHttp. On success the
 * response data is parsed into a LiveInfo for startSucc. Any other outcome calls startFail.
 */
package com.evnetor.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.BrandInfo;
import com.evnetor.bean.LiveInfo;
import com.evnetor.config.Config;
import com.evnetor.constant.Preference;
import com.evnetor.http.LiveHttp;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.ILiveOpeView;

import java.util.List;

public class LiveOpePresenter {

    private ILiveOpeView mView;
    private LiveHttp http;
    private SharedPreferences share;

    public LiveOpePresenter(Context context, ILiveOpeView mView) {
        this.mView = mView;
        http = new LiveHttp(context);
        // The Pref_UserInfo preferences are opened once here in MODE_PRIVATE and reused by every
        // startLive call.
        share = context.getSharedPreferences(
                Preference.Pref_UserInfo, Context.MODE_PRIVATE);
    }


    /**
     * 获取品牌列表
     */
    public void getBrandList() {
        http.getBrandList(new
                MResultListener<List<BrandInfo>>() {
                    @Override
                    public void onResult(List<BrandInfo> result) {
                        // The brand list is passed on without checks.
                        mView.setData(result);
                    }
                });
    }


    /**
     * 开始直播
     *
     * @param user_id
     * @param live_title
     * @param market_name
     * @param brand_id
     * @param live_img
     * @param city
     */
    public void startLive(int user_id, String live_title, String market_name,
                          int brand_id, String live_img, String city) {

        // The location is read again on each call, so the latest stored value is used. If none was
        // ever saved it is an empty string.
        String location = share.getString(
                Preference.User_LatLng, "");

        http.startLive(user_id, live_title, market_name, brand_id, live_img, city,
                location, new
                        MResultListener<MResult>() {
                            @Override
                            public void onResult(MResult result) {
                                // A null result gives the fixed send-failed text. Any code other
                                // than Config.SUCC shows the server's message.
                                if (result == null)
                                    mView.startFail("发送失败，请重试");
                                else {
                                    if (result.getCode() == Config.SUCC) {
                                        // The data field is first made into a string with
                                        // UtilTool.toString, then parsed by MJson into a LiveInfo
                                        // for the view.
                                        String text = UtilTool.toString(result.getData());
                                        LiveInfo info = MJson.jsonToObj(text, LiveInfo.class);
                                        mView.startSucc(info);
                                    } else
                                        mView.startFail(result.getMsg());
                                }
                            }
                        });
    }

}
