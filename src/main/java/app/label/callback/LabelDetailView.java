package app.label.callback;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;

/**
 * showTip is handed back as given to the load call and does not come from the response.
 */
public interface LabelDetailView {
    void onDetailLoaded(LabelBean labelBean, boolean showTip);

    void onDetailFailed(BaseBean baseBean);
}
