/*
 * Fetches a user's locations by token and fetches the full label list, each through its own
 * service call subscribed with the inherited fragment. Neither method changes the response. Both
 * forward the BaseBean to the caller's ResultCallback on success or failure.
 */
package app.label.model;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.LocationBean;
import com.example.locationphone.mvp.BaseBean;

import java.util.List;

import locationphone.api.ApiService;
import app.mvp.MvpFragment;
import app.mvp.RxLifecycleHelper;
import app.mvp.RxLifecycleHelper.ResultCallback;
import app.net.ApiClient;
import app.net.BaseObserver;

public class LocationModel extends RxLifecycleHelper {

    public LocationModel(final MvpFragment fragment) {
        super(fragment);
    }

    /**
     * 查询用户位置
     */
    public void queryLocations(String token, ResultCallback callback) {
        // The result reaches the callback as a BaseBean holding a List of LocationBean.
        subscribeWithFragment(ApiClient.createService(ApiService.class).searchLocation(token),
                new BaseObserver<List<LocationBean>>(fragment.getContext(), true) {
                    @Override
                    public void onFailure(BaseBean<List<LocationBean>> bean) {
                        callback.onFailure(bean);
                    }

                    @Override
                    public void onSuccess(BaseBean<List<LocationBean>> bean) {
                        // Success forwards the BaseBean unopened, and LocationPresenter casts its
                        // data back to a List of LocationBean.
                        callback.onSuccess(bean);
                    }
                });
    }

    /**
     * 查询所有标签
     */
    public void queryLabels(ResultCallback callback) {
        // No token or parameters are sent for this list. The response is typed as a List of
        // LabelBean, which callers cast back from the raw BaseBean data.
        subscribeWithFragment(ApiClient.createService(ApiService.class).getNotice(),
                new BaseObserver<List<LabelBean>>(fragment.getContext(), true) {
                    @Override
                    public void onFailure(BaseBean<List<LabelBean>> bean) {
                        callback.onFailure(bean);
                    }

                    @Override
                    public void onSuccess(BaseBean<List<LabelBean>> bean) {
                        callback.onSuccess(bean);
                    }
                });
    }
}
