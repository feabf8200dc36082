/*
 * Sends one GET to the token-refresh address with the user id and a token, and maps the whole
 * reply to MResult for the listener.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.constant.HttpUrls;

import java.util.ArrayList;
import java.util.List;

/***
 * token接口
 */
public class TokenHttp extends MRequstClient {

    public TokenHttp(Context context) {
        super(context);
    }

    public void refreshToken(int userId,String token,MResultListener<MResult> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id",userId));
        // The token comes from the caller rather than User.getToken(), so the caller decides which
        // token is sent.
        parms.add(new MParameter("token",token));
        String url= HttpUrls.Token.RefreshToken;
        super.doGet(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }
}
