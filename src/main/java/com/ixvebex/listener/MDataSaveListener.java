/*
 * Callback that receives one saved value of type T.
 */
package com.ixvebex.listener;

public interface MDataSaveListener<T> {
	public void onSave(T t);
}
