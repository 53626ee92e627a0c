/*
 * Issues three location-related server requests (share URL, locate and SOS) and relays each
 * outcome to a ResultCallback supplied by the caller. Every method follows the same path: it
 * creates an ApiService through ApiClient, wraps the callback in a BaseObserver built with the
 * activity given to the constructor, and passes the request and observer to the inherited
 * subscribeWithActivity. The observers add no logic of their own. Success and failure BaseBeans
 * reach the callback exactly as received, so all interpretation of codes and data happens in the
 * caller.
 */
package app.locate.search.model;

import com.example.locationphone.bean.LocateBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;

public class LocateModel extends RxLifecycleHelper {

    public LocateModel(MvpActivity activity) {
        super(activity);
    }

    /**
     * Calls getAltShareUrl with the token alone; OrderModel.fetchShareUrl instead calls
     * getZhifuShareUrl with a token and a mobile number.
     */
    public void fetchShareUrl(String token, ResultCallback<ShareUrlBean> callback) {
        ApiService service = ApiClient.createService(ApiService.class);
        BaseObserver<ShareUrlBean> observer = new BaseObserver<ShareUrlBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<ShareUrlBean> data) {
                callback.onFailure(data);
            }

            @Override
            public void onSuccess(BaseBean<ShareUrlBean> data) {
                callback.onSuccess(data);
            }
        };
        subscribeWithActivity(service.getAltShareUrl(token), observer);
    }

    /**
     * All five query values go to requestLocation in the order given and unchecked; nothing here
     * decides which of mobile, qq or wechat matters for a given type.
     */
    public void fetchLocate(String token, String mobile, String qq, String wechat, int type, ResultCallback<LocateBean> callback) {
        ApiService service = ApiClient.createService(ApiService.class);
        BaseObserver<LocateBean> observer = new BaseObserver<LocateBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<LocateBean> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<LocateBean> data) {
                callback.onSuccess(data);
            }
        };
        subscribeWithActivity(service.requestLocation(token, mobile, qq, wechat, type), observer);
    }

    /**
     * Success carries only a String.
     */
    public void sendSos(String token, String mobile, double latitude, double longitude, ResultCallback<String> callback) {
        // The coordinates go to the service as received, with no range check before the request is
        // built.
        ApiService service = ApiClient.createService(ApiService.class);
        BaseObserver<String> observer = new BaseObserver<String>(activity, true) {
            @Override
            public void onFailure(BaseBean<String> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<String> data) {
                callback.onSuccess(data);
            }
        };
        subscribeWithActivity(service.sendSos(token, mobile, latitude, longitude), observer);
    }
}
