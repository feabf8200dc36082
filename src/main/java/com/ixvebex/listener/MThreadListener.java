/*
 * Work to run on a background thread, returning nothing.
 */
package com.ixvebex.listener;

public interface MThreadListener {
	public void doInBackground();
}
