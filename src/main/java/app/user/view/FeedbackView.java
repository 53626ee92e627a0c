/*
 * Callbacks that FeedbackPresenter uses to report whether the feedback was sent.
 */
package app.user.view;

import com.example.locationphone.mvp.BaseBean;

public interface FeedbackView {

    void onFeedbackSent();

    void onFeedbackFailed(BaseBean baseBean);
}
