/*
 * Three actions pass from the UserView's screen to UserModel and back. Each method supplies an
 * anonymous ResultCallback that calls the success or failure method for the same action on the
 * view. No state is kept between calls beyond the two fields set in the constructor, so this class
 * puts no order on sendVerifyCode and bindPhone.
 */
package app.user.presenter;

import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;
import app.user.model.UserModel;
import app.user.view.UserView;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

/**
 * Routes UserModel results to UserView. Only the info and code calls read the payload; bindPhone
 * reports success alone.
 */
public class UserPresenter extends BasePresenter {

    public UserView view;
    public UserModel model;

    public UserPresenter(UserView view, MvpActivity activity) {
        this.view = view;
        this.model = new UserModel(activity);
    }

    public void loadUserInfo(String token) {
        model.loadUserInfo(token, new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                // The cast expects the UserInfoBean that UserModel.loadUserInfo declares for this
                // call; any other type throws ClassCastException.
                UserInfoBean result = (UserInfoBean) data.getData();
                view.onUserInfoLoaded(result);
            }

            @Override
            public void onFailure(BaseBean data) {
                view.onUserInfoFailed(data);
            }

        });
    }

    public void sendVerifyCode(String phone) {
        model.sendVerifyCode(phone, new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                // UserModel types this payload as String, so the cast matches; a null payload
                // reaches the view as null.
                String result = (String) data.getData();
                view.onCodeSent(result);
            }

            @Override
            public void onFailure(BaseBean data) {
                view.onCodeFailed(data);
            }

        });
    }

    public void bindPhone(String token, String verifyCode, String phone) {
        model.bindPhone(token, verifyCode, phone, new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                // bindPhone hands no payload to the view, only the fact of success.
                view.onPhoneBound();
            }

            @Override
            public void onFailure(BaseBean data) {
                view.onBindPhoneFailed(data);
            }

        });
    }
}
