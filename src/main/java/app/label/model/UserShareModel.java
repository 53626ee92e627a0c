/*
 * Holds four fragment-scoped requests for the share page: the share URL, the user info, account
 * cancellation and one label. Each builds the service call, subscribes it through the inherited
 * subscribeWithFragment and forwards the whole BaseBean to the given ResultCallback on success or
 * failure, leaving the unpacking to UserSharePresenter. The first three take the token from the
 * caller, while queryLabel reads it from AppSettings.
 */
package app.label.model;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;

import locationphone.api.ApiService;
import app.mvp.MvpFragment;
import app.mvp.RxLifecycleHelper;
import app.mvp.RxLifecycleHelper.ResultCallback;
import app.net.ApiClient;
import app.net.BaseObserver;
import app.prefs.AppSettings;

public class UserShareModel extends RxLifecycleHelper {

    public UserShareModel(MvpFragment fragment) {
        super(fragment);
    }

    /**
     * The caller's token goes to getAltShareUrl, and the data is typed ShareUrlBean.
     */
    public void queryShareUrl(String token, ResultCallback callback) {
        subscribeWithFragment(ApiClient.createService(ApiService.class).getAltShareUrl(token),
                new BaseObserver<ShareUrlBean>(fragment.getContext(), true) {

                    @Override
                    public void onSuccess(BaseBean<ShareUrlBean> bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(BaseBean<ShareUrlBean> bean) {
                        callback.onFailure(bean);
                    }
                });
    }

    /**
     * The data is typed UserInfoBean, and the presenter casts it back from the raw callback.
     */
    public void queryUserInfo(String token, ResultCallback callback) {
        subscribeWithFragment(ApiClient.createService(ApiService.class).getUserInfo(token),
                new BaseObserver<UserInfoBean>(fragment.getContext(), true) {

                    @Override
                    public void onSuccess(BaseBean<UserInfoBean> bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(BaseBean<UserInfoBean> bean) {
                        callback.onFailure(bean);
                    }
                });
    }

    /**
     * The response data type is String.
     */
    public void cancelAccount(String token,ResultCallback callback) {
        subscribeWithFragment(ApiClient.createService(ApiService.class).cancelAccount(token),
                new BaseObserver<String>(fragment.getContext(), true) {

                    @Override
                    public void onSuccess(BaseBean<String> bean) {
                        // The String data is forwarded, but UserSharePresenter ignores it and
                        // reports only that cancellation succeeded.
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(BaseBean<String> bean) {
                        callback.onFailure(bean);
                    }
                });

    }

    /**
     * The callback is typed ResultCallback of LabelBean, so the presenter reads getData without a
     * cast.
     */
    public void queryLabel(ResultCallback<LabelBean> callback){
        // Unlike the other three methods, this one takes the token from AppSettings. The type
        // argument is fixed at 13, so callers cannot pick a different label type.
        subscribeWithFragment(ApiClient.createService(ApiService.class).getPlatLabelByType(AppSettings.getToken(),13),
                new BaseObserver<LabelBean>(fragment.getContext(),true) {
                    @Override
                    public void onFailure(BaseBean<LabelBean> bean) {
                        callback.onFailure(bean);
                    }

                    @Override
                    public void onSuccess(BaseBean<LabelBean> bean) {
                        callback.onSuccess(bean);
                    }
                });

    }
}
