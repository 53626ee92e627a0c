/*
 * Binds a phone number to an account identified by a token taken from the starting intent. The
 * user first sends a verification code, then submits phone and code; the presenter answers through
 * onCodeSent or onCodeFailed and onPhoneBound or onBindPhoneFailed. After a successful bind the
 * profile is loaded with the same token, and onUserInfoLoaded stores token and profile in
 * AppSettings, clears AccountManager, opens MainActivity and closes this screen. The token field
 * is the state these steps share.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.example.locationphone.R;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.home.MainActivity;
import com.hjq.bar.TitleBar;

import app.account.AccountManager;
import app.prefs.AppSettings;
import app.user.presenter.UserPresenter;
import app.user.view.UserView;
import app.util.CodeCountDownTimer;
import app.util.EmptyUtil;
import app.util.ToastUtil;

/**
 * <pre>
 * 类描述：绑定手机号码
 * </pre>
 */
public class BindPhoneActivity extends MvpActivity<UserView, UserPresenter> implements UserView {

    @BindView(R.id.tb_bind_phone)
    public TitleBar tbBindPhone;
    @BindView(R.id.et_phone)
    public EditText etPhone;//手机号
    @BindView(R.id.et_vertify_code)
    public EditText etVertifyCode;//验证码
    @BindView(R.id.tv_send_vertify_code)
    public TextView tvSendVertifyCode;//发送验证码
    @BindView(R.id.tv_sumbit)
    public TextView tvSumbit;//提交
    /**
     * Set only from the intent's "token" extra in initViews; it stays null without that extra,
     * which makes submit do nothing and skips the profile load.
     */
    public String token;


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public int getTitleBarId() {
        return R.id.tb_bind_phone;
    }

    @Override
    public void initViews() {
        if (getIntent() != null && getIntent().hasExtra("token")) {
            token = getIntent().getStringExtra("token");
        }
        setListeners();
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter(this, this);
    }

    @Override
    public void initData() {
    }

    public final void setListeners() {
        tvSendVertifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EmptyUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showCenterToast("电话号码不能为空");
                    return;
                }
                // The timer gets the send button, the primary color, 60 000 ms in total and a 1
                // 000 ms interval, so a one-minute countdown in one-second steps; it starts before
                // the request is made.
                CodeCountDownTimer countDownTimer = new CodeCountDownTimer(tvSendVertifyCode,
                        getResources().getColor(R.color.colorPrimary), 60 * 1000, 1000);
                countDownTimer.start();
                // Only emptiness is checked; the number goes to the presenter exactly as typed.
                presenter.sendVerifyCode(etPhone.getText().toString());
            }
        });
        tvSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a token there is no account to bind, so the click is ignored before any
                // field check or toast.
                if (EmptyUtil.isEmpty(token))
                    return;
                if (EmptyUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showCenterToast("电话号码不能为空");
                    return;
                }
                if (EmptyUtil.isEmpty(etVertifyCode.getText().toString())) {
                    ToastUtil.showCenterToast("验证码不能为空");
                    return;
                }
                if (EmptyUtil.isEmpty(token))
                    return;
                // Arguments go as token, code, then phone; the outcome arrives through
                // onPhoneBound or onBindPhoneFailed.
                presenter.bindPhone(token,etVertifyCode.getText().toString(),
                        etPhone.getText().toString());
            }
        });
    }

    @Override
    public void onCodeSent(String token) {
        ToastUtil.showCenterToast("发送验证码成功");
    }

    @Override
    public void onCodeFailed(BaseBean errorBean) {
        // A null error bean produces no toast at all.
        if (EmptyUtil.isNotEmpty(errorBean)) {
            ToastUtil.showToast(errorBean.getMsg());
        }
    }

    @Override
    public void onPhoneBound() {
        ToastUtil.showCenterToast("绑定手机号码成功");
        // Loading the profile is the last step of the flow; its result arrives in
        // onUserInfoLoaded.
        if (EmptyUtil.isNotEmpty(token)) {
            presenter.loadUserInfo(token);
        }
    }

    @Override
    public void onBindPhoneFailed(BaseBean errorBean) {
        if (EmptyUtil.isNotEmpty(errorBean)) {
            ToastUtil.showToast(errorBean.getMsg());
        }
    }

    /**
     * 保存当前登录用户
     */
    public final void saveUserInfo(UserInfoBean userInfoBean) {
        // Callers must pass a non-null bean, as onUserInfoLoaded checks; each value EmptyUtil
        // treats as empty is saved as an empty string instead.
        AppSettings.setName(EmptyUtil.isNotEmpty(userInfoBean.getNickname()) ? userInfoBean.getNickname() : "");
        AppSettings.setAvatar(EmptyUtil.isNotEmpty(userInfoBean.getAvatar()) ? userInfoBean.getAvatar() : "");
        AppSettings.setPhone(EmptyUtil.isNotEmpty(userInfoBean.getPhone()) ? userInfoBean.getPhone() : "");
        AppSettings.setVipTime(EmptyUtil.isNotEmpty(userInfoBean.getTime()) ? userInfoBean.getTime() : "");
        AppSettings.setVipSmall(EmptyUtil.isNotEmpty(userInfoBean.getSmallVip()) ? userInfoBean.getSmallVip() : "");
        AppSettings.setVipBig(EmptyUtil.isNotEmpty(userInfoBean.getBigVip()) ? userInfoBean.getBigVip() : "");
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean) {
        if (EmptyUtil.isNotEmpty(userInfoBean)) {
            // The token is saved only now, after both the bind and the profile load succeeded;
            // finish then removes this screen from the back stack behind MainActivity.
            AppSettings.setToken(token);
            saveUserInfo(userInfoBean);
            AccountManager.getInstance().clear();
            startActivityOf(MainActivity.class);
            finish();
        }
    }

    @Override
    public void onUserInfoFailed(BaseBean errorBean) {

    }
}
