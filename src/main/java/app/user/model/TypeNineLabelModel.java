/*
 * Requests the label list for type "9" from getPlatLabel and hands the result back. loadLabels
 * takes no token, so the request carries only the type field, and the observer's success or
 * failure goes unchanged to the caller's ResultCallback.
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

public class TypeNineLabelModel extends RxLifecycleHelper {

    public TypeNineLabelModel(MvpActivity mvpActivity) {
        super(mvpActivity);
    }

    public void loadLabels(final ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The type is the string "9", not a number; the type-one and type-two models send "1" and
        // "2" here and are otherwise the same.
        params.put("type", "9");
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
