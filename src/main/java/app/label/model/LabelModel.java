/*
 * Requests one label from the platform-label service by type and relays the response to a
 * ResultCallback, whose success or failure carries the whole BaseBean. The request is subscribed
 * through the inherited subscribeWithFragment, using the fragment held by RxLifecycleHelper.
 */
package app.label.model;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;

import java.util.HashMap;
import java.util.Map;

import locationphone.api.ApiService;
import app.mvp.MvpFragment;
import app.mvp.RxLifecycleHelper;
import app.mvp.RxLifecycleHelper.ResultCallback;
import app.net.ApiClient;
import app.net.BaseObserver;

public class LabelModel extends RxLifecycleHelper {

    public LabelModel(final MvpFragment fragment) {
        super(fragment);
    }

    /**
     * 根据类型，查询标签
     */
    public void queryLabelsByType(ResultCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The type is fixed here, so callers cannot choose it, and the map holds this single
        // entry.
        map.put("type", 5);
        subscribeWithFragment(ApiClient.createService(ApiService.class).getPlatLabel(map),
                new BaseObserver<LabelBean>(fragment.getContext(), true) {
                    @Override
                    public void onFailure(BaseBean<LabelBean> bean) {
                        callback.onFailure(bean);
                    }

                    @Override
                    public void onSuccess(BaseBean<LabelBean> bean) {
                        callback.onSuccess(bean);
                    }
                });
    }
}
