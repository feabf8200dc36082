/*
 * Wraps three GET calls for a live room on top of the request client it extends: chat details,
 * interaction counts and sending a like. Each method builds an ordered parameter list, takes its
 * endpoint from HttpUrls.Live, and passes an MRequest whose onResponse turns the reply text into
 * the typed result that reaches the caller's listener. The two read calls run the reply through
 * DataJson.getJson before mapping it. The like call maps the whole reply onto MResult.
 */
package com.evnetor.chat;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;
import com.evnetor.ui.userope.User;

import java.util.ArrayList;
import java.util.List;

public class ChatNumHttp extends MRequstClient {

    public ChatNumHttp(Context mcontext) {
        super(mcontext);
    }

    // 获取聊天信息
    public void getChatInfo(String live_id, int live_user_id, int user_id, MResultListener<ChatInfo> listener) {
        List<MParameter> parameter = new ArrayList<MParameter>();
        parameter.add(new MParameter("live_id", live_id));
        parameter.add(new MParameter("live_user_id", live_user_id));
        parameter.add(new MParameter("user_id", user_id));
        String url = HttpUrls.Live.GetChatInfo;
        super.doGet(url, parameter, new MRequest<ChatInfo>(listener) {
            @Override
            public ChatInfo onResponse(String json) throws Exception {
                // Only the string returned by DataJson.getJson is mapped onto ChatInfo, not the
                // raw reply.
                String exactJson = DataJson.getJson(json);
                return MJson.jsonToObj(exactJson, ChatInfo.class);
            }
        });
    }

    // 获取互动信息
    public void getChatNum(String live_id, MResultListener<ChatNum> listener) {
        List<MParameter> parameter = new ArrayList<MParameter>();
        parameter.add(new MParameter("live_id", live_id));
        String url = HttpUrls.Live.GetChatNum;
        super.doGet(url, parameter, new MRequest<ChatNum>(listener) {
            @Override
            public ChatNum onResponse(String json) throws Exception {
                String exactJson = DataJson.getJson(json);
                return MJson.jsonToObj(exactJson, ChatNum.class);
            }
        });
    }

    // 送出点赞
    public void addLike(String live_id, int user_id, MResultListener<MResult> listener) {
        List<MParameter> parameter = new ArrayList<MParameter>();
        parameter.add(new MParameter("live_id", live_id));
        parameter.add(new MParameter("user_id", user_id));
        // Unlike the two read calls, the like request also carries the current user's token, read
        // from User at call time.
        parameter.add(new MParameter("token", User.getToken()));
        String url = HttpUrls.Live.AddLike;
        super.doGet(url, parameter, new MRequest<MResult>(listener) {
            @Override
            public MResult onResponse(String json) throws Exception {
                // The whole reply is parsed here rather than an extracted part, because the
                // presenter reads the code and message fields of MResult to decide success.
                return MJson.jsonToObj(json, MResult.class);
            }
        });
    }

}
