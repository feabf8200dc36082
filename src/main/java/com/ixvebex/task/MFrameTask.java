/*
 * Runs an MTaskListener through an AsyncTask: doInBackground runs off the main thread, then
 * onPostExecute receives its result on the main thread.
 */
package com.ixvebex.task;

import android.os.AsyncTask;

import com.ixvebex.listener.MTaskListener;

public class MFrameTask<T> {

	private MTaskListener<T> taskListener;

	/**
	 * Setting the listener also starts a new task at once, so each call runs the work again.
	 */
	public void setTaskListener(MTaskListener<T> taskListener) {
		this.taskListener = taskListener;
		try {
			new MTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class MTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			T t = null;
			if (taskListener != null)
				t = taskListener.doInBackground();
			return t;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			T t = (T) result;
			if (taskListener != null)
				taskListener.onPostExecute(t);
		}

	}

}
