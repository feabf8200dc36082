/*
 * Asks the server about an app update by sending the current version code, and delivers a
 * VersionBean to the caller's listener.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.VersionBean;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class OtaHttp extends MRequstClient {

	public OtaHttp(Context context) {
		super(context);
	}

	
	//ota版本更新,没有数据时返回空的VersionBean
	public void getVersion(int ver_code,final MResultListener<VersionBean> mResultListener){
		List<MParameter> parameter=new ArrayList<MParameter>();
		parameter.add(new MParameter( "ver_code", ver_code));
		String uri=HttpUrls.OTA.GetVersion;
		super.doGet(uri, parameter, new MRequest<VersionBean>(mResultListener) {
			@Override
			public VersionBean onResponse(String response) throws Exception {
				String json=DataJson.getJson(response);
				VersionBean versionBean;
				// When UtilTool.isNull reports the extracted text as missing, a fresh VersionBean
				// is built instead of handing that text to MJson, so the listener gets an object
				// in that case too.
				if(UtilTool.isNull(json)){
					versionBean=new VersionBean();
				}else{
					versionBean=MJson.jsonToObj(json, VersionBean.class);
				}
				return versionBean;
			}
		});
	}
	
	
}
