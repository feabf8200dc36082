/*
 * Looks up venues and venue categories. Two calls are keyed by city and two by an id. All four
 * take their URI from HttpUrls.Place, send a GET, pass the reply through DataJson.getJson and turn
 * it into a list with MJson.jsonToList. The paged calls also forward page, pageSize and a location
 * string untouched.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.PlaceClass;
import com.evnetor.bean.PlaceInfo;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class PlaceHttp extends MRequstClient {

	public PlaceHttp(Context context) {
		super(context);
	}
	
	//场所分类
	public void getClassList(String city,final MResultListener<List<PlaceClass>> mResultListener){
		// When UtilTool.isNull reports city as missing, a fixed default city name replaces it, so
		// the request always carries a city.
		if(UtilTool.isNull(city)) city="上海";
		List<MParameter> parameter=new ArrayList<MParameter>();
		parameter.add(new MParameter("city", city));
		String uri=HttpUrls.Place.GetClassList;
		super.doGet(uri, parameter, new MRequest<List<PlaceClass>>(mResultListener) {
			@Override
			public List<PlaceClass> onResponse(String response) throws Exception {
				return MJson.jsonToList(DataJson.getJson(response), PlaceClass.class);
			}
		});
	}	
	//获取首页中的场所分类
	public void getPlaceClassList(int place_id,final MResultListener<List<PlaceClass>> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		// Unlike getClassList, this call is keyed by place_id rather than city, and there is no
		// substitute value when the id is zero.
		parameter.add(new MParameter("place_id", place_id));
		String uri=HttpUrls.Place.GetPlaceClassList;
		super.doGet(uri, parameter, new MRequest<List<PlaceClass>>(mResultListener) {
			@Override
			public List<PlaceClass> onResponse(String response) throws Exception {
				return MJson.jsonToList(DataJson.getJson(response), PlaceClass.class);
			}
		});
	}
	
	
	//场所列表
		public void getPlaceList(String city,int page,int pageSize,String location,final MResultListener<List<PlaceInfo>> mResultListener){
			// This applies the same default-city substitution as getClassList; the reassignment
			// changes only the local copy, not the caller's variable.
			if(UtilTool.isNull(city)) city="上海";
			List<MParameter> parameter=new ArrayList<MParameter>();
			parameter.add(new MParameter("city", city));
			parameter.add(new MParameter("page", page));
			parameter.add(new MParameter("pageSize",  pageSize));
			// location is passed as given with no null check, unlike city.
			parameter.add(new MParameter("location",  location));
			String uri=HttpUrls.Place.GetPlaceList;
			super.doGet(uri, parameter, new MRequest<List<PlaceInfo>>(mResultListener) {
				@Override
				public List<PlaceInfo> onResponse(String response) throws Exception {
					return MJson.jsonToList(DataJson.getJson(response), PlaceInfo.class);
				}
			});
		}
	
	//根据场所分类查询场所
	public void getPlaceListByCid(int class_id,int page,int pageSize,String location,final MResultListener<List<PlaceInfo>> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		// This queries by category id, so no city or default is involved; paging and location
		// behave as in getPlaceList.
		parameter.add(new MParameter("class_id", class_id));
		parameter.add(new MParameter("page", page));
		parameter.add(new MParameter("pageSize", pageSize));
		parameter.add(new MParameter("location", location));
		String uri=HttpUrls.Place.GetPlaceListByCid;
		super.doGet(uri, parameter, new MRequest<List<PlaceInfo>>(mResultListener) {
			@Override
			public List<PlaceInfo> onResponse(String response) throws Exception {
				return MJson.jsonToList(DataJson.getJson(response), PlaceInfo.class);
			}
		});
	}
	
}
