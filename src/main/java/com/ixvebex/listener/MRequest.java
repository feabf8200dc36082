/*
 * Turns a raw string response into a typed result and reports it to an MResultListener.
 * onResponse_ runs the subclass's onResponse parser and passes the parsed value to the listener.
 * Empty input, parse failures and a missing network all end in onError, which logs and calls the
 * listener's onFail with a null result.
 */
package com.ixvebex.listener;

import com.ixvebex.tool.MLog;
import com.ixvebex.tool.MUtilTool;

public abstract class MRequest<T> {

	private String tag = "MRequest";

	public MRequest(MResultListener<T> rListener) {
		this.rListener = rListener;
	}

	private MResultListener<T> rListener;

	public void onResponse_(String result) {
		try {
			if (!MUtilTool.isNull(result)) {
				T t = onResponse(result);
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

	public abstract T onResponse(String result) throws Exception;

	public void noNetwork() {
		MLog.e(tag, "No Network");
		onError("No Network");
	}

	public void onError(String msg) {
		MLog.e(tag, "" + msg);
		if (rListener != null)
			rListener.onFail(null, msg);
	}

	private void onResult(T t) {
		if (rListener != null)
			rListener.onResult(t);
	}

	private void returnException() {
		MLog.e(tag, "Parse Exception");
		onError("Parse Exception");
	}

	private void returnEmpty() {
		MLog.e(tag, "Empty");
		onError("Empty");
	}

}
