/*
 * Presenter for the login screen. Its constructor accepts a LoginView and an MvpActivity but keeps
 * neither, so the presenter holds no state.
 */
package app.login.presenter;

import com.example.locationphone.mvp.MvpActivity;

import app.mvp.BasePresenter;
import app.login.view.LoginView;

public class LoginPresenter extends BasePresenter {

    public LoginPresenter(LoginView view, MvpActivity activity) {
    }
}
