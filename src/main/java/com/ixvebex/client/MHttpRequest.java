package com.ixvebex.client;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.listener.MRequest;
import com.ixvebex.tool.MLog;
import com.ixvebex.tool.MUtilTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 后台请求
 */
public abstract class MHttpRequest {

	private final String TAG = "MHttp";

	private Context mContext;

	/**
	 * In milliseconds; used for both the connect timeout and the socket read timeout.
	 */
	private int TIMEOUT = 10000;

	protected MHttpRequest(Context context) {
		mContext = context;
	}

	/**
	 * 请求类型， GET
	 * 
	 * @param url
	 *            地址
	 * @param parameter
	 *            参数 MParameter 对象
	 * @param request
	 *            事件监听 自定义请求事件 MRequest<？>
	 */
	protected void doGet(String url, List<MParameter> parameter,
			MRequest<?> request) {
		// Without network only noNetwork is sent, and no request and no onError follow.
		if (!MUtilTool.checkNetworkState(mContext)) {
			onNoNetwork(request);
			return;
		}
		doGetRequest(url, parameter, request);
	}

	/**
	 * 请求类型，POST
	 * 
	 * @param url
	 * @param parameter
	 *            参数 MParameter 对象
	 * @param request
	 *            事件监听 自定义请求事件 MRequest<？>
	 */
	protected void doPost(String url, List<MParameter> parameter,
			MRequest<?> request) {

		if (!MUtilTool.checkNetworkState(mContext)) {
			onNoNetwork(request);
			return;
		}
		doPostRequest(url, parameter, request);
	}

	/**
	 * 走同步请求任务 GET 请求
	 * 
	 * @param url
	 * @param parameter
	 * @param request
	 */
	private void doGetRequest(String url, List<MParameter> parameter,
			MRequest<?> request) {
		if (request == null) {
			return;
		}

		// Runs on the calling thread: execute blocks until a response or a timeout, and the
		// callback fires before doGet returns.
		try {
			url = getUrl(url, parameter);
			MLog.w(TAG, " " + url);
			// 使用GET方法,创建对象
			HttpGet httpGet = new HttpGet(url);
			// 创建HttpClient
			HttpClient httpclient = new DefaultHttpClient();
			// 设置连接超时
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
			// 设置返回数据超时
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					TIMEOUT);
			MLog.startTime();

			// 执行请求连接
			HttpResponse httpResponse = httpclient.execute(httpGet);
			// Any status other than 200 reaches onResult as an empty string, not onError.
			String result = "";
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Uses the charset the response declares, falling back to UTF-8.
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
			MLog.endTime(TAG, TAG);

			onResult(request, result);
		} catch (Exception e) {
			onError(request);
			e.printStackTrace();
		} catch (Error e) {
			onError(request);
			e.printStackTrace();
		}
	}

	/**
	 * 走同步请求任务 POST 请求
	 * 
	 * @param url
	 * @param parameter
	 * @param request
	 */
	private void doPostRequest(String url, List<MParameter> parameter,
			MRequest<?> request) {

		try {
			MLog.w(TAG, " " + url);

			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = getPostData(url, parameter);
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(httpentity);
			// 创建HttpClient
			HttpClient httpclient = new DefaultHttpClient();
			// 设置连接超时
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
			// 设置返回数据超时
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					TIMEOUT);

			MLog.startTime();
			// 执行请求连接
			HttpResponse httpResponse = httpclient.execute(httpPost);
			String result = "";
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Uses the charset the response declares, falling back to UTF-8 as in GET.
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}

			MLog.endTime(TAG, TAG);
			onResult(request, result);
		} catch (UnsupportedEncodingException e) {
			// Every failure, Errors included, ends in onError. The narrower catches must stay
			// above Exception and Error or this will not compile.
			onError(request);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			onError(request);
			e.printStackTrace();
		} catch (IOException e) {
			onError(request);
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			onError(request);
			e.printStackTrace();
		} catch (Exception e) {

			onError(request);
			e.printStackTrace();
		} catch (Error e) {
			onError(request);
			e.printStackTrace();
		}
	}

	private void onNoNetwork(MRequest<?> request) {
		if (request != null) {
			request.noNetwork();// 无网络
		}
	}

	private void onResult(MRequest<?> request, String result) {
		if (request != null) {
			request.onResponse_(result);
		}
	}

	private void onError(MRequest<?> request) {
		if (request != null) {
			request.onError("Client Fial");// 返回错误。
		}
	}

	// get 请求
	private String getUrl(String url, List<MParameter> parameter) throws UnsupportedEncodingException {
		if (parameter != null && !parameter.isEmpty()) {
			boolean hasQuery = url.contains("?");
			for (int i = 0; i < parameter.size(); i++) {
				MParameter p = parameter.get(i);
				url += "&" + p.getKey() + "=" + URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8");
			}
			// Every pair is appended with '&' (values url-encoded as UTF-8), then the first '&'
			// becomes '?' unless the url already has a query. "/list" with a=1, b=2 gives
			// "/list&a=1&b=2", then "/list?a=1&b=2". A null or empty list leaves the url unchanged.
			if (!hasQuery) {
				url = url.replaceFirst("&", "?");
			}
		}

		return url;
	}

	// post 请求
	private List<NameValuePair> getPostData(String url, List<MParameter> parameter) {

		// POST的参数必须用NameValuePair对象
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (parameter != null && !parameter.isEmpty()) {
			for (int i = 0; i < parameter.size(); i++) {
				MParameter p = parameter.get(i);
				// A null value throws here, and the caller's catch turns that into onError.
				params.add(new BasicNameValuePair(p.getKey(), p.getValue()
						.toString()));
			}
		}

		return params;
	}

}
