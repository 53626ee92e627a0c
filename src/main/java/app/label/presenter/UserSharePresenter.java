/*
 * Each load method starts one UserShareModel request with a callback that unwraps the BaseBean and
 * calls the matching UserShareView method. The share URL and the user info are cast from raw data,
 * while the label arrives typed. Only cancelAccount handles its own failure, with a toast, instead
 * of notifying the view. The presenter holds no state beyond the model and the view, so the calls
 * are independent.
 */
package app.label.presenter;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;

import app.label.callback.UserShareView;
import app.label.model.UserShareModel;
import app.mvp.BasePresenter;
import app.mvp.MvpFragment;
import app.mvp.RxLifecycleHelper;
import app.util.ToastUtil;

/**
 * Connects UserShareModel to a UserShareView. Most results pass through unchanged. Account
 * cancellation reports only success, and the label load reports only the name.
 */
public class UserSharePresenter extends BasePresenter {
    public UserShareModel model;
    public UserShareView view;

    public UserSharePresenter(UserShareView view, MvpFragment fragment) {
        this.view = view;
        model = new UserShareModel(fragment);
    }

    /**
     * needShare is captured by the callback and returned with the result. It is never sent
     * to the service.
     */
    public void loadShareUrl(String token, boolean needShare) {

        model.queryShareUrl(token, new RxLifecycleHelper.ResultCallback() {

            @Override
            public void onSuccess(BaseBean bean) {
                // The cast matches the ShareUrlBean type of the model's observer.
                ShareUrlBean shareUrlBean = (ShareUrlBean) bean.getData();
                view.onShareUrlLoaded(shareUrlBean, needShare);
            }

            @Override
            public void onFailure(BaseBean bean) {
                view.onShareUrlFailed(bean);
            }

        });
    }

    public void loadUserInfo(String token) {

        model.queryUserInfo(token, new RxLifecycleHelper.ResultCallback() {

            @Override
            public void onSuccess(BaseBean bean) {
                // This follows the same cast pattern as loadShareUrl, with UserInfoBean data.
                UserInfoBean userInfoBean = (UserInfoBean) bean.getData();
                view.onUserInfoLoaded(userInfoBean);
            }

            @Override
            public void onFailure(BaseBean bean) {
                view.onUserInfoFailed(bean);
            }

        });
    }

    public void cancelAccount(String token){
        model.cancelAccount(token, new RxLifecycleHelper.ResultCallback() {

            @Override
            public void onSuccess(BaseBean bean) {
                // The response data is ignored, and the view learns only that the request
                // succeeded.
                view.onAccountCancelled();
            }

            @Override
            public void onFailure(BaseBean bean) {
                // UserShareView has no cancellation-failure method, so the message goes to a toast
                // and the view is not called.
                ToastUtil.showToast(bean.getMsg());
            }

        });
    }

    public void loadLabel(){

        model.queryLabel(new RxLifecycleHelper.ResultCallback<LabelBean>() {
            @Override
            public void onSuccess(BaseBean<LabelBean> bean) {
                // Only the label string from the LabelBean reaches the view, through
                // onLabelNameLoaded.
                view.onLabelNameLoaded(bean.getData().getLabel());
            }

            @Override
            public void onFailure(BaseBean<LabelBean> bean) {
                view.onLabelFailed(bean);
            }
        });
    }
}
