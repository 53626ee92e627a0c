/*
 * Connects an OrderView to the order and VIP-price requests, with one public method per request.
 * The constructor builds its own OrderModel from the given activity instead of receiving one. Each
 * method calls the matching model method with a callback that unwraps data.getData() into a view
 * success method, or passes the whole failure BaseBean to a view error method. queryServerTime
 * alone converts its value and drops failures without telling the view.
 */
package app.locate.search.presenter;

import android.text.TextUtils;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.OrderBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.VipPriceBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import app.locate.search.model.OrderModel;
import app.locate.search.view.OrderView;
import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;
import app.pay.data.OrderInfo;

import java.util.List;

public class OrderPresenter extends BasePresenter {

    public OrderModel model;
    public OrderView view;

    public OrderPresenter(OrderView view, MvpActivity activity) {
        this.view = view;
        this.model = new OrderModel(activity);
    }

    public void queryServerTime(String token, int type) {
        model.fetchServerTime(token, type, new RxLifecycleHelper.ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                // Success needs a non-empty string; null or empty data produces no view call. The
                // string must be a decimal integer, or Long.parseLong throws
                // NumberFormatException; for example "90" reaches the view as 90000.
                if (data.getData() != null && !TextUtils.isEmpty(data.getData())) {
                    // server sends seconds, the view expects milliseconds
                    view.onServerTime(Long.parseLong(data.getData()) * 1000);
                }
            }

            // Failures are dropped, so the view gets no call at all when this request fails.
            @Override
            public void onFailure(BaseBean<String> data) {

            }
        });
    }

    /**
     * An empty string is sent as the mobile, so no phone number travels with this share request.
     */
    public void shareOrder(String token, OrderBean orderBean) {
        // The caller's orderBean is passed back to the view unchanged.
        model.fetchShareUrl(token, "", new RxLifecycleHelper.ResultCallback<ShareUrlBean>() {
            @Override
            public void onSuccess(BaseBean<ShareUrlBean> data) {
                ShareUrlBean result = data.getData();
                view.onShareOrderLoaded(result, orderBean);
            }

            @Override
            public void onFailure(BaseBean<ShareUrlBean> data) {
                view.onShareError(data);
            }
        });
    }

    public void loadLabels() {
        model.fetchLabels(new RxLifecycleHelper.ResultCallback<LabelBean>() {
            @Override
            public void onSuccess(BaseBean<LabelBean> data) {
                LabelBean labelBean = data.getData();
                view.onLabelsLoaded(labelBean);
            }

            @Override
            public void onFailure(BaseBean<LabelBean> result) {
                view.onLabelsError(result);
            }
        });
    }

    public void loadVipPrices(String type) {
        model.fetchVipPrices(type, new RxLifecycleHelper.ResultCallback<List<VipPriceBean>>() {
            @Override
            public void onSuccess(BaseBean<List<VipPriceBean>> data) {
                List<VipPriceBean> result = data.getData();
                view.onVipPricesLoaded(result);
            }

            @Override
            public void onFailure(BaseBean<List<VipPriceBean>> result) {
                view.onVipPricesError(result);
            }
        });
    }

    public void loadOrderStatus(String orderSn) {
        model.fetchOrderStatus(orderSn, new RxLifecycleHelper.ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                String result = data.getData();
                view.onOrderStatusLoaded(result);
            }

            @Override
            public void onFailure(BaseBean<String> data) {
                // Order status and order info failures both land in onOrderError, so the callback
                // alone does not tell the view which lookup failed.
                view.onOrderError(data);
            }
        });
    }

    public void loadOrderInfo(String orderSn) {
        model.fetchOrderInfo(orderSn, new RxLifecycleHelper.ResultCallback<OrderInfo>() {
            @Override
            public void onSuccess(BaseBean<OrderInfo> data) {
                OrderInfo orderInfo = data.getData();
                view.onOrderInfoLoaded(orderInfo);
            }

            @Override
            public void onFailure(BaseBean<OrderInfo> data) {
                view.onOrderError(data);
            }
        });
    }

    /**
     * days is forwarded as the model's vipTime argument, so it is sent under the "vipTime" key of
     * the order request.
     */
    public void createOrder(String token, String price, String vipType, String days) {
        model.createOrder(token, price, vipType, days, new RxLifecycleHelper.ResultCallback<OrderBean>() {
            @Override
            public void onSuccess(BaseBean<OrderBean> data) {
                OrderBean order = data.getData();
                view.onOrderCreated(order);
            }

            @Override
            public void onFailure(BaseBean<OrderBean> data) {
                view.onCreateError(data);
            }
        });
    }
}
