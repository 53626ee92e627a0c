/*
 * Defines the callbacks that AuthPresenter makes with request results. Each request has a success
 * method carrying unwrapped data (or nothing) and an error method carrying the full BaseBean.
 * Status has only onStatusLoaded, because its failures arrive as a default value.
 */
package app.auth.view;

import com.example.locationphone.bean.LoginBean;
import com.example.locationphone.bean.LoginWechatBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;

public interface AuthView {
    void onStatusLoaded(String status);

    void onPhoneLoginSuccess(LoginBean loginBean);

    void onPhoneLoginError(BaseBean baseBean);

    void onWechatLoginSuccess(LoginWechatBean loginWechatBean);

    void onWechatLoginError(BaseBean baseBean);

    void onUserInfoLoaded(UserInfoBean userInfoBean, String token);

    void onUserInfoError(BaseBean baseBean);

    void onVerifyCodeSent();

    void onVerifyCodeError(BaseBean baseBean);

    void onAliLoginSuccess(LoginBean loginBean);

    void onAliLoginError(BaseBean baseBean);
}
