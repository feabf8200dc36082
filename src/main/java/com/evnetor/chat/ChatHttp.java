/*
 * Builds the chat requests for a live room, each sent through MRequstClient.doGet with a parameter
 * list and an MRequest that turns the response text into a result for the caller's listener. The
 * two list calls unwrap the payload with DataJson.getJson and parse it into ChatMsg objects; the
 * send call parses the whole response as an MResult.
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

public class ChatHttp extends MRequstClient {

    public ChatHttp(Context context) {
        super(context);
    }

    //获取首批聊天列表
    public void getFirstChatList(String room_id, int size,MResultListener<List<ChatMsg>> listener){
        // Only the room and the batch size are sent, so the server chooses which messages form the
        // first batch.
        List<MParameter> parameter = new ArrayList<MParameter>();
        parameter.add(new MParameter("room_id", room_id));
        parameter.add(new MParameter("size", size));
        String url = HttpUrls.Live.GetFirstChatList;
        super.doGet(url, parameter, new MRequest<List<ChatMsg>>(listener) {
            @Override
            public List<ChatMsg> onResponse(String json) throws Exception {
                // The payload is taken out of the response envelope before being parsed as a list;
                // an exception here goes to MRequest instead of being caught.
                String data = DataJson.getJson(json);
                return MJson.jsonToList(data,ChatMsg.class);
            }
        });
    }

    //获取聊天列表
    public void getChatList(String room_id, int msg_id,int user_id, int size,MResultListener<List<ChatMsg>> listener){
        // msg_id is the newest id the caller already holds, or 0 when it holds none, and is sent
        // with the user id and batch size.
        List<MParameter> parameter = new ArrayList<MParameter>();
        parameter.add(new MParameter("room_id", room_id));
        parameter.add(new MParameter("msg_id", msg_id));
        parameter.add(new MParameter("user_id", user_id));
        parameter.add(new MParameter("size", size));
        String url = HttpUrls.Live.GetChatList;
        super.doGet(url, parameter, new MRequest<List<ChatMsg>>(listener) {
            @Override
            public List<ChatMsg> onResponse(String json) throws Exception {
                String data = DataJson.getJson(json);
                return MJson.jsonToList(data,ChatMsg.class);
            }
        });
    }

    /**
     * The message travels as request parameters together with the user's token read from User at
     * call time.
     */
    public void addChat(String room_id,int user_id,String nicname,String msg_content,MResultListener<MResult> listener){
        List<MParameter> parameter = new ArrayList<MParameter>();
        parameter.add(new MParameter("room_id", room_id));
        parameter.add(new MParameter("user_id", user_id));
        parameter.add(new MParameter("nicname", nicname));
        parameter.add(new MParameter("msg_content", msg_content));
        parameter.add(new MParameter("token", User.getToken()));
        String url = HttpUrls.Live.AddChat;
        super.doGet(url, parameter, new MRequest<MResult>(listener) {
            @Override
            public MResult onResponse(String json) throws Exception {
                // The whole response is parsed, without unwrapping, because the caller only needs
                // the result status.
                return MJson.jsonToObj(json, MResult.class);
            }
        });
    }
}
