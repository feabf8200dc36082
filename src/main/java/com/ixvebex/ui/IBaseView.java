/*
 * Contract for a view filled from one item through setData.
 */
package com.ixvebex.ui;

public interface IBaseView<T> {
	public void setData(T t);
}
