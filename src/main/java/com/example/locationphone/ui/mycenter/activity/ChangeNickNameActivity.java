/*
 * Lets the user change their nickname: submit checks the entered text and the stored login token,
 * then asks NicknamePresenter to update it, and onNicknameUpdated shows a toast and closes. When
 * no token is stored, the screen instead clears saved preferences and account state and opens
 * LoginActivity.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.locationphone.R;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.example.locationphone.widget.ClearEditText;
import com.hjq.bar.TitleBar;

import app.account.AccountManager;
import app.prefs.AppSettings;
import app.prefs.SharedPrefs;
import app.user.presenter.NicknamePresenter;
import app.user.view.NicknameView;
import app.util.EmptyUtil;
import app.util.ToastUtil;

/**
 * <pre>
 * 类描述：修改昵称
 * </pre>
 */
public class ChangeNickNameActivity extends MvpActivity<NicknameView, NicknamePresenter> implements NicknameView {

    @BindView(R.id.tv_setting_agreement)
    public TitleBar tvSettingAgreement;
    @BindView(R.id.et_nickname)
    public ClearEditText etNickname;//昵称
    @BindView(R.id.tv_sumbit)
    public TextView tvSumbit;//提交

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    public int getTitleBarId() {
        return R.id.tv_setting_agreement;
    }

    @Override
    public void initViews() {
        tvSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EmptyUtil.isEmpty(etNickname.getText().toString())) {
                    ToastUtil.showToast("昵称不能为空");
                    return;
                }
                // A missing token is treated as logged out: SharedPrefs and AccountManager are
                // both cleared before LoginActivity starts, and finish keeps this screen from
                // staying behind the login screen.
                if (EmptyUtil.isEmpty(AppSettings.getToken())) {
                    //清除数据
                    SharedPrefs.clearAll();
                    AccountManager.getInstance().clear();
                    startActivityOf(LoginActivity.class);
                    finish();
                    return;
                }
                // The token is read from AppSettings again at click time rather than kept in a
                // field; the result arrives through onNicknameUpdated or onNicknameFailed.
                presenter.updateNickname(AppSettings.getToken(),etNickname.getText().toString());
            }
        });
    }

    @Override
    public NicknamePresenter createPresenter() {
        return new NicknamePresenter(this,this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNicknameUpdated() {
        ToastUtil.showCenterToast("修改昵称成功");
        // The screen closes only on success; the new nickname is not written to AppSettings here.
        finish();
    }

    @Override
    public void onNicknameFailed(BaseBean errorBean) {

    }
}
