/*
 * Turns ProfileModel results into ProfileView calls for three actions: loading user info, updating
 * the avatar, and uploading an image. Each method passes its inputs to the model with an anonymous
 * ResultCallback. On success it casts the payload where the view needs one, and on failure it
 * hands the raw BaseBean to the matching failure method.
 */
package app.user.presenter;

import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;
import app.user.model.ProfileModel;
import app.user.view.ProfileView;
import com.example.locationphone.bean.UploadImageBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

public class ProfilePresenter extends BasePresenter {

    public ProfileView view;
    public ProfileModel model;

    public ProfilePresenter(ProfileView view, MvpActivity activity) {
        this.view = view;
        this.model = new ProfileModel(activity);
    }

    /**
     * type is never sent to the server; the callback captures it and returns it untouched together
     * with the loaded UserInfoBean.
     */
    public void loadUserInfo(String token, final int type) {
        model.loadUserInfo(token, new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                // A payload of any other type throws ClassCastException here, and a null payload
                // reaches the view as null.
                UserInfoBean result = (UserInfoBean) data.getData();
                view.onUserInfoLoaded(result, type);
            }

            @Override
            public void onFailure(BaseBean data) {
                view.onUserInfoFailed(data);
            }

        });
    }

    /**
     * avatar comes before token here and in ProfileModel.updateAvatar. Swapping them would post
     * the token as the avatar.
     */
    public void updateAvatar(String avatar, String token) {
        model.updateAvatar(avatar, token, new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                view.onAvatarUpdated();
            }

            @Override
            public void onFailure(BaseBean data) {
                view.onAvatarUpdateFailed(data);
            }

        });
    }

    public void uploadImage(String filePath) {
        model.uploadImage(filePath, new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                // An upload success yields an UploadImageBean; nothing in this class passes it on
                // to updateAvatar.
                UploadImageBean uploadImageBean = (UploadImageBean) data.getData();
                view.onUploadSucceeded(uploadImageBean);
            }

            @Override
            public void onFailure(BaseBean data) {
                view.onUploadFailed(data);
            }

        });
    }

}
