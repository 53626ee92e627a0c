/*
 * Drives a LocationLabelView from LocationModel. loadLocations and loadLabels each start one
 * independent request. The callback built for each request maps success to the matching loaded
 * method, with the data cast to a list, and maps failure to the matching failed method, with the
 * whole BaseBean. The two calls share no state, so they may run in either order.
 */
package app.label.presenter;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.LocationBean;
import com.example.locationphone.mvp.BaseBean;

import java.util.List;

import app.label.callback.LocationLabelView;
import app.label.model.LocationModel;
import app.mvp.BasePresenter;
import app.mvp.MvpFragment;
import app.mvp.RxLifecycleHelper;

public class LocationPresenter extends BasePresenter {
    public LocationModel model;
    public LocationLabelView labelView;

    public LocationPresenter(LocationLabelView labelView, MvpFragment fragment) {
        this.labelView = labelView;
        model = new LocationModel(fragment);
    }

    public void loadLocations(String token) {

        model.queryLocations(token, new RxLifecycleHelper.ResultCallback() {

            @Override
            public void onSuccess(BaseBean bean) {
                // This is an unchecked cast from the raw callback's data, and it matches the
                // model's List of LocationBean observer type.
                List<LocationBean> locations = (List<LocationBean>) bean.getData();
                labelView.onLocationsLoaded(locations);
            }

            @Override
            public void onFailure(BaseBean bean) {
                labelView.onLocationsFailed(bean);
            }

        });
    }

    public void loadLabels() {

        model.queryLabels(new RxLifecycleHelper.ResultCallback() {

            @Override
            public void onSuccess(BaseBean bean) {
                List<LabelBean> labelBeans = (List<LabelBean>) bean.getData();
                labelView.onLabelsLoaded(labelBeans);
            }

            @Override
            public void onFailure(BaseBean bean) {
                labelView.onLabelsFailed(bean);
            }

        });
    }
}
