/*
 * Defines the callbacks that KeFuPresenter makes. Each success method carries the loaded bean or
 * nothing, and each error method carries the failing BaseBean.
 */
package app.kefu;

import com.example.locationphone.mvp.BaseBean;

public interface KeFuView {
    void onFeedbackSuccess();

    void onFeedbackError(BaseBean baseBean);

    void showChatHistory(ChatHistoryBean chatHistoryBean);

    void onHistoryError(BaseBean baseBean);

    void showHelpList(HelpListBean helpListBean);

    void onHelpError(BaseBean baseBean);

    void onSendSuccess();

    void onSendError(BaseBean baseBean);
}
