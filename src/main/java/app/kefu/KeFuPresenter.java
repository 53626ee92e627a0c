/*
 * Connects a KeFuView to a KeFuModel. Each public method starts one request and maps its outcome
 * onto a view call. Loads pass the unwrapped data on success, submit and send report success with
 * no data, and failures pass the whole BaseBean. The token is supplied on each call rather than
 * stored.
 */
package app.kefu;

import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.ui.kefu.KeFuActivity;

import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper.ResultCallback;

public class KeFuPresenter extends BasePresenter {
    public KeFuView view;
    public KeFuModel model;

    /**
     * The activity is used only to build the model.
     */
    public KeFuPresenter(KeFuView view, KeFuActivity activity) {
        this.view = view;
        this.model = new KeFuModel(activity);
    }

    public void submitFeedback(String token, String helpId) {
        model.submitFeedback(token, helpId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                view.onFeedbackSuccess();
            }

            @Override
            public void onFailure(BaseBean<Object> baseBean) {
                view.onFeedbackError(baseBean);
            }
        });
    }

    public void loadChatHistory(String token) {
        model.loadChatHistory(token, new ResultCallback<ChatHistoryBean>() {
            @Override
            public void onSuccess(BaseBean<ChatHistoryBean> baseBean) {
                // Passes the whole ChatHistoryBean; the view reads the message list from it.
                view.showChatHistory(baseBean.getData());
            }

            @Override
            public void onFailure(BaseBean<ChatHistoryBean> baseBean) {
                view.onHistoryError(baseBean);
            }
        });
    }

    public void loadHelpList(String token) {
        model.loadHelpList(token, new ResultCallback<HelpListBean>() {
            @Override
            public void onSuccess(BaseBean<HelpListBean> baseBean) {
                // Passes the whole HelpListBean; the view reads the items from it.
                view.showHelpList(baseBean.getData());
            }

            @Override
            public void onFailure(BaseBean<HelpListBean> baseBean) {
                view.onHelpError(baseBean);
            }
        });
    }

    /**
     * Success only notifies the view. The sent message is not added to any list, and the history
     * is not reloaded here.
     */
    public void sendMessage(String token, String content) {
        model.sendMessage(token, content, new ResultCallback<Object>() {
            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                view.onSendSuccess();
            }

            @Override
            public void onFailure(BaseBean<Object> baseBean) {
                view.onSendError(baseBean);
            }
        });
    }
}
