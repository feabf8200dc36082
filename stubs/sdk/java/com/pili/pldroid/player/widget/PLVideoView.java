// Stand-in for the video view of the Qiniu PLDroid player SDK (not served by any registry here): no renderer can be had, so it is a text view showing what the screen says would play; its play ends (the stream finished or broke) only when a test calls end(), which tells the completion listener.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PLVideoView extends TextView {
	private OnCompletionListener listener;

	public interface OnCompletionListener {
		void onCompletion();
	}

	public PLVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		listener = l;
	}

	/**
	 * For tests only: the play ends now.
	 */
	public void end() {
		if (listener != null) {
			listener.onCompletion();
		}
	}
}
