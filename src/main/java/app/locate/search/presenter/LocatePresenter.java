/*
 * Turns requests for location sharing, locating and SOS into LocateModel calls and routes each
 * result to a LocateView. The view and model are supplied to the constructor and kept in public
 * fields. Each request runs through the model, and its callback picks which view method to call. A
 * response code of 405 is treated as an expired token in locate and sendSos, while shareLocation
 * hands every failure to onFailure.
 */
package app.locate.search.presenter;

import com.example.locationphone.bean.LocateBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.mvp.BaseBean;

import app.locate.search.model.LocateModel;
import app.locate.search.view.LocateView;
import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;
import app.prefs.AppSettings;
import app.util.ToastUtil;

public class LocatePresenter extends BasePresenter {

    public LocateView view;

    public LocateModel model;

    public LocatePresenter(LocateView view, LocateModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * The paid flag is never sent to the server. It is captured by the callback and handed back to
     * the view alongside the share data.
     */
    public void shareLocation(String token, boolean paid) {
        model.fetchShareUrl(token, new RxLifecycleHelper.ResultCallback<ShareUrlBean>() {
            @Override
            public void onSuccess(BaseBean<ShareUrlBean> data) {
                ShareUrlBean shareBean = data.getData();
                view.onShareUrl(shareBean, paid);
            }

            @Override
            public void onFailure(BaseBean<ShareUrlBean> data) {
                view.onFailure(data);
            }
        });
    }

    /**
     * The token is read from AppSettings here, unlike shareLocation and sendSos, which take it
     * from the caller.
     */
    public void locate(String mobile, String qq, String wechat, int type) {
        model.fetchLocate(AppSettings.getToken(), mobile, qq, wechat, type, new RxLifecycleHelper.ResultCallback<LocateBean>() {
            @Override
            public void onSuccess(BaseBean<LocateBean> data) {
                view.onLocated(data.getData());
            }

            @Override
            public void onFailure(BaseBean<LocateBean> result) {
                // A 405 calls onTokenExpired and then still falls through to onResultError, so the
                // view receives both calls for that code.
                if (result.getCode() == 405) {
                    view.onTokenExpired(result.getMsg());
                }
                view.onResultError(result);
            }
        });
    }

    /**
     * Success data is ignored, and only onComplete fires.
     */
    public void sendSos(String token, String mobile, double latitude, double longitude) {
        model.sendSos(token, mobile, latitude, longitude, new RxLifecycleHelper.ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                view.onComplete();
            }

            @Override
            public void onFailure(BaseBean<String> result) {
                // Unlike locate, a failure here never reaches the view's error method. A 405 goes
                // only to onTokenExpired, and any other failure becomes a toast, using the fixed
                // fallback text when the result or its message is null.
                if (result != null && result.getCode() == 405) {
                    view.onTokenExpired(result.getMsg());
                } else {
                    ToastUtil.showToast(result != null && result.getMsg() != null ? result.getMsg() : "请求失败");
                }
            }
        });
    }
}
