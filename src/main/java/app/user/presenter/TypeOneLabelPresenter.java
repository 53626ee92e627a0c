/*
 * Feeds type-1 labels to a TypeOneLabelView. loadLabels calls TypeOneLabelModel; a success is cast
 * to LabelBean and passed to onLabelsLoaded, and a failure goes to onLabelsFailed as the raw
 * BaseBean.
 */
package app.user.presenter;

import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;
import app.user.model.TypeOneLabelModel;
import app.user.view.TypeOneLabelView;
import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

public class TypeOneLabelPresenter extends BasePresenter {

    public TypeOneLabelView view;
    public TypeOneLabelModel model;

    public TypeOneLabelPresenter(TypeOneLabelView view, MvpActivity activity) {
        this.view = view;
        this.model = new TypeOneLabelModel(activity);
    }

    public void loadLabels() {
        model.loadLabels(new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                // The unchecked cast throws ClassCastException for any other payload type, and a
                // null payload reaches the view as null.
                LabelBean result = (LabelBean) data.getData();
                view.onLabelsLoaded(result);
            }

            @Override
            public void onFailure(BaseBean data) {
                view.onLabelsFailed(data);
            }

        });
    }
}
