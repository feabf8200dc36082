/*
 * Reads and writes coach evaluations through MRequstClient.doGet. getEvaluateList pages through
 * one coach's evaluations using page and pageSize and maps the DataJson.getJson output to
 * CoachEvalBean objects. addEvaluate submits a rating and parses the raw response into an MResult.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.CoachEvalBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

public class CoachEvalHttp extends MRequstClient {

	public CoachEvalHttp(Context context) {
		super(context);
	}

	public void getEvaluateList(int coach_id, int page, int pageSize,
			MResultListener<List<CoachEvalBean>> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("coach_id", coach_id));
		parameter.add(new MParameter("page", page));
		// page and pageSize are sent as given, with no range check, so their base and limits are
		// whatever the endpoint accepts.
		parameter.add(new MParameter("pageSize", pageSize));
		String url = HttpUrls.Coach.GetEvaluateList;

		super.doGet(url, parameter, new MRequest<List<CoachEvalBean>>(listener) {
			@Override
			public List<CoachEvalBean> onResponse(String jsonStr)
					throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr,
						CoachEvalBean.class);
			}
		});

	}

	/**
	 * Ties the evaluation to sche_id as well as to the coach and the user; star and remark are
	 * passed without validation, and no token is added.
	 */
	public void addEvaluate(int sche_id, int coach_id, int user_id, int star,
			String remark, MResultListener<MResult> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("sche_id", sche_id));
		parameter.add(new MParameter("coach_id", coach_id));
		parameter.add(new MParameter("user_id", user_id));
		parameter.add(new MParameter("star", star));
		parameter.add(new MParameter("remark", remark));
		String url = HttpUrls.Coach.AddEvaluate;
		super.doGet(url, parameter, new MRequest<MResult>(listener) {
			@Override
			public MResult onResponse(String jsonStr) throws Exception {
				return MJson.jsonToObj(jsonStr, MResult.class);
			}
		});
	}

}
