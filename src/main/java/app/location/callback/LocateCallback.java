/*
 * Receives a loaded list of LocateBean, or the failed BaseBean, from RequestHistoryPresenter.
 */
package app.location.callback;

import com.example.locationphone.bean.LocateBean;
import com.example.locationphone.mvp.BaseBean;

import java.util.List;

public interface LocateCallback {
    void onSuccess(List<LocateBean> locateBeanList);

    void onFailure(BaseBean bean);
}
