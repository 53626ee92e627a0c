package app.kefu;

import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.ui.kefu.KeFuActivity;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Network layer for the customer service screen. Each call is bound to the activity through
 * subscribeWithActivity and passes the BaseBean to the callback unchanged.
 */
public class KeFuModel extends RxLifecycleHelper {

    public KeFuModel(KeFuActivity activity) {
        super(activity);
    }

    public void submitFeedback(String content, String type, final ResultCallback<Object> callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class)
                .setNeighborhoodContent(content, type), new BaseObserver<Object>(activity, true) {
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
     * The content argument goes unchanged to getLtnrContent. KeFuPresenter supplies a user id
     * here.
     */
    public void loadChatHistory(String content, final ResultCallback<ChatHistoryBean> callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class)
                .getLtnrContent(content), new BaseObserver<ChatHistoryBean>(activity, true) {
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
     * uid goes unchanged to getCustomerServiceSettings. KeFuPresenter supplies a token here.
     */
    public void loadHelpList(String uid, final ResultCallback<HelpListBean> callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class)
                .getCustomerServiceSettings(uid), new BaseObserver<HelpListBean>(activity, true) {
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
     * KeFuPresenter passes the message text as suid, which reaches setLtnrContent as its second
     * argument.
     */
    public void sendMessage(String uid, String suid, final ResultCallback<Object> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("content", suid);

        subscribeWithActivity(ApiClient.createService(ApiService.class).setLtnrContent(uid, suid), new BaseObserver<Object>(activity, true) {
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
