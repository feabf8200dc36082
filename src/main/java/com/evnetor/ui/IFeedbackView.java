package com.evnetor.ui;

/**
 * Callback contract reporting the feedback outcome as a bare success or a failure message.
 */
public interface IFeedbackView {
	void feedbackSucc();
	void feedbackFail(String msg);
}
