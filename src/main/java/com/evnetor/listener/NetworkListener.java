package com.evnetor.listener;

/**
 * 网络断开时候切换界面的两个按钮监听
 */
public interface NetworkListener {
	
	/**
	 * 点击【刷新】按钮
	 */
	public void onRefresh();
	
	/**
	 * 点击【网络设置】按钮
	 */
	public void onClick();
}
