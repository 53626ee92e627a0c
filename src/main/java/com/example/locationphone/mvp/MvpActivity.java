/*
 * Base screen that owns one presenter for its whole life. The subclass builds the presenter in
 * createPresenter, onResume attaches this screen to it as the view, and onDestroy detaches it
 * before pausing Glide image requests. logout wipes stored preferences and the account, then opens
 * the login screen.
 */
package com.example.locationphone.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import app.account.AccountManager;
import app.mvp.BasePresenter;
import app.prefs.SharedPrefs;
import com.example.locationphone.base.MyActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;

public abstract class MvpActivity <V, P extends BasePresenter> extends MyActivity {


    public Activity activity;

    public P presenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        // Assigned before super.onCreate so that code run from the base onCreate can already use
        // the presenter.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Runs on every resume, so attachView can be called several times with no detach
            // between the calls.
            presenter.attachView((V) this);   // 绑定view，
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();    // 解除绑定
        }

        Glide.with(getApplicationContext()).pauseRequests();

        super.onDestroy();
    }



    public void logout() {
        SharedPrefs.clearAll();
        AccountManager.getInstance().clear();
        // Only the login screen is started here; the current screen is not finished.
        startActivityOf(LoginActivity.class);
    }
}
