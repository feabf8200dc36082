/*
 * Follows the same flow as the string-based request, but takes already parsed org.json objects or
 * arrays, each routed to its own abstract onResponse overload. Null input, failures and a missing
 * network reach the listener's onFail with a null result and a message.
 */
package com.ixvebex.listener;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MRequestJson<T> {
	
	private String tag = "MRequestJson";

	public MRequestJson(MResultListener<T> rListener) {
		this.rListener = rListener;
	}

	private MResultListener<T> rListener;

	public void onResponse_(JSONObject json) {
		try {
			if (json != null) {
				T t = onResponse(json);
				onResult(t);
			} else {
				returnEmpty();
			}
		} catch (Exception e) {
			returnException();
			e.printStackTrace();
		} catch (Error e) {
			returnException();
			e.printStackTrace();
		}
	}
	
	public void onResponse_(JSONArray array) {
		try {
			// An array with no elements is reported as Empty, unlike a non-null object, which is
			// parsed even when it has no keys.
			if (array != null && array.length() > 0) {
				T t = onResponse(array);
				onResult(t);
			} else {
				returnEmpty();
			}
		} catch (Exception e) {
			returnException();
			e.printStackTrace();
		} catch (Error e) {
			returnException();
			e.printStackTrace();
		}
	}

	public abstract T onResponse(JSONObject json) throws Exception;

	public abstract T onResponse(JSONArray array) throws Exception;

	public void noNetwork() {
		Log.e(tag,"No Network");
		onError("No Network");
	}

	public void onError(String msg) {
		// Only a fixed text is logged here; msg itself goes only to the listener.
		Log.e(tag,"Error");
		if (rListener != null)
			rListener.onFail(null, msg);
	}

	private void onResult(T t) {
		if (rListener != null)
			rListener.onResult(t);
	}

	private void returnException() {
		Log.e(tag,"Parse Exception");
		onError("Parse Exception");
	}

	private void returnEmpty() {
		Log.e(tag,"Empty");
		onError("Empty");
	}

}
