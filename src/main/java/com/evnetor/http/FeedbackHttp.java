/*
 * Submits feedback: addFeedback sends the user id, telephone, content and urls strings to
 * HttpUrls.Feedback.AddFeedback through doGet and parses the raw response into an MResult without
 * DataJson.getJson.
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

public class FeedbackHttp extends MRequstClient {

	public FeedbackHttp(Context context) {
		super(context);
	}

	public void addFeedback(String userId, String telephone, String content,
			String urls, MResultListener<MResult> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		// The user id arrives as a String here, while other classes take an int; it is sent under
		// the user_id key either way.
		parameter.add(new MParameter("user_id", userId));
		parameter.add(new MParameter("telephone", telephone));
		parameter.add(new MParameter("content", content));
		parameter.add(new MParameter("urls", urls));
		String url = HttpUrls.Feedback.AddFeedback;
		super.doGet(url, parameter, new MRequest<MResult>(listener) {
			@Override
			public MResult onResponse(String jsonStr) throws Exception {
				return MJson.jsonToObj(jsonStr, MResult.class);
			}
		});
	}
}
