/*
 * Wraps seven server calls used around orders and VIP prices: a countdown config, platform labels,
 * a share URL, a price list, order status, order info and order submission. Each method creates an
 * ApiService through ApiClient, wraps the caller's ResultCallback in a BaseObserver tied to the
 * constructor's activity, and hands request and observer to the inherited subscribeWithActivity.
 * The observers relay both outcomes unchanged. Parameters reach the service either as direct
 * arguments or in a new HashMap built per call. The token comes from the caller in some methods
 * and from AppSettings in others.
 */
package app.locate.search.model;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.OrderBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.VipPriceBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;
import app.pay.data.OrderInfo;
import app.prefs.AppSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderModel extends RxLifecycleHelper {

    public OrderModel(MvpActivity activity) {
        super(activity);
    }

    /**
     * The reply is a String that OrderPresenter.queryServerTime later parses as a whole number of
     * seconds, so the server must send digits only for that path to work.
     */
    public void fetchServerTime(String token, int type, ResultCallback<String> callback) {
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
        subscribeWithActivity(service.getDjsConfig(token, type), observer);
    }

    public void fetchLabels(ResultCallback<LabelBean> callback) {
        Map<String, Object> args = new HashMap<>();
        // The label category is fixed at the integer 4 instead of coming from a caller, so every
        // call asks for the same set.
        args.put("type", 4);

        ApiService service = ApiClient.createService(ApiService.class);
        BaseObserver<LabelBean> observer = new BaseObserver<LabelBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<LabelBean> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<LabelBean> data) {
                callback.onSuccess(data);
            }
        };

        subscribeWithActivity(service.getPlatLabel(args), observer);
    }

    public void fetchShareUrl(String token, String mobile, ResultCallback<ShareUrlBean> callback) {
        ApiService service = ApiClient.createService(ApiService.class);
        BaseObserver<ShareUrlBean> observer = new BaseObserver<ShareUrlBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<ShareUrlBean> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<ShareUrlBean> data) {
                callback.onSuccess(data);
            }
        };

        // The mobile argument goes straight to getZhifuShareUrl, and OrderPresenter.shareOrder
        // always passes an empty string for it.
        subscribeWithActivity(service.getZhifuShareUrl(token, mobile), observer);
    }

    public void fetchVipPrices(String type, ResultCallback<List<VipPriceBean>> callback) {
        Map<String, Object> args = new HashMap<>();
        // Unlike fetchLabels, the type here is the caller's String, stored unconverted under the
        // same "type" key.
        args.put("type", type);

        ApiService service = ApiClient.createService(ApiService.class);
        BaseObserver<List<VipPriceBean>> observer = new BaseObserver<List<VipPriceBean>>(activity, true) {
            @Override
            public void onFailure(BaseBean<List<VipPriceBean>> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<List<VipPriceBean>> data) {
                callback.onSuccess(data);
            }
        };
        subscribeWithActivity(service.getVipPriceList(args), observer);
    }

    /**
     * Takes no token parameter; the token is read from AppSettings.getToken() while the request is
     * being built, so whatever token is stored at that moment is sent.
     */
    public void fetchOrderStatus(String orderSn, ResultCallback<String> callback) {
        Map<String, Object> args = new HashMap<>();
        // The order number is the only field sent; a null orderSn is still stored, because HashMap
        // accepts null values.
        args.put("order_sn", orderSn);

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
        subscribeWithActivity(service.payOrder(AppSettings.getToken(), args), observer);
    }

    /**
     * Builds the same single-key order_sn map as fetchOrderStatus, also with the AppSettings
     * token, but sends it to unifiedOrder and types the reply as OrderInfo.
     */
    public void fetchOrderInfo(String orderSn, ResultCallback<OrderInfo> callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("order_sn", orderSn);

        ApiService service = ApiClient.createService(ApiService.class);
        BaseObserver<OrderInfo> observer = new BaseObserver<OrderInfo>(activity, true) {
            @Override
            public void onFailure(BaseBean<OrderInfo> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<OrderInfo> data) {
                callback.onSuccess(data);
            }
        };
        subscribeWithActivity(service.unifiedOrder(AppSettings.getToken(), args), observer);
    }

    public void createOrder(String token, String price, String vipType, String vipTime, ResultCallback<OrderBean> callback) {
        ApiService service = ApiClient.createService(ApiService.class);

        // Only price, vipType and vipTime go into the map; the token goes to submitOrder as its
        // header. The values are sent as given strings and are not checked.
        Map<String, Object> args = new HashMap<>();
        args.put("price", price);
        args.put("vipType", vipType);
        args.put("vipTime", vipTime);

        BaseObserver<OrderBean> observer = new BaseObserver<OrderBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<OrderBean> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<OrderBean> data) {
                callback.onSuccess(data);
            }
        };

        // Here the token is the one the caller passed, not the AppSettings value used by the two
        // order lookups above.
        subscribeWithActivity(service.submitOrder(token, args), observer);
    }
}
