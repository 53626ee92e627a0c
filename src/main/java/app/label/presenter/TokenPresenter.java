/*
 * Starts the token request on TokenModel and turns its result into a TokenView call. On success
 * the view gets the string data, and on failure it gets just the message.
 */
package app.label.presenter;

import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import app.label.callback.TokenView;
import app.label.model.TokenModel;
import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;

public class TokenPresenter extends BasePresenter {
    public TokenModel model;
    public TokenView view;

    public TokenPresenter(TokenView view, MvpActivity activity) {
        this.view = view;
        model = new TokenModel(activity);
    }

    public void loadToken() {

        model.queryToken(new RxLifecycleHelper.ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> bean) {
                view.onTokenLoaded(bean.getData());
            }

            @Override
            public void onFailure(BaseBean<String> bean) {

                // Only the message text reaches the view, and the rest of the failed BaseBean is
                // dropped.
                view.onTokenFailed(bean.getMsg());
            }
        });
    }
}
