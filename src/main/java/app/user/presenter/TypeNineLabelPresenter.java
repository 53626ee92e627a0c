/*
 * Loads type-9 labels for a TypeNineLabelView. loadLabels asks TypeNineLabelModel, casts a
 * successful payload to LabelBean for onLabelsLoaded, and otherwise sends the raw BaseBean to
 * onLabelsFailed.
 */
package app.user.presenter;

import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;
import app.user.model.TypeNineLabelModel;
import app.user.view.TypeNineLabelView;
import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

public class TypeNineLabelPresenter extends BasePresenter {

    public TypeNineLabelView view;
    public TypeNineLabelModel model;

    public TypeNineLabelPresenter(TypeNineLabelView view, MvpActivity activity) {
        this.view = view;
        this.model = new TypeNineLabelModel(activity);
    }

    public void loadLabels() {
        model.loadLabels(new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                // getData() is cast without a check, so a payload that is not a LabelBean throws
                // ClassCastException here and the view hears nothing.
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
