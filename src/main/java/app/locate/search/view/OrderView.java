/*
 * Callbacks through which OrderPresenter delivers order and VIP-price results. onServerTime
 * receives milliseconds already converted from the server's seconds, onShareOrderLoaded hands back
 * the caller's own order with the share data, and onOrderError serves both the status and the info
 * lookups.
 */
package app.locate.search.view;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.OrderBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.VipPriceBean;
import com.example.locationphone.mvp.BaseBean;

import app.pay.data.OrderInfo;

import java.util.List;

public interface OrderView {

    void onServerTime(long time);

    void onShareOrderLoaded(ShareUrlBean shareBean, OrderBean order);

    void onLabelsLoaded(LabelBean data);

    void onVipPricesLoaded(List<VipPriceBean> data);

    void onOrderStatusLoaded(String data);

    void onOrderInfoLoaded(OrderInfo info);

    void onOrderCreated(OrderBean orderData);

    void onCreateError(BaseBean data);

    void onOrderError(BaseBean data);

    void onShareError(BaseBean data);

    void onLabelsError(BaseBean data);

    void onVipPricesError(BaseBean data);
}
