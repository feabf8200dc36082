// Stand-in for the player screen's video surface: no renderer can be had here, so it is a text view showing what would play; its play ends (the stream finished or broke) only when a test calls end(), which tells the completion listener.
package stubs.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VideoSurface extends TextView {
	private OnCompletionListener listener;

	public interface OnCompletionListener {
		void onCompletion();
	}

	public VideoSurface(Context context, AttributeSet attrs) {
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
