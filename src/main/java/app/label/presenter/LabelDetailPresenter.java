/*
 * Asks LabelModel for the label of a fixed type and reports it to a LabelDetailView, passing the
 * caller's showTip flag through untouched. A failure hands the response BaseBean straight to the
 * view.
 */
package app.label.presenter;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;

import app.label.callback.LabelDetailView;
import app.label.model.LabelModel;
import app.mvp.BasePresenter;
import app.mvp.MvpFragment;
import app.mvp.RxLifecycleHelper;

public class LabelDetailPresenter extends BasePresenter {
    public LabelModel model;
    public LabelDetailView view;

    public LabelDetailPresenter(LabelDetailView view, MvpFragment fragment) {
        this.view = view;
        model = new LabelModel(fragment);
    }

    /**
     * showTip plays no part in the request. It is captured and returned with the loaded
     * label.
     */
    public void loadLabelDetail(boolean showTip) {
        model.queryLabelsByType(new RxLifecycleHelper.ResultCallback() {

            @Override
            public void onSuccess(BaseBean bean) {
                // The raw callback gives Object data, and the cast holds because LabelModel's
                // observer is typed LabelBean.
                LabelBean labelBean = (LabelBean) bean.getData();
                view.onDetailLoaded(labelBean, showTip);
            }

            @Override
            public void onFailure(BaseBean bean) {
                view.onDetailFailed(bean);
            }

        });
    }
}
