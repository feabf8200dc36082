/*
 * Result callback; by default a failure is forwarded to onResult with the given result.
 */
package com.ixvebex.listener;

public abstract class MResultListener<T> {

	public abstract void onResult(T result);

	public void onFail(T result, String errorMsg){
		onResult(result);
	}
}
