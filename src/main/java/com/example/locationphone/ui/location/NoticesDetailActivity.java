/*
 * Displays one notice passed in the "data" intent extra, handing the string to
 * WebViewUtils.loadContent for the bound WebView.
 */
package com.example.locationphone.ui.location;

import android.webkit.WebView;

import butterknife.BindView;

import com.example.locationphone.R;
import com.example.locationphone.mvp.MvpActivity;
import com.hjq.bar.TitleBar;

import app.login.presenter.LoginPresenter;
import app.login.view.LoginView;
import app.util.EmptyUtil;
import app.util.WebViewUtils;

public class NoticesDetailActivity extends MvpActivity<LoginView, LoginPresenter> implements LoginView {
    @BindView(R.id.tb_notice_detail)
    public TitleBar tbNoticeDetail;
    @BindView(R.id.webView)
    public WebView webView;

    public String noticeContent;

    @Override
    public int getTitleBarId() {
        return R.id.tb_notice_detail;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notices_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        // Without the extra, noticeContent stays null.
        if (getIntent() != null) {
            if (getIntent().hasExtra("data")) {
                noticeContent = getIntent().getStringExtra("data");
            }
        }

        // Content is handed to the WebView only when EmptyUtil reports it non-empty, so with no
        // "data" extra nothing is loaded.
        if (EmptyUtil.isNotEmpty(noticeContent)) WebViewUtils.loadContent(webView, noticeContent);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this, this);
    }

}
