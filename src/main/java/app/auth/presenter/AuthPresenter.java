/*
 * Connects an AuthView to an AuthModel. Each public method starts one model request and turns its
 * result into the matching view call, passing the unwrapped data on success and the whole BaseBean
 * on failure. loadStatus is the exception: it reports a fixed status instead of an error. Both
 * fields are public and set once in the constructor, and the model is built from the activity
 * given there.
 */
package app.auth.presenter;

import com.example.locationphone.bean.LoginBean;
import com.example.locationphone.bean.LoginWechatBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper.ResultCallback;
import app.auth.model.AuthModel;
import app.auth.view.AuthView;

public class AuthPresenter extends BasePresenter {
    public AuthView view;
    public AuthModel model;

    /**
     * The activity is used only to construct the model; the view is kept for every callback below.
     */
    public AuthPresenter(AuthView view, MvpActivity activity) {
        this.view = view;
        this.model = new AuthModel(activity);
    }

    /**
     * onStatusLoaded is called on both paths, so the view never receives a status error. It gets
     * either the response's data string or the fixed fallback.
     */
    public void loadStatus() {
        model.fetchStatus(new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                view.onStatusLoaded(baseBean.getData());
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                // 失败时返回默认值 "1"
                view.onStatusLoaded("1");
            }
        });
    }

    /**
     * The token is captured by the callback and handed back with the loaded info, so the view
     * receives both together.
     */
    public void loadUserInfo(String token) {
        model.fetchUserInfo(token, new ResultCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The cast is needed because the callback is raw. If the data is not a
                // UserInfoBean, this throws ClassCastException inside onSuccess.
                UserInfoBean data = (UserInfoBean) baseBean.getData();
                view.onUserInfoLoaded(data, token);
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                view.onUserInfoError(baseBean);
            }
        });
    }

    public void loginByPhone(String phone, String verifyCode) {
        model.loginByPhone(phone, verifyCode, new ResultCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoginBean data = (LoginBean) baseBean.getData();
                view.onPhoneLoginSuccess(data);
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                view.onPhoneLoginError(baseBean);
            }
        });
    }

    /**
     * Uses a typed ResultCallback<LoginBean>, so getData needs no cast, unlike the phone and
     * WeChat logins.
     */
    public void loginByAli(String aliToken) {
        model.loginByAli(aliToken, new ResultCallback<LoginBean>() {
            @Override
            public void onSuccess(BaseBean<LoginBean> baseBean) {
                view.onAliLoginSuccess(baseBean.getData());
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                view.onAliLoginError(baseBean);
            }
        });
    }

    /**
     * phone may be null or empty; the model then leaves it out of the request body.
     */
    public void loginByWechat(String openid, String nickname, String avatar, String sex, String phone) {
        model.loginByWechat(openid, nickname, avatar, sex, phone, new ResultCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoginWechatBean data = (LoginWechatBean) baseBean.getData();
                view.onWechatLoginSuccess(data);
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                view.onWechatLoginError(baseBean);
            }
        });
    }

    /**
     * Success ignores the response data. The view is only told that the code was sent.
     */
    public void sendVerifyCode(String phone) {
        model.sendVerifyCode(phone, new ResultCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                view.onVerifyCodeSent();
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                view.onVerifyCodeError(baseBean);
            }
        });
    }
}
