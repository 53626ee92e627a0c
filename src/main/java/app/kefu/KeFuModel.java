/*
 * Customer-service requests. Each method passes the caller's token, plus a help id or message text
 * where needed, to one ApiService endpoint through subscribeWithActivity. The BaseObserver
 * forwards the BaseBean unchanged to a typed ResultCallback. The constructor takes a KeFuActivity
 * and hands it to RxLifecycleHelper, and every observer is built with that inherited activity and
 * true as its second argument.
 */
package app.kefu;

import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.ui.kefu.KeFuActivity;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;

public class KeFuModel extends RxLifecycleHelper {

    public KeFuModel(KeFuActivity activity) {
        super(activity);
    }

    /**
     * Sends the token and help id to setNeighborhoodContent. The response data is typed as Object,
     * so callers learn only whether the call succeeded.
     */
    public void submitFeedback(String token, String helpId, final ResultCallback<Object> callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class)
                .setNeighborhoodContent(token, helpId), new BaseObserver<Object>(activity, true) {
            @Override
            public void onFailure(BaseBean<Object> baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                callback.onSuccess(baseBean);
            }
        });
    }

    /**
     * The response data is typed as ChatHistoryBean, whose messages list is read from a "data"
     * key.
     */
    public void loadChatHistory(String token, final ResultCallback<ChatHistoryBean> callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class)
                .getLtnrContent(token), new BaseObserver<ChatHistoryBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<ChatHistoryBean> baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<ChatHistoryBean> baseBean) {
                callback.onSuccess(baseBean);
            }
        });
    }

    /**
     * The response data is typed as HelpListBean, whose items list is read from a "data" key.
     */
    public void loadHelpList(String token, final ResultCallback<HelpListBean> callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class)
                .getCustomerServiceSettings(token), new BaseObserver<HelpListBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<HelpListBean> baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<HelpListBean> baseBean) {
                callback.onSuccess(baseBean);
            }
        });
    }

    /**
     * The content goes to setLtnrContent exactly as given; this method does not check it for empty
     * text.
     */
    public void sendMessage(String token, String content, final ResultCallback<Object> callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class).setLtnrContent(token, content), new BaseObserver<Object>(activity, true) {
            @Override
            public void onFailure(BaseBean<Object> baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                callback.onSuccess(baseBean);
            }
        });
    }
}
