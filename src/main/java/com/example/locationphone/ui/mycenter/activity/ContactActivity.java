/*
 * Sends free-text feedback: submit requires non-empty text and a stored login token, then passes
 * both to FeedbackPresenter, and onFeedbackSent thanks the user and closes the screen. Without a
 * token it clears saved preferences and account state and opens LoginActivity, the same path the
 * nickname screen uses.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.example.locationphone.R;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.hjq.bar.TitleBar;

import app.account.AccountManager;
import app.prefs.AppSettings;
import app.prefs.SharedPrefs;
import app.user.presenter.FeedbackPresenter;
import app.user.view.FeedbackView;
import app.util.EmptyUtil;
import app.util.ToastUtil;

/**
 * <pre>
 * 类描述：联系我们
 * </pre>
 */
public class ContactActivity extends MvpActivity<FeedbackView, FeedbackPresenter> implements FeedbackView {
    @BindView(R.id.tb_contact_us)
    public TitleBar tbContactUs;//意见反馈
    @BindView(R.id.et_contact_us)
    public EditText etContactUs;
    @BindView(R.id.tv_sumbit)
    public TextView tvSumbit;//提交
    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public int getTitleBarId() {
        return R.id.tb_contact_us;
    }

    @Override
    public void initViews() {
        tvSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EmptyUtil.isEmpty(etContactUs.getText().toString())) {
                    ToastUtil.showCenterToast("内容不能为空");
                    return;
                }
                // Same logged-out handling as ChangeNickNameActivity: both stores are cleared
                // before navigation, and the typed feedback is lost when this screen finishes.
                if (EmptyUtil.isEmpty(AppSettings.getToken())) {
                    //清除数据
                    SharedPrefs.clearAll();
                    AccountManager.getInstance().clear();
                    startActivityOf(LoginActivity.class);
                    finish();
                    return;
                }
                // Only an empty field is rejected above; the text goes as typed, with no length
                // check here.
                presenter.updateFeedback(AppSettings.getToken(),etContactUs.getText().toString());
            }
        });
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this,this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onFeedbackSent() {
        ToastUtil.showToast("感谢你提出宝贵的意见");
        // The screen closes only on success, so a failure leaves the typed text in place for
        // another try.
        finish();
    }

    @Override
    public void onFeedbackFailed(BaseBean errorBean) {

    }
}
