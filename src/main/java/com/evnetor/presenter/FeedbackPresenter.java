package com.evnetor.presenter;

import android.content.Context;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.evnetor.config.Config;
import com.evnetor.http.FeedbackHttp;
import com.evnetor.ui.IFeedbackView;

public class FeedbackPresenter {

    private FeedbackHttp http;
    private IFeedbackView mView;

    public FeedbackPresenter(Context context, IFeedbackView mView) {
        this.mView = mView;
        http = new FeedbackHttp(context);
    }

    /**
     * 提交反馈
     *
     * @param userId
     * @param telephone
     * @param content
     * @param urls
     */
    public void addFeedback(String userId, String telephone, String content, String urls) {
        // Sends the submission through FeedbackHttp.addFeedback. Code 0 calls feedbackSucc, a
        // nonzero code passes the server message to feedbackFail, and no result gives the fixed
        // retry message.
        http.addFeedback(userId, telephone, content, urls, new
                MResultListener<MResult>() {
                    @Override
                    public void onResult(MResult result) {
                        if (result == null)
                            mView.feedbackFail("反馈失败，请重试");
                        else {
                            if (result.getCode() == Config.SUCC)
                                mView.feedbackSucc();
                            else
                                mView.feedbackFail(result.getMsg());
                        }

                    }
                });
    }


}
