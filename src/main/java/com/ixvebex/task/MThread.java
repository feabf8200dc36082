/*
 * Runs an MThreadListener's doInBackground on a newly started thread, with no result delivered
 * back.
 */
package com.ixvebex.task;

import com.ixvebex.listener.MThreadListener;

public class MThread {

	private MThreadListener listener;
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (listener != null)
				listener.doInBackground();
		}
	};

	/**
	 * Starts the work immediately; each call spawns another thread.
	 */
	public void setThreadListener(MThreadListener listener) {
		this.listener = listener;
		start();
	}

	private void start() {
		try {
			new Thread(runnable).start();// 创建一个Thread,它的任务是runnable
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
