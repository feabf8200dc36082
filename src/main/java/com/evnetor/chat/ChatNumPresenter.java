/*
 * Connects ChatNumHttp to an IChatNumView: each public method issues the matching request and
 * forwards its parsed result to the view. Chat info and counts are passed on without any check, so
 * the view must cope with whatever value arrives, while the like result is turned into addSucc or
 * addFail.
 */
package com.evnetor.chat;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.config.Config;

public class ChatNumPresenter {

    public ChatNumHttp http;
    private IChatNumView mView;

    public ChatNumPresenter(Context context, IChatNumView iView) {
        super();
        this.mView = iView;
        http = new ChatNumHttp(context);
    }

    // 获取聊天信息
    public void getChatInfo(String live_id, int live_user_id, int user_id) {
        http.getChatInfo(live_id, live_user_id, user_id, new MResultListener<ChatInfo>() {
            @Override
            public void onResult(ChatInfo result) {
                mView.setChatInfo(result);
            }
        });
    }

    // 获取互动信息
    public void getChatNum(String live_id) {
        http.getChatNum(live_id, new MResultListener<ChatNum>() {
            @Override
            public void onResult(ChatNum result) {
                mView.setChatNum(result);
            }
        });
    }

    // 送出点赞
    public void addLike(String live_id, int user_id) {
        http.addLike(live_id, user_id, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                // A null result gives a fixed retry message. Otherwise a code equal to Config.SUCC
                // means success, and any other code shows the server's own message.
                if (result == null) {
                    mView.addFail("发送失败，请重试");
                } else {
                    if (result.getCode() == Config.SUCC) {
                        mView.addSucc();
                    } else {
                        mView.addFail(result.getMsg());
                    }
                }
            }
        });
    }
}
