/*
 * Uploads images as files: each method turns a Bitmap into an in-memory JPEG stream via
 * bitmap2InputStream, puts it under the key file in MRequestParams, and sends it with doPostFile.
 * The reply is mapped whole to MResult.
 */
package com.evnetor.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvebex.bean.MRequestParams;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.constant.HttpUrls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UploadHttp extends MRequstClient {

	public UploadHttp(Context context) {
		super(context);
	}

	public void uploadHead(long userId, int type, Bitmap bitmap, MResultListener<MResult> request){
		MRequestParams parms = new MRequestParams();
		// userId is a long here where other calls use int, and the keys are camel-case userId and
		// type.
		parms.put("userId",userId);
		parms.put("type",type);
		parms.put("file",bitmap2InputStream(bitmap));
		String url= HttpUrls.Upload.UploadFile;
		super.doPostFile(url,parms,new MRequest<MResult>(request) {
			@Override
			public MResult onResponse(String result) throws Exception {
				return MJson.jsonToObj(result,MResult.class);
			}
		});
	}

	private InputStream bitmap2InputStream(Bitmap bm){
		// A null bitmap yields a null stream, which is still put under file, and the request is
		// sent anyway.
		if (bm == null) return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting; the encoded image is held twice in memory, in
		// baos and in the copy made by toByteArray.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/***
	 * 上传图片
	 * @param bitmap
	 * @param request
	 */
	public void uploadImg(Bitmap bitmap, MResultListener<MResult> request){
		MRequestParams parms = new MRequestParams();
		parms.put("file",bitmap2InputStream(bitmap));
		String url= HttpUrls.Upload.UploadImg;
		super.doPostFile(url,parms,new MRequest<MResult>(request) {
			@Override
			public MResult onResponse(String result) throws Exception {
				return MJson.jsonToObj(result,MResult.class);
			}
		});
	}
}
