/*
 * Loads labels for one fixed type and relays them to the caller. loadLabels needs no token and no
 * argument beyond its callback; it subscribes through the inherited subscribeWithActivity and
 * forwards each outcome unchanged to the caller's ResultCallback, with a LabelBean payload on
 * success.
 */
package app.user.model;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;
import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches type "2" labels through getPlatLabel, the endpoint the type "1" and "9" models use.
 */
public class TypeTwoLabelModel extends RxLifecycleHelper {

    public TypeTwoLabelModel(MvpActivity mvpActivity) {
        super(mvpActivity);
    }

    public void loadLabels(final ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Sent as the string "2"; changing only this value makes the model match TypeOneLabelModel
        // or TypeNineLabelModel.
        params.put("type", "2");
        ApiService apiService = ApiClient.createService(ApiService.class);
        subscribeWithActivity(apiService.getPlatLabel(params), new BaseObserver<LabelBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<LabelBean> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<LabelBean> result) {
                callback.onSuccess(result);
            }
        });

    }

}
