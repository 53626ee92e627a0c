/*
 * Runs the request-history query on the activity's lifecycle through the inherited
 * subscribeWithActivity. It passes the whole response BaseBean to the caller's typed
 * ResultCallback and leaves RequestHistoryPresenter to unwrap the inner list.
 */
package app.location.model;

import com.example.locationphone.bean.RequestHistoryBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;

public class RequestHistoryModel extends RxLifecycleHelper {

    public RequestHistoryModel(MvpActivity activity) {
        super(activity);
    }

    /**
     * type and page go to the service as given, with no range check here. Both outcomes
     * reach the callback as the whole BaseBean.
     */
    public void queryRequestHistory(String token, int type, int page, RxLifecycleHelper.ResultCallback<RequestHistoryBean> callback) {
        subscribeWithActivity(ApiClient.createService(ApiService.class)
                        .getRequestHistory(token, type, page),
                new BaseObserver<RequestHistoryBean>(activity, true) {

                    @Override
                    public void onSuccess(BaseBean<RequestHistoryBean> bean) {
                        // Success forwards the BaseBean holding a RequestHistoryBean, and nothing
                        // here reads or checks its data.
                        callback.onSuccess(bean);
                    }

                    // Failure is declared with a raw BaseBean, unlike the typed success method,
                    // and is forwarded unchanged.
                    @Override
                    public void onFailure(BaseBean bean) {
                        callback.onFailure(bean);
                    }
                });
    }
}
