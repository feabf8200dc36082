/*
 * Queries coaches and a student's class through MRequstClient.doGet. getCoachList pages a city's
 * coaches and substitutes a fixed city when none is given, and getCoachInfo maps one coach.
 * getStuClassInfo reads from HttpUrls.Course, even though it sits in this class. Each response
 * passes through DataJson.getJson and is then mapped with MJson to the listener's bean type.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.CoachBean;
import com.evnetor.bean.StuClassInfo;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class CoachHttp extends MRequstClient {

	public CoachHttp(Context context) {
		super(context);
	}

	public void getCoachList(String city, int page, int pageSize,
			MResultListener<List<CoachBean>> listener) {
		// UtilTool.isNull decides when to fall back; LiveHttp.getLiveList uses the same fallback
		// string, so both list calls default to the same city.
		if (UtilTool.isNull(city)) {
			city = "上海";
		}
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("city", city));
		parameter.add(new MParameter("page", page));
		parameter.add(new MParameter("pageSize", pageSize));
		String url = HttpUrls.Coach.GetCoachList;
		// Calls doGet without super.; this resolves to the same inherited method because this
		// class does not override it.
		doGet(url, parameter, new MRequest<List<CoachBean>>(listener) {
			@Override
			public List<CoachBean> onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr,
						CoachBean.class);
			}
		});
	}

	public void getCoachInfo(int coach_id, MResultListener<CoachBean> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("coach_id", coach_id));
		String url = HttpUrls.Coach.GetCoachInfo;
		doGet(url, parameter, new MRequest<CoachBean>(listener) {
			@Override
			public CoachBean onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToObj(jsonStr, CoachBean.class);
			}
		});
	}

	// 获取班级信息
	public void getStuClassInfo(int userId,
			final MResultListener<StuClassInfo> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		// The key here is userId in camel case, unlike the user_id key the other classes send.
		parameter.add(new MParameter("userId", userId));
		String url = HttpUrls.Course.GetStuClassInfo;
		super.doGet(url, parameter, new MRequest<StuClassInfo>(listener) {
			@Override
			public StuClassInfo onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToObj(jsonStr,
						StuClassInfo.class);
			}
		});
	}

}
