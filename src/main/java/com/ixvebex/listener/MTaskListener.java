/*
 * Pairs background work with a handler for its result.
 */
package com.ixvebex.listener;

public interface MTaskListener<T> {
	public T doInBackground();
	public void onPostExecute(T t);
}
