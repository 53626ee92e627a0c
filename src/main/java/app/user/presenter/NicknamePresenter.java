/*
 * Drives the nickname screen. updateNickname passes the token and nickname to NicknameModel and
 * turns the result into onNicknameUpdated or onNicknameFailed on the NicknameView.
 */
package app.user.presenter;

import app.mvp.BasePresenter;
import app.mvp.RxLifecycleHelper;
import app.user.model.NicknameModel;
import app.user.view.NicknameView;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

public class NicknamePresenter extends BasePresenter {

    public NicknameView view;
    public NicknameModel model;

    public NicknamePresenter(NicknameView view, MvpActivity activity) {
        this.view = view;
        this.model = new NicknameModel(activity);
    }

    public void updateNickname(String token, String nickname) {
        model.updateNickname(token, nickname, new RxLifecycleHelper.ResultCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                // The success payload is ignored; the view learns only that the update went
                // through.
                view.onNicknameUpdated();
            }

            @Override
            public void onFailure(BaseBean data) {
                // The failed BaseBean is handed on unchanged for the view to read.
                view.onNicknameFailed(data);
            }

        });
    }
}
