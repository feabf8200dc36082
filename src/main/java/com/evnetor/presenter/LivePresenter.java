/*
 * Drives the live-stream lists and playback. getLiveList sends the stored location with the city
 * and page, and getLiveUserList loads streamer users. getHistory and getLiveInfoByUid both end in
 * the same playSucc and playFail callbacks, so the view can treat replay and live lookup alike.
 */
package com.evnetor.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.bean.LiveInfo;
import com.evnetor.bean.UserBean;
import com.evnetor.config.Config;
import com.evnetor.constant.Preference;
import com.evnetor.http.LiveHttp;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.ILiveView;

import java.util.List;

public class LivePresenter {

    private ILiveView mView;
    private LiveHttp http;
    private SharedPreferences share;

    public LivePresenter(Context context, ILiveView mView) {
        this.mView = mView;
        http = new LiveHttp(context);
        // Opened once in MODE_PRIVATE so getLiveList can read the saved location on each call.
        share = context.getSharedPreferences(
                Preference.Pref_UserInfo, Context.MODE_PRIVATE);
    }


    /**
     * 加载直播列表
     *
     * @param city
     * @param page
     * @param pageSize
     */
    public void getLiveList(String city, int page, int pageSize) {

        // The location is re-read each time and is an empty string if it was never saved.
        String location = share.getString(
                Preference.User_LatLng, "");

        http.getLiveList(city, page, pageSize, location, new
                MResultListener<List<LiveInfo>>() {
                    @Override
                    public void onResult(List<LiveInfo> result) {
                        mView.setData(result);
                    }
                });
    }


    /**
     * 加载主播信息
     */
    public void getLiveUserList() {
        http.getLiveUserList(new
                MResultListener<List<UserBean>>() {
                    @Override
                    public void onResult(List<UserBean> result) {
                        // The UserBean list goes to setLiveUser, not setData, so it does not
                        // replace the stream list.
                        mView.setLiveUser(result);
                    }
                });
    }


    /**
     * 加载回放视频
     *
     * @param live_id
     * @param live_user_id
     * @param live_rtmp_play_url
     */
    public void getHistory(final String live_id, final int live_user_id, String live_rtmp_play_url, final int
            brand_id) {
        // Only live_id and the play URL are sent. live_user_id and brand_id are final so the
        // callback can return them, with live_id, to playSucc.
        http.getHistory(live_id, live_rtmp_play_url, new
                MResultListener<MResult>() {
                    @Override
                    public void onResult(MResult result) {
                        // A null result is shown as "not started yet" and not as a network error.
                        if (result == null)
                            mView.playFail("还未开始直播");
                        else {
                            if (result.getCode() == Config.SUCC) {
                                // The data field, as a string, becomes the first argument of
                                // playSucc.
                                String history = UtilTool.toString(result.getData());
                                mView.playSucc(history, live_user_id, live_id, brand_id);
                            } else
                                mView.playFail(result.getMsg());
                        }
                    }
                });
    }


    /**
     * 根据用户ID加载直播信息
     *
     * @param mng_user_id
     * @param brand_id
     */
    public void getLiveInfoByUid(int mng_user_id, final int brand_id) {
        // Only brand_id is captured, and then never used. The brand passed to playSucc comes from
        // the returned LiveInfo.
        http.getLiveInfoByUid(mng_user_id, new
                MResultListener<LiveInfo> () {
                    @Override
                    public void onResult(LiveInfo result) {
                        if (result == null)
                            mView.playFail("还未开始直播");
                        else {
                            // The arguments come from the LiveInfo in the same order getHistory
                            // uses: play URL, user id, live id, brand id.
                            mView.playSucc(result.getLive_rtmp_play_url(),
                                    result.getUser_id(), result.getLive_id(), result.getBrand_id());
                        }
                    }
                });
    }
}
