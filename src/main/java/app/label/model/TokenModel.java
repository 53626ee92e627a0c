/*
 * Runs one request for a string result, tied to the activity's lifecycle through the inherited
 * subscribeWithActivity, and hands the BaseBean to the callback on success or failure.
 */
package app.label.model;

import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.mvp.RxLifecycleHelper.ResultCallback;
import app.net.ApiClient;
import app.net.BaseObserver;
import app.prefs.AppSettings;

public class TokenModel extends RxLifecycleHelper {

    public TokenModel(final MvpActivity activity) {
        super(activity);
    }

    public void queryToken(ResultCallback<String> callback) {
        // The token is read from AppSettings when queryToken runs, and callers pass none.
        subscribeWithActivity(ApiClient.createService(ApiService.class).getOneDayVip(AppSettings.getToken()),
                new BaseObserver<String>(activity, true) {
                    @Override
                    public void onSuccess(BaseBean<String> bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(BaseBean<String> bean) {
                        callback.onFailure(bean);
                    }
                });
    }
}
