/*
 * Receives the outcomes of two independent loads, user locations and all labels, each reported as
 * a loaded list or a failed BaseBean.
 */
package app.label.callback;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.LocationBean;
import com.example.locationphone.mvp.BaseBean;

import java.util.List;

public interface LocationLabelView {
    void onLocationsLoaded(List<LocationBean> locations);

    void onLocationsFailed(BaseBean baseBean);

    void onLabelsLoaded(List<LabelBean> labels);

    void onLabelsFailed(BaseBean baseBean);
}
