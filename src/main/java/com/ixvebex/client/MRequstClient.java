package com.ixvebex.client;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MRequestParams;
import com.ixvebex.config.MConfig;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MRequestJson;
import com.ixvebex.tool.MLog;
import com.ixvebex.tool.MUtilTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过Android异步网络请求包执行get、post请求
 * 
 * 
 * 注意:使用AsyncHttpClient的对象进行操作，post参数通过RequestParams对象指定
 */
public abstract class MRequstClient {

	private final String tag = "RequstClient";// 调试信息标识

	/**
	 * Shared by every instance, created by the first constructor call and reused afterwards.
	 */
	private static AsyncHttpClient client;// 创建对象
	private Context mContext;

	public MRequstClient(Context context) {

		mContext = context;

		// Later constructors leave the existing client, and its settings, in place.
		if (client == null) {
			client = new AsyncHttpClient() {
				// The library hands its one HttpContext to every request, and concurrent requests then
				// take each other's (released) connection from it: each request gets a context of its own.
				@Override
				protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
						HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
					return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
							responseHandler, context);
				}
			};
			// getUrl encodes each value itself. The library's own pass decodes the whole url first,
			// which turns an encoded '&', '=', '#', '+' or '%' in a value back into a separator.
			client.setURLEncodingEnabled(false);
		}
	}

	/**
	 * 请求类型， GET
	 * 
	 * @param url
	 *            地址
	 * @param request
	 *            事件监听 自定义请求事件 MRequest<？>
	 */
	protected void doGet(String url, MRequest<?> request) {
		// No parameters, so the url is used unchanged.
		doGetRequest(url, null, request);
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
		doGetRequest(url, parameter, request);
	}

	/**
	 * 请求类型， GET Json回调
	 * 
	 * @param url
	 *            地址
	 * @param parameter
	 *            参数 MParameter 对象
	 * @param request
	 *            事件监听 自定义请求事件 MRequestJson<？>
	 */
	protected void doGetJson(String url, List<MParameter> parameter,
			MRequestJson<?> request) {
		doGetRequestJson(url, parameter, request);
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
		doPostRequest(url, parameter, request);
	}

	/**
	 * 请求类型， POST Json数据返回
	 * 
	 * @param url
	 * @param parameter
	 *            参数 MParameter 对象
	 * @param request
	 *            事件监听 自定义请求事件 MRequestJson<？>
	 */
	protected void doPostJson(String url, List<MParameter> parameter,
			MRequestJson<?> request) {
		doPostRequestJson(url, parameter, request);
	}

	/**
	 * 上传文件
	 * 
	 * @param url
	 * @param params
	 * @param request
	 *            事件监听 自定义请求事件 MRequest<？>
	 */
	protected void doPostFile(String url, MRequestParams params,
			MRequest<?> request) {
		// Resolves to the MRequestParams overload of doPostRequest, so params are sent as built,
		// without getPostData.
		doPostRequest(url, params, request);
	}

	/**
	 * 走异步请求任务
	 * 
	 * @param url
	 * @param parameter
	 * @param request
	 */
	private void doGetRequest(String url, List<MParameter> parameter,
			final MRequest<?> request) {

		// Without network only noNetwork is sent, nothing is queued and no onError follows.
		if (!MUtilTool.checkNetworkState(mContext)) {
			if (request != null) {
				request.noNetwork();// 无网络
			}
			return;
		}

		// client.get returns at once, and the handler's callbacks report the outcome later. These
		// catches only cover failures while building or queuing the request.
		try {
			url = getUrl(url, parameter);
			MLog.w(tag, url);
			MLog.startTime();
			client.get(mContext, url, null, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// Called for connection failures and non-2xx statuses alike. The message is
					// logged only in debug builds, and every case ends in onError.
					if (MConfig.isDebug())
						MLog.e(tag, "" + throwable.getMessage());
					onError(request);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					// Timing is logged only on success with a listener. With no listener the
					// response is dropped.
					if (request != null) {
						MLog.endTime(tag, tag);
						request.onResponse_(responseString);
					}
				}
			});
		} catch (OutOfMemoryError e) {
			onError(request);
			e.printStackTrace();
		} catch (Exception e) {
			onError(request);
			e.printStackTrace();
		}
	}

	// post 请求
	private void doPostRequest(String url, List<MParameter> parameter,
			final MRequest<?> request) {

		if (!MUtilTool.checkNetworkState(mContext)) {
			if (request != null) {
				request.noNetwork();// 无网络
			}
			return;
		}

		try {
			RequestParams params = getPostData(parameter);
			MLog.w(tag, url);
			MLog.startTime();
			client.post(mContext, url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (MConfig.isDebug())
						MLog.e(tag, "" + throwable.getMessage());
					onError(request);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					if (request != null) {
						MLog.endTime(tag, tag);
						request.onResponse_(responseString);
					}
				}
			});
		} catch (OutOfMemoryError e) {
			onError(request);
			e.printStackTrace();
		} catch (Exception e) {
			onError(request);
			e.printStackTrace();
		}
	}

	/**
	 * Like doGetRequest, but the body is parsed as JSON and delivered as a JSONObject or JSONArray
	 * to an MRequestJson.
	 */
	private void doGetRequestJson(String url, List<MParameter> parameter,
			final MRequestJson<?> request) {
		if (!MUtilTool.checkNetworkState(mContext)) {
			if (request != null) {
				request.noNetwork();// 无网络
			}
			return;
		}

		try {
			url = getUrl(url, parameter);
			MLog.w(tag, url);
			MLog.startTime();
			client.get(mContext, url, null, new JsonHttpResponseHandler() {

				// Called with the raw text when the body can't be parsed as JSON. The overloads
				// below get a parsed JSONObject or JSONArray, and all end in onError.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (MConfig.isDebug())
						MLog.e(tag, "" + throwable.getMessage());
					onError(request);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable e, JSONObject errorResponse) {
					if (MConfig.isDebug())
						MLog.e(tag, "" + e.getMessage());
					onError(request);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable e, JSONArray errorResponse) {
					if (MConfig.isDebug())
						MLog.e(tag, "" + e.getMessage());
					onError(request);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					if (request != null) {
						MLog.endTime(tag, tag);
						request.onResponse_(response);
					}
				}

				// Chosen by the handler when the body's top level is a JSON array. Object and
				// array both go to onResponse_.
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONArray response) {
					if (request != null) {
						MLog.endTime(tag, tag);
						request.onResponse_(response);
					}
				}
			});
		} catch (OutOfMemoryError e) {
			onError(request);
			e.printStackTrace();
		} catch (Exception e) {
			onError(request);
			e.printStackTrace();
		}
	}

	// post 请求
	private void doPostRequestJson(String url, List<MParameter> parameter,
			final MRequestJson<?> request) {

		if (!MUtilTool.checkNetworkState(mContext)) {
			if (request != null) {
				request.noNetwork();// 无网络
			}
			return;
		}

		try {
			RequestParams params = getPostData(parameter);
			MLog.w(tag, url);
			MLog.startTime();
			client.post(mContext, url, params, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (MConfig.isDebug())
						MLog.e(tag, "" + throwable.getMessage());
					onError(request);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable e, JSONObject errorResponse) {
					if (MConfig.isDebug())
						MLog.e(tag, "" + e.getMessage());
					onError(request);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable e, JSONArray errorResponse) {
					if (MConfig.isDebug())
						MLog.e(tag, "" + e.getMessage());
					onError(request);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					if (request != null) {
						MLog.endTime(tag, tag);
						request.onResponse_(response);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONArray response) {
					if (request != null) {
						MLog.endTime(tag, tag);
						request.onResponse_(response);
					}
				}
			});
		} catch (OutOfMemoryError e) {
			onError(request);
			e.printStackTrace();
		} catch (Exception e) {
			onError(request);
			e.printStackTrace();
		}
	}

	/**
	 * Used by doPostFile. The caller's MRequestParams is passed straight to client.post.
	 */
	private void doPostRequest(String url, MRequestParams params,
			final MRequest<?> request) {

		if (!MUtilTool.checkNetworkState(mContext)) {
			if (request != null) {
				request.noNetwork();// 无网络
			}
			return;
		}

		try {
			MLog.w(tag, url);
			MLog.startTime();
			client.post(mContext, url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (MConfig.isDebug())
						MLog.e(tag, "" + throwable.getMessage());
					onError(request);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					if (request != null) {
						MLog.endTime(tag, tag);
						request.onResponse_(responseString);
					}
				}
			});
		} catch (OutOfMemoryError e) {
			onError(request);
			e.printStackTrace();
		} catch (Exception e) {
			onError(request);
			e.printStackTrace();
		}
	}

	// GET 请求 追加参数
	private String getUrl(String url, List<MParameter> parameter) throws UnsupportedEncodingException {
		if (parameter != null && !parameter.isEmpty()) {
			boolean hasQuery = url.contains("?");
			for (int i = 0; i < parameter.size(); i++) {
				MParameter p = parameter.get(i);
				url += "&" + p.getKey() + "=" + URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8");
			}
			// Values are url-encoded as UTF-8. The first '&' becomes '?' unless the url already has
			// a query. "/list" with a=1, b=2 goes from "/list&a=1&b=2" to "/list?a=1&b=2". A null or
			// empty list leaves url as it was.
			if (!hasQuery) {
				url = url.replaceFirst("&", "?");
			}
		}

		return url;
	}

	// POST 请求 参数设置
	private RequestParams getPostData(List<MParameter> parameter) {
		// Stays null, not an empty RequestParams, when there are no parameters, and that null is
		// what client.post receives.
		RequestParams params = null;
		if (parameter != null && !parameter.isEmpty()) {
			params = new RequestParams();
			for (int i = 0; i < parameter.size(); i++) {
				MParameter p = parameter.get(i);

				params.put(p.getKey(), MUtilTool.toStrString(p.getValue()));
			}
		}

		return params;
	}

	/**
	 * There are two overloads because callers hold either listener type, and both send the same
	 * message.
	 */
	private void onError(MRequest<?> request) {
		if (request != null) {
			request.onError("Client Fial");// 返回错误。
		}
	}

	private void onError(MRequestJson<?> request) {
		if (request != null) {
			request.onError("Client Fial");// 返回错误。
		}
	}

	/**
	 * 参数 Token 子类重写
	 * 
	 * @return
	 */
	protected String getToken() {
		return "";
	}

	/**
	 * 参数 Version 子类重写
	 * 
	 * @return
	 */
	protected String getVersion() {
		return "";
	}

}
