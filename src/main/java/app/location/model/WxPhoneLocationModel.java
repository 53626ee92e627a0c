/*
 * Fetches one page of SOS history for a token, tied to the activity's lifecycle, and forwards the
 * BaseBean to the caller's raw ResultCallback on failure or success.
 */
package app.location.model;

import com.example.locationphone.bean.WxPhoneLocationBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;

public class WxPhoneLocationModel extends RxLifecycleHelper {

    public WxPhoneLocationModel(final MvpActivity activity) {
        super(activity);
    }

    public void queryLocation(String token, int page, RxLifecycleHelper.ResultCallback callback) {
        // The token and page go to getSosHistory unchecked. The observer is typed
        // WxPhoneLocationBean, which WxPhoneLocationPresenter casts back.
        subscribeWithActivity(ApiClient.createService(ApiService.class).getSosHistory(token, page), new BaseObserver<WxPhoneLocationBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<WxPhoneLocationBean> bean) {
                callback.onFailure(bean);
            }

            @Override
            public void onSuccess(BaseBean<WxPhoneLocationBean> bean) {
                callback.onSuccess(bean);
            }
        });
    }
}
