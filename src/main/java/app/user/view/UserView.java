/*
 * Success and failure callbacks for UserPresenter's user-info, verify-code and phone-binding
 * actions.
 */
package app.user.view;

import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;

public interface UserView {

    void onUserInfoLoaded(UserInfoBean userInfoBean);

    void onUserInfoFailed(BaseBean baseBean);

    /**
     * Receives the String payload of the send-code call.
     */
    void onCodeSent(String verifyCode);

    void onCodeFailed(BaseBean baseBean);

    void onPhoneBound();

    void onBindPhoneFailed(BaseBean baseBean);
}
