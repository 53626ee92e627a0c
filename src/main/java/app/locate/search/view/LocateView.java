/*
 * Callbacks LocatePresenter uses to report share, locate and SOS outcomes; a 405 on locate
 * triggers both onTokenExpired and onResultError.
 */
package app.locate.search.view;

import com.example.locationphone.bean.LocateBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.mvp.BaseBean;

public interface LocateView {

    void onComplete();

    void onTokenExpired(String message);

    void onLocated(LocateBean data);

    void onShareUrl(ShareUrlBean shareBean, boolean paid);

    void onFailure(BaseBean data);

    void onResultError(BaseBean result);
}
