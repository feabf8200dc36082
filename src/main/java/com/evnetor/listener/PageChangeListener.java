/*
 * Callback that receives the index of the page that became selected.
 */
package com.evnetor.listener;

/**
 * Viewpager的滚动监听
 */
public interface PageChangeListener {

	public void onPageSelected(int position);
}
