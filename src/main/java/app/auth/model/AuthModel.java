/*
 * Wraps the login and account requests. Each public method builds its request, with a map body
 * where the endpoint needs one, gets an ApiService from ApiClient and subscribes through
 * subscribeWithActivity. A BaseObserver then hands the response's BaseBean unchanged to the
 * caller's ResultCallback. The model keeps no state beyond the activity passed to the
 * RxLifecycleHelper base, and each observer is built with that activity. Results arrive only
 * through the callback, so callers must react in onSuccess or onFailure rather than on return.
 */
package app.auth.model;

import android.util.Log;

import com.example.locationphone.bean.LoginBean;
import com.example.locationphone.bean.LoginWechatBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;
import app.util.EmptyUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthModel extends RxLifecycleHelper {

    /**
     * The activity goes to the base class, and every observer created below reads it back as the
     * inherited activity field.
     */
    public AuthModel(MvpActivity mvpActivity) {
        super(mvpActivity);
    }

    /**
     * The token is passed straight to getUserInfo. The callback is a raw ResultCallback, so the
     * BaseBean<UserInfoBean> it receives is untyped on the caller's side and its data must be cast
     * there.
     */
    public void fetchUserInfo(String token, final ResultCallback callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class).getUserInfo(token), new BaseObserver<UserInfoBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<UserInfoBean> baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<UserInfoBean> baseBean) {
                callback.onSuccess(baseBean);
            }
        });
    }

    /**
     * Takes no arguments and returns String data through a typed callback. It is the only method
     * here whose BaseObserver gets false as its second argument; all the others pass true.
     */
    public void fetchStatus(final ResultCallback<String> callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class)
                .showPrivacy(), new BaseObserver<String>(activity, false) {
            @Override
            public void onFailure(BaseBean<String> baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                callback.onSuccess(baseBean);
            }
        });
    }

    /**
     * Sends a two-entry map body, with keys "phone" and "verify", to codeLogin. A successful
     * response carries a LoginBean.
     */
    public void loginByPhone(String phone, String verify, final ResultCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("verify", verify);

        subscribeWithActivity(ApiClient.createService(ApiService.class).codeLogin(body), new BaseObserver<LoginBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<LoginBean> baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<LoginBean> baseBean) {
                callback.onSuccess(baseBean);
            }
        });
    }

    /**
     * Sends the token under the single key "aliToken" to loginLocal. On failure the server message
     * is logged before the callback runs. On success the callback runs first and the log line
     * follows.
     */
    public void loginByAli(String aliToken, final ResultCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("aliToken", aliToken);
        subscribeWithActivity(ApiClient.createService(ApiService.class).loginLocal(body), new BaseObserver<LoginBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<LoginBean> baseBean) {
                Log.e("TAG", baseBean.getMsg() + "  ");
                Log.i("TAG", "一键登录失败");
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<LoginBean> baseBean) {
                callback.onSuccess(baseBean);
                Log.i("TAG", "一键登录成功");
            }
        });
    }

    /**
     * Sends the WeChat profile fields to getWechatUserInfo. openid, nickname, avatar and sex are
     * always put, even when null, while phone is optional. Success data is a LoginWechatBean, not
     * the LoginBean used by the other logins.
     */
    public void loginByWechat(String openid, String nickname, String avatar, String sex, String phone, final ResultCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("openid", openid);
        body.put("nickname", nickname);
        body.put("avatar", avatar);
        body.put("sex", sex);
        // A null or empty phone leaves the body with four entries and no "phone" key. A non-empty
        // phone gives five entries.
        if (EmptyUtil.isNotEmpty(phone)) {
            body.put("phone", phone);
        }

        subscribeWithActivity(ApiClient.createService(ApiService.class).getWechatUserInfo(body), new BaseObserver<LoginWechatBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<LoginWechatBean> baseBean) {
                Log.e("TAG", baseBean.getMsg() + "  ");
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<LoginWechatBean> baseBean) {
                callback.onSuccess(baseBean);
            }
        });
    }

    /**
     * Asks sendCode to send a code to the phone. The body always carries "type" set to the string
     * "0", and the success data is a String.
     */
    public void sendVerifyCode(String phone, final ResultCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("type", "0");

        subscribeWithActivity(ApiClient.createService(ApiService.class).sendCode(body), new BaseObserver<String>(activity, true) {
            @Override
            public void onFailure(BaseBean<String> baseBean) {
                callback.onFailure(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                callback.onSuccess(baseBean);
            }
        });
    }
}
