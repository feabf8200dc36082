/*
 * Contract for a view filled from a list of items through setData.
 */
package com.ixvebex.ui;

import java.util.List;

public interface IBListView<T> {
	
	public void setData(List<T> t);
}
