/*
 * Loads one page of location entries through WxPhoneLocationModel and reports to a
 * WxPhoneLocationCallback. On success the WxPhoneLocationBean is unwrapped to its DataDTO list,
 * and on failure the BaseBean goes through unchanged. The callback is raw, so the data arrives as
 * Object and must be cast.
 */
package app.location.presenter;

import com.example.locationphone.bean.WxPhoneLocationBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import app.location.callback.WxPhoneLocationCallback;
import app.location.model.WxPhoneLocationModel;
import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;

public class WxPhoneLocationPresenter extends BasePresenter {
    public WxPhoneLocationModel model;
    public WxPhoneLocationCallback view;

    public WxPhoneLocationPresenter(WxPhoneLocationCallback view, MvpActivity activity) {
        this.view = view;
        model = new WxPhoneLocationModel(activity);
    }

    public void loadLocation(String token, int page) {

        // The token and page are passed on as given, and each call is one independent request for
        // that page.
        model.queryLocation(token, page, new RxLifecycleHelper.ResultCallback() {

            @Override
            public void onSuccess(BaseBean bean) {
                // The cast relies on the model's observer being typed WxPhoneLocationBean. If
                // locationBean is null, the next line throws NullPointerException.
                WxPhoneLocationBean locationBean = (WxPhoneLocationBean) bean.getData();
                view.onSuccess(locationBean.getData());
            }

            @Override
            public void onFailure(BaseBean bean) {
                view.onFailure(bean);
            }

        });
    }
}
