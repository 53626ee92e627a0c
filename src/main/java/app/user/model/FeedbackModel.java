/*
 * Sends the user's feedback text to the server with the token and relays the outcome.
 * updateFeedback builds the request body, subscribes through the inherited subscribeWithActivity,
 * and hands the observer's success or failure unchanged to the caller's ResultCallback.
 */
package app.user.model;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import java.util.HashMap;
import java.util.Map;

public class FeedbackModel extends RxLifecycleHelper {

    public FeedbackModel(MvpActivity activity) {
        super(activity);
    }

    public void updateFeedback(String token, String content, final ResultCallback callback) {
        // The only body field is "content"; the token goes to callPlat as its own argument, not
        // inside this map.
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        ApiService apiService = ApiClient.createService(ApiService.class);
        subscribeWithActivity(apiService.callPlat(token, params), new BaseObserver<String>(activity, true) {
            @Override
            public void onFailure(BaseBean<String> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<String> result) {
                callback.onSuccess(result);
            }
        });

    }
}
