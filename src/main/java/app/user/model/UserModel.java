/*
 * Handles account network calls: fetch user info, request a verification code for a phone, and
 * bind a phone to the token's account. Each method builds its request, gets an ApiService from
 * ApiClient, subscribes through the inherited subscribeWithActivity, and forwards the observer's
 * outcome unchanged to the caller's ResultCallback. bindPhone takes a verification code as input,
 * but nothing here ties it to an earlier sendVerifyCode call or checks that order.
 */
package app.user.model;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import java.util.HashMap;
import java.util.Map;

public class UserModel extends RxLifecycleHelper{

    public UserModel(MvpActivity activity) {
        super(activity);
    }

    public void loadUserInfo(String token, final ResultCallback callback) {
        // Same request as ProfileModel.loadUserInfo; the payload is a UserInfoBean.
        ApiService apiService = ApiClient.createService(ApiService.class);
        subscribeWithActivity(apiService.getUserInfo(token), new BaseObserver<UserInfoBean>(activity, true) {

            @Override
            public void onFailure(BaseBean<UserInfoBean> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<UserInfoBean> result) {
                callback.onSuccess(result);
            }
        });
    }

    public void sendVerifyCode(String phone, final ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // Along with the phone, a fixed "type" of the string "1" is sent; this call needs no
        // token.
        params.put("type", "1");
        ApiService apiService = ApiClient.createService(ApiService.class);
        subscribeWithActivity(apiService.sendCode(params), new BaseObserver<String>(activity, true) {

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

    /**
     * Posts phone and verify to bindPhone for the token's user. The success payload is typed
     * String, but UserPresenter never reads it.
     */
    public void bindPhone(String token, String verifyCode, String phone, final ResultCallback callback) {
        // The argument order is token, verifyCode, phone, but the code goes in under the key
        // "verify"; swapping the two strings at the call site would send the phone as the code.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("verify", verifyCode);
        ApiService apiService = ApiClient.createService(ApiService.class);
        subscribeWithActivity(apiService.bindPhone(token, params), new BaseObserver<String>(activity, true) {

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
