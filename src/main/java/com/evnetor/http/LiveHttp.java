/*
 * Groups the live-stream calls on MRequstClient.doGet. They list streams for a city with paging
 * and a location string, fetch a history result for a live id and play URL, and start a stream.
 * They also list brands, list UserBean users, and look up one user's stream. The read calls pass
 * the response through DataJson.getJson before MJson maps it to LiveInfo, BrandInfo or UserBean,
 * while getHistory and startLive parse the raw text into an MResult. No call in this class adds
 * the User token.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.BrandInfo;
import com.evnetor.bean.LiveInfo;
import com.evnetor.bean.UserBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class LiveHttp extends MRequstClient {

	public LiveHttp(Context context) {
		super(context);
	}

	public void getLiveList(String city, int page, int pageSize,
			String location, MResultListener<List<LiveInfo>> listener) {
		// Same default-city fallback as CoachHttp.getCoachList, applied before the parameters are
		// built, so the substituted city is what gets sent.
		if (UtilTool.isNull(city)) {
			city = "上海";
		}

		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("city", city));
		parameter.add(new MParameter("page", page));
		parameter.add(new MParameter("pageSize", pageSize));
		// location gets no default, unlike city.
		parameter.add(new MParameter("location", location));
		String url = HttpUrls.Live.GetLiveList;
		super.doGet(url, parameter, new MRequest<List<LiveInfo>>(listener) {
			@Override
			public List<LiveInfo> onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr,
						LiveInfo.class);
			}
		});
	}

	/**
	 * The response is parsed straight into an MResult, like the write calls, rather than going
	 * through DataJson.getJson.
	 */
	public void getHistory(String live_id, String live_rtmp_play_url,
			MResultListener<MResult> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("live_id", live_id));
		parameter.add(new MParameter("live_rtmp_play_url", live_rtmp_play_url));
		String url = HttpUrls.Live.GetHistory;
		super.doGet(url, parameter, new MRequest<MResult>(listener) {
			@Override
			public MResult onResponse(String jsonStr) throws Exception {
				return MJson.jsonToObj(jsonStr, MResult.class);
			}
		});
	}

	/**
	 * Sends the stream fields as given; city gets no default here, unlike getLiveList.
	 */
	public void startLive(int user_id, String live_title, String market_name,
			int brand_id, String live_img, String city, String location,
			MResultListener<MResult> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		parameter.add(new MParameter("user_id", user_id));
		parameter.add(new MParameter("live_title", live_title));
		parameter.add(new MParameter("market_name", market_name));
		parameter.add(new MParameter("brand_id", brand_id));
		parameter.add(new MParameter("live_img", live_img));
		parameter.add(new MParameter("city", city));
		parameter.add(new MParameter("location", location));
		String url = HttpUrls.Live.StartLive;
		super.doGet(url, parameter, new MRequest<MResult>(listener) {
			@Override
			public MResult onResponse(String jsonStr) throws Exception {
				return MJson.jsonToObj(jsonStr, MResult.class);
			}
		});
	}

	/**
	 * Sits in this class but reads HttpUrls.Brand.GetBrandList, mapping the result to BrandInfo
	 * rather than the BrandBean used by BrandHttp.
	 */
	public void getBrandList(MResultListener<List<BrandInfo>> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		String url = HttpUrls.Brand.GetBrandList;
		super.doGet(url, parameter, new MRequest<List<BrandInfo>>(listener) {
			@Override
			public List<BrandInfo> onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr,
						BrandInfo.class);
			}
		});
	}

	/**
	 * 正在直播的主播
	 * 
	 * @param listener
	 */
	public void getLiveUserList(MResultListener<List<UserBean>> listener) {

		// Like CityHttp, passes null instead of a parameter list.
		String url = HttpUrls.Live.GetLiveUserList;
		super.doGet(url, null, new MRequest<List<UserBean>>(listener) {
			@Override
			public List<UserBean> onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToList(jsonStr,
						UserBean.class);
			}
		});
	}

	/**
	 * 根据主播ID查询正在直播的情况
	 * 
	 * @param user_id
	 * @param listener
	 */
	public void getLiveInfoByUid(int user_id,
			MResultListener<LiveInfo> listener) {
		List<MParameter> parameter = new ArrayList<MParameter>();
		// The result is a single LiveInfo mapped with jsonToObj, not the list that getLiveList
		// returns.
		parameter.add(new MParameter("user_id", user_id));
		String url = HttpUrls.Live.GetLiveInfoByUid;
		super.doGet(url, parameter, new MRequest<LiveInfo>(listener) {
			@Override
			public LiveInfo onResponse(String jsonStr) throws Exception {
				jsonStr = DataJson.getJson(jsonStr);
				return MJson.jsonToObj(jsonStr, LiveInfo.class);
			}
		});
	}
}
