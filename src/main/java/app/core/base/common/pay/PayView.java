package app.core.base.common.pay;

import com.example.locationphone.mvp.BaseBean;

import app.pay.data.OrderInfo;

/**
 * Results of paying for an order.
 */
public interface PayView {

    /**
     * The order's WeChat prepay data, ready for the pay request.
     */
    void onPrepayInfoLoaded(OrderInfo orderInfo);

    void onPrepayError(String error);

    void onPaySuccess();

    void onPayFailed();

    void onPayError(BaseBean baseBean);

    void onPayCancel();
}
