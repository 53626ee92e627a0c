/*
 * Submits a new nickname for the token's user and passes the server's answer straight back.
 * updateNickname wraps the nickname in a one-entry map, calls updateNickname on ApiService, and
 * forwards both outcomes unchanged to the caller's ResultCallback.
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

public class NicknameModel extends RxLifecycleHelper {

    public NicknameModel(MvpActivity activity) {
        super(activity);
    }

    public void updateNickname(String token, String nickname, final ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The payload is typed Object, so a success carries no fixed shape that a caller can rely
        // on.
        subscribeWithActivity(apiService.updateNickname(token, params), new BaseObserver<Object>(activity, true) {
            @Override
            public void onFailure(BaseBean<Object> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<Object> result) {
                callback.onSuccess(result);
            }
        });

    }
}
