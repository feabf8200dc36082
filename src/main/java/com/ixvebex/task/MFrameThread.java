/*
 * Runs an MTaskListener's work on a new thread and hands the result back through a Handler. The
 * Handler binds to the Looper of the thread that constructs this object, so onPostExecute runs on
 * that thread, which must have a Looper.
 */
package com.ixvebex.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ixvebex.listener.MTaskListener;

public class MFrameThread<T> {

	private MTaskListener<T> taskListener;
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			T t = null;
			if (taskListener != null)
				t = taskListener.doInBackground();

			Message msg = new Message();
			msg.obj = t;
			mHandler.sendMessage(msg);
		}
	};

	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			T t = (T) msg.obj;
			if (taskListener != null)
				taskListener.onPostExecute(t);
		}
	};

	public void setTaskListener(MTaskListener<T> taskListener) {
		this.taskListener = taskListener;
		start();
	}

	/**
	 * Can be called again to rerun the same listener on another thread.
	 */
	public void start() {
		try {
			new Thread(runnable).start();// 创建一个Thread,它的任务是runnable
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
