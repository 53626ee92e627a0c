/*
 * Receives the results of ProfilePresenter's user-info, avatar and upload calls, with one success
 * and one failure method each.
 */
package app.user.view;

import com.example.locationphone.bean.UploadImageBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;

public interface ProfileView {

    /**
     * type is the value given to ProfilePresenter.loadUserInfo, returned unchanged.
     */
    void onUserInfoLoaded(UserInfoBean userInfoBean ,int type);

    void onUserInfoFailed(BaseBean baseBean);

    void onAvatarUpdated();

    void onAvatarUpdateFailed(BaseBean baseBean);

    void onUploadSucceeded(UploadImageBean uploadImageBean);

    void onUploadFailed(BaseBean baseBean);
}
