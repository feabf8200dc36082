/*
 * Loads chat messages through ChatHttp and hands every list it gets to IChatView.setData. The
 * first load and the refresh both end in that same call, so the view cannot tell which request a
 * list came from and must decide itself whether to replace or append.
 */
package com.evnetor.chat;

import android.content.Context;

import com.ixvebex.listener.MResultListener;

import java.util.List;

public class ChatPresenter {
    public ChatHttp http;
    private IChatView mView;

    public ChatPresenter(Context context, IChatView iView) {
        super();
        this.mView = iView;
        http = new ChatHttp(context);
    }

    /**
     * 获取最新的聊天数据
     */
    public void getFirstChatList(String room_id, int size) {
        http.getFirstChatList(room_id, size, new MResultListener<List<ChatMsg>>() {
            @Override
            public void onResult(List<ChatMsg> result) {
                mView.setData(result);
            }
        });
    }

    /**
     * 获取数据(刷新)
     */
    public void getChatList(String room_id, int msg_id, int user_id, int size) {
        http.getChatList(room_id, msg_id, user_id, size, new MResultListener<List<ChatMsg>>() {
            @Override
            public void onResult(List<ChatMsg> result) {
                mView.setData(result);
            }
        });
    }

}
