/*
 * Loads one page of request history through RequestHistoryModel and reports to a LocateCallback.
 * On success it unwraps two levels of data, and on failure it passes the BaseBean through.
 */
package app.location.presenter;

import com.example.locationphone.bean.RequestHistoryBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import app.location.callback.LocateCallback;
import app.location.model.RequestHistoryModel;
import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;

public class RequestHistoryPresenter extends BasePresenter {
    public RequestHistoryModel model;
    public LocateCallback view;

    public RequestHistoryPresenter(LocateCallback view, MvpActivity activity) {
        this.view = view;
        model = new RequestHistoryModel(activity);
    }

    public void loadRequestHistory(String token, int type, int page) {

        model.queryRequestHistory(token, type, page,
                new RxLifecycleHelper.ResultCallback<RequestHistoryBean>() {

                    @Override
                    public void onSuccess(BaseBean<RequestHistoryBean> bean) {
                        // There are two data levels here: the BaseBean wraps a RequestHistoryBean,
                        // whose own getData returns the list passed to view.onSuccess.
                        RequestHistoryBean history = bean.getData();
                        view.onSuccess(history.getData());
                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        // Failure skips the unwrapping and forwards the whole BaseBean.
                        view.onFailure(bean);
                    }

                });
    }
}
