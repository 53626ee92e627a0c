/*
 * Connects a FeedbackView to FeedbackModel. updateFeedback passes on the token and text, then
 * calls onFeedbackSent on success or onFeedbackFailed with the raw BaseBean on failure.
 */
package app.user.presenter;

import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;
import app.user.model.FeedbackModel;
import app.user.view.FeedbackView;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

public class FeedbackPresenter extends BasePresenter {

    public FeedbackView view;
    public FeedbackModel model;

    public FeedbackPresenter(FeedbackView view, MvpActivity activity) {
        this.view = view;
        // Both fields are set once here; view must be non-null by the time a result arrives,
        // because both callbacks call it directly.
        this.model = new FeedbackModel(activity);
    }

    public void updateFeedback(String token, String content) {
        model.updateFeedback(token, content, new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                view.onFeedbackSent();
            }

            @Override
            public void onFailure(BaseBean data) {
                view.onFeedbackFailed(data);
            }

        });
    }
}
