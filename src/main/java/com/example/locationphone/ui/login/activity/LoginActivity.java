/*
 * Runs the login screen: three login routes (SMS code by phone, WeChat authorization and carrier
 * one-key login), plus a privacy prompt. Button taps reach onClick, which hands the work to the
 * AuthPresenter; the presenter answers through the AuthView callbacks in this class. Phone login,
 * one-key login and WeChat accounts that already have a bound phone all end in
 * presenter.loadUserInfo. onUserInfoLoaded then stores the profile in AppSettings, opens
 * MainActivity and finishes this screen. The WeChat route runs through sharing-SDK listeners that
 * share progressDialog, so initViews must have run first, and onActivityResult hands activity
 * results on to that SDK.
 */
package com.example.locationphone.ui.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.example.locationphone.MyApplication;
import com.example.locationphone.R;
import com.example.locationphone.bean.LoginBean;
import com.example.locationphone.bean.LoginWechatBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.bean.YiJianBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.home.MainActivity;
import com.example.locationphone.ui.mycenter.activity.BindPhoneActivity;
import com.example.locationphone.ui.mycenter.activity.PrivateAgreementActivity;
import com.example.locationphone.ui.mycenter.activity.ServiceAgreementActivity;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import app.auth.presenter.AuthPresenter;
import app.auth.view.AuthView;
import app.util.CodeCountDownTimer;
import app.util.EmptyUtil;
import app.util.LogUtil;
import app.util.NetworkUtil;
import app.util.ToastUtil;
import app.prefs.AppSettings;
import app.account.AccountManager;

import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter from createPresenter serves every login route, and each of its replies comes back
 * through one of the AuthView methods below.
 */
public class LoginActivity extends MvpActivity<AuthView, AuthPresenter>
        implements AuthView, View.OnClickListener {

    /**
     * These fields are filled by LoginActivity_ViewBinding and set back to null when it unbinds.
     */
    @BindView(R.id.tb_login) public TitleBar tbLogin;
    @BindView(R.id.et_phone) public EditText etPhone;
    @BindView(R.id.et_vertify_code) public EditText etVertifyCode;
    @BindView(R.id.tv_send_vertify_code) public TextView tvSendVertifyCode;
    @BindView(R.id.tv_sumbit) public TextView tvSumbit;
    @BindView(R.id.cb_login_agree) public CheckBox cbLoginAgree;
    @BindView(R.id.tv_myCenter_ServiceAgreement) public TextView tvMyCenterServiceAgreement;
    @BindView(R.id.tv_myCenter_PrivateAgreement) public TextView tvMyCenterPrivateAgreement;
    @BindView(R.id.tv_myCenter_login) public TextView tvMyCenterLogin;
    @BindView(R.id.tv_myTel_login) public TextView tvMyTelLogin;

    /**
     * Stays null until startOneKeyLogin runs.
     */
    public PhoneNumberAuthHelper authHelper;
    /**
     * It is assigned in startOneKeyLogin, in the same expression that passes it to
     * PhoneNumberAuthHelper.getInstance.
     */
    public TokenResultListener tokenListener;
    /**
     * It is created in initViews and shown or closed by both sharing-SDK listeners.
     */
    public ProgressDialog progressDialog;
    /**
     * This listener is used only when WeChat has not yet been authorized. On completion it moves
     * on to fetchWechatUserInfo, the step an already-authorized user reaches directly. Error and
     * cancel only close the dialog and show a toast.
     */
    public UMAuthListener shareAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            SocializeUtils.safeShowDialog(progressDialog);
            LogUtil.logMessage("授权开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> map) {
            LogUtil.logMessage("授权完成");
            SocializeUtils.safeCloseDialog(progressDialog);
            ToastUtil.showToast( "成功了");
            // Authorization alone does not log the user in; the profile fetch that follows is what
            // sends the login request.
            fetchWechatUserInfo(shareMedia);
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
            SocializeUtils.safeCloseDialog(progressDialog);
            LogUtil.logMessage("授权失败" + throwable);
            ToastUtil.showToast("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia, int action) {
            SocializeUtils.safeCloseDialog(progressDialog);
            LogUtil.logMessage("授权开始取消");
            ToastUtil.showToast( "取消");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int getTitleBarId() {
        return R.id.tb_login;
    }

    @Override
    public void initViews() {
        // The dialog must exist before any sharing-SDK callback tries to show or close it.
        progressDialog = new ProgressDialog(this);
        tvMyCenterPrivateAgreement.setText("<<隐私条款>>");
        tvMyCenterServiceAgreement.setText("<<服务协议>>");
        bindClickListeners();

        // The server is asked whether to show the privacy prompt only while the user has not
        // accepted it; the answer arrives in onStatusLoaded.
        if (!AppSettings.isPrivacyAccepted()) {
            presenter.loadStatus();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onStatusLoaded(String status) {
        // The prompt is skipped once the screen is destroyed, because the dialog needs a live
        // activity window.
        if (!isDestroyed()) {
            runOnUiThread(() -> {
                // A null status is treated like "1" and shows the prompt; any other value, such as
                // "0", shows nothing.
                if (status == null || "1".equals(status)) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setView(R.layout.layout_yinsitiaokuan).create();
                    // Buttons are wired when the dialog shows, because the dialog's layout views
                    // can only be found after it has been inflated.
                    dialog.setOnShowListener(dialog1 -> {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.findViewById(R.id.btn_cancelPrivate).setOnClickListener((v) -> {dialog.dismiss();});
                        // Declining closes the login screen as well. Cancel only dismisses, and
                        // since nothing is saved, initViews will ask again the next time the
                        // screen opens.
                        dialog.findViewById(R.id.btn_disagreePrivate).setOnClickListener((v) -> {dialog.dismiss(); finish();});
                        dialog.findViewById(R.id.btn_agreePrivate).setOnClickListener((v) -> {
                            // Acceptance is saved, so later launches skip the prompt; push setup
                            // starts only after this consent.
                            AppSettings.setPrivacyAccepted(true);
                            MyApplication.getInstance().initJPush();
                            dialog.dismiss();
                        });
                        dialog.findViewById(R.id.btn_serverPrivate).setOnClickListener((v) -> {startActivityOf(ServiceAgreementActivity.class);});
                        dialog.findViewById(R.id.btn_myPrivate).setOnClickListener((v) -> {startActivityOf(PrivateAgreementActivity.class);});
                    });
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void onPhoneLoginSuccess(LoginBean loginBean) {
        ToastUtil.showToast("登录成功");
        // The token is stored right away, or an empty string when absent. saveUserInfo later
        // overwrites it only with a non-empty value.
        AppSettings.setToken(EmptyUtil.isNotEmpty(loginBean.getToken()) ? loginBean.getToken() : "");
        if (EmptyUtil.isNotEmpty(loginBean) && EmptyUtil.isNotEmpty(loginBean.getToken())) {
            presenter.loadUserInfo(loginBean.getToken());
        }
    }

    @Override
    public void onPhoneLoginError(BaseBean baseBean) {
        if (EmptyUtil.isNotEmpty(baseBean)) {
            ToastUtil.showToast(baseBean.getMsg());
        }
    }

    @Override
    public void onWechatLoginSuccess(LoginWechatBean loginWechatBean) {
        if (EmptyUtil.isNotEmpty(loginWechatBean) && EmptyUtil.isNotEmpty(loginWechatBean.getBindPhone())) {
            // bindPhone picks the next step. "0" loads the profile and logs in. "1" passes the
            // token to BindPhoneActivity and leaves this screen open. Any other value does nothing
            // more.
            switch (loginWechatBean.getBindPhone()) {
                case "0":
                    // 绑定了手机号码，直接登录
                    presenter.loadUserInfo(loginWechatBean.getToken());
                    break;

                case "1":
                    // 未绑定手机号码，跳转到绑定手机号码界面
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("token", loginWechatBean.getToken());
                    startActivity(intent);
                    break;

                default:

                    break;
            }
        }
        // This toast appears in every case, including a null bean or an unknown bindPhone value.
        ToastUtil.showToast("微信登录成功");
    }

    @Override
    public void onWechatLoginError(BaseBean wechatLoginErrorBean) {
        if (EmptyUtil.isNotEmpty(wechatLoginErrorBean)) {
            ToastUtil.showToast(wechatLoginErrorBean.getMsg());
        }
    }

    @Override
    public void onVerifyCodeSent() {
        // This only confirms the send; the countdown was already started in onClick before the
        // request went out.
        ToastUtil.showToast("发送验证码成功");
    }

    @Override
    public void onVerifyCodeError(BaseBean baseBean) {
        if (EmptyUtil.isNotEmpty(baseBean)) {
            ToastUtil.showToast(baseBean.getMsg());
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean, String token) {
        // A null profile leaves the user on this screen with no message.
        if (EmptyUtil.isNotEmpty(userInfoBean)) {
            // The push alias is set to the phone number, with a new random sequence number on each
            // call.
            JPushInterface.setAlias(getApplicationContext(), new Random().nextInt(), userInfoBean.getPhone());
            saveUserInfo(userInfoBean, token);
            AccountManager.getInstance().clear();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // The VIP offer needs vipActivity equal to 1, no join recorded yet, and a bigVip other
            // than "0". markVipJoined runs as soon as these hold, even if the time test below then
            // fails.
            if (userInfoBean.getVipActivity() == 1 && !AppSettings.isVipJoined() && !"0".equals(userInfoBean.getBigVip())) {
                AppSettings.markVipJoined();
                // Both sides are in seconds. A createtime of 1000000 gives a limit of 1086400:
                // with now at 1050000 the extra is added, and at 1090000 it is not.
                if (userInfoBean.getCreatetime() + 24 * 60 * 60L > System.currentTimeMillis() / 1000) {
                    intent.putExtra("vipActivity", true);
                }
            }
            startActivity(intent);
            // Finishing drops this screen, so Back from MainActivity does not return to login.
            finish();
        }
    }

    @Override
    public void onUserInfoError(BaseBean baseBean) {
        if (EmptyUtil.isNotEmpty(baseBean)) {
            ToastUtil.showToast(baseBean.getMsg());
        }
    }

    @Override
    public void onAliLoginSuccess(LoginBean loginBean) {
        // One-key login yields the same LoginBean, so it reuses the phone-login path to store the
        // token and load the profile.
        onPhoneLoginSuccess(loginBean);
    }

    @Override
    public void onAliLoginError(BaseBean error) {

    }

    @Override
    public AuthPresenter createPresenter() {
        return new AuthPresenter(this, this);
    }

    /**
     * Fetches the WeChat profile after authorisation. If uid is missing, a JSONException is thrown
     * and no login request is sent; a missing name, gender or iconurl is sent as "". unionid is
     * always sent as null.
     */
    public final void fetchWechatUserInfo(SHARE_MEDIA shareMedia) {
        // The dialog stays up from onStart until one of the three callbacks below closes it.
        UMShareAPI.get(this).getPlatformInfo(this, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SocializeUtils.safeShowDialog(progressDialog);

            }

            // 微信授权登录的回调
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                SocializeUtils.safeCloseDialog(progressDialog);
                JSONObject userInfoJson = new JSONObject(map);
                // 返回结果
                LogUtil.logMessage("获取微信的信息" + userInfoJson);
                try {
                    String openId = userInfoJson.getString("uid");
                    String nickName = userInfoJson.optString("name");
                    String sex = userInfoJson.optString("gender");
                    String headimgUrl = userInfoJson.optString("iconurl");
                    String unionid = null;
                    // This tests the outer shareMedia argument, so only WeChat sends a login
                    // request. For any other platform the profile is logged and dropped.
                    if(shareMedia == SHARE_MEDIA.WEIXIN) {
                        presenter.loginByWechat(openId, nickName, headimgUrl, sex, unionid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                SocializeUtils.safeCloseDialog(progressDialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                SocializeUtils.safeCloseDialog(progressDialog);
            }

        });
    }

    /**
     * Every clickable view routes to onClick, which tells them apart by id; a view left out here
     * does nothing when tapped.
     */
    public final void bindClickListeners() {
        this.tvMyCenterPrivateAgreement.setOnClickListener(this);
        this.tvMyCenterServiceAgreement.setOnClickListener(this);
        this.tvSumbit.setOnClickListener(this);
        this.tvSendVertifyCode.setOnClickListener(this);
        this.tvMyCenterLogin.setOnClickListener(this);
        this.tvMyTelLogin.setOnClickListener(this);
    }

    /**
     * The pattern matches exactly 11 digits: a three-digit prefix from the listed groups, then
     * eight more. "13812345678" passes as 138 plus eight digits. "12812345678" fails because no
     * group starts with 12, and the 10-digit "1381234567" fails on \\d{8}$. The pattern is
     * compiled anew on each call.
     */
    public boolean isPhoneValid(String phone){
        String regex = "^((13[0-9])|(14[0|5|6|7|9])|(15[0-3])|(15[5-9])|(16[6|7])|(17[2|3|5|6|7|8])|(18[0-9])|(19[1|8|9]))\\d{8}$";
        return Pattern.compile(regex).matcher(phone).matches();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the sharing SDK, which uses them to deliver WeChat authorization
        // outcomes to the listeners given to it.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_myTel_login:
                // One-key login needs mobile data switched on; otherwise only a toast is shown.
                if (NetworkUtil.isMobileDataEnabled(this)) {
                    startOneKeyLogin();
                } else {
                    ToastUtil.showToast("移动数据没有开启！");
                }
                break;

            case R.id.tv_myCenter_ServiceAgreement:
                // 用户服务协议
                startActivityOf(ServiceAgreementActivity.class);
                break;

            case R.id.tv_myCenter_PrivateAgreement:
                // 我的隐私条款
                startActivityOf(PrivateAgreementActivity.class);
                break;

            case R.id.tv_myCenter_login:
                // 微信登录
                boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
                Log.e("TAG", "" + isInstall);
                // A user who was already authorized skips the OAuth step and goes straight to the
                // profile fetch.
                boolean isAuthorize = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);
                LogUtil.logMessage("登录" + isAuthorize);
                if (!isAuthorize) {
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, shareAuthListener);
                } else {
                    fetchWechatUserInfo(SHARE_MEDIA.WEIXIN);
                }
                break;

            case R.id.tv_send_vertify_code:
                String phone = etPhone.getText().toString();
                    // Emptiness is checked before format, so the two cases get different messages.
                    if (EmptyUtil.isEmpty(phone)) {
                        ToastUtil.showCenterToast("电话号码不能为空");
                    } else if (!isPhoneValid(phone)) {
                        ToastUtil.showCenterToast("手机号不正确");
                    } else{
                        // The countdown on the send button starts before the request and runs
                        // 60000 ms in 1000 ms steps, 60 ticks in all, whether or not the send
                        // succeeds.
                        CodeCountDownTimer countDownTimer = new CodeCountDownTimer(tvSendVertifyCode, getResources().getColor(R.color.colorTranslcent), 60000, 1000);
                        countDownTimer.start();
                        presenter.sendVerifyCode(etPhone.getText().toString());
                }
                        break;

            case R.id.tv_sumbit:
                if (checkInput()) {
                    presenter.loginByPhone(etPhone.getText().toString(), etVertifyCode.getText().toString());
                }
                break;
        }
    }

    /**
     * Checks run in the order phone, code, agreement box and stop at the first failure, so only
     * one toast appears. Only emptiness is tested, not the phone format.
     */
    public final boolean checkInput() {
        if (EmptyUtil.isEmpty(etPhone.getText().toString())) {
            ToastUtil.showToast("电话号码不能为空");
            return false;
        }
        if (EmptyUtil.isEmpty(etVertifyCode.getText().toString())) {
            ToastUtil.showToast("验证码不能为空");
            return false;
        }
        if (!cbLoginAgree.isChecked()) {
            ToastUtil.showToast("请查看隐私条款和服务协议");
            return false;
        }
        return true;
    }

    /**
     * 一键登录
     */
    public final void startOneKeyLogin() {

        String tag = "yijianlogin";
        // getInstance receives the listener, and its result is kept in authHelper. The callbacks
        // below read authHelper, so it must be set before checkEnvAvailable can lead to them.
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String token) {
                Log.e(tag, "onTokenSuccess");

                Gson gson = new Gson();
                // The token string is parsed as JSON, and its code field chooses the next step.
                YiJianBean yiJianBean = gson.fromJson(token, YiJianBean.class);
                // On "600000" the loading view is hidden, the auth page closes and the token goes
                // to presenter.loginByAli.
                if ("600000".equals(yiJianBean.getCode())) {
                    authHelper.hideLoginLoading();
                    authHelper.quitLoginPage();
                    presenter.loginByAli(yiJianBean.getToken());
                } else if ("600024".equals(yiJianBean.getCode())) {
                    // On "600024" the auth page is styled and a login token is requested with a
                    // timeout of 5000. Any other code is ignored.
                    authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                            .setLogBtnText("\u2f00键登录")
                            .setLogBtnTextColor(Color.WHITE)
                            .setLogoHidden(false)
                            .setNavColor(Color.TRANSPARENT)
                            .setStatusBarHidden(true)
                            .setPageBackgroundDrawable(getResources().getDrawable(R.drawable.jlv))
                            .setNavText("免密登录")
                            .setNavTextColor(Color.BLACK)
                            .setLogoImgDrawable(getResources().getDrawable(R.drawable.miaoqianlogo))
                            .setLogoHeight(80)
                            .setLogoWidth(80)
                            .setNumberColor(Color.WHITE)
                            .setStatusBarColor(Color.TRANSPARENT)
                            .setNumberSize(28)
                            .create());

                    authHelper.getLoginToken(LoginActivity.this, 5000);
                }
            }

            @Override
            public void onTokenFailed(final String msg) {
                // Failures are only logged; the user sees no message.
                Log.e(tag, "onTokenFailed:" + msg);
            }
        });

        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        // This starts the environment check, whose reply reaches tokenListener.
        authHelper.checkEnvAvailable(2);

    }

    /**
     * The token is written only when non-empty, so an empty argument keeps the one already stored.
     * Every other field is always written, with "" for a missing value, so no field from an
     * earlier account is left behind.
     */
    public final void saveUserInfo(UserInfoBean userInfoBean, String token) {
        if (EmptyUtil.isNotEmpty(token)) {
            AppSettings.setToken(token);
        }
        AppSettings.setName(EmptyUtil.isNotEmpty(userInfoBean.getNickname()) ? userInfoBean.getNickname() : "");
        AppSettings.setAvatar(EmptyUtil.isNotEmpty(userInfoBean.getAvatar()) ? userInfoBean.getAvatar() : "");
        AppSettings.setPhone(EmptyUtil.isNotEmpty(userInfoBean.getPhone()) ? userInfoBean.getPhone() : "");
        AppSettings.setVipTime(EmptyUtil.isNotEmpty(userInfoBean.getTime()) ? userInfoBean.getTime() : "");
        AppSettings.setVipSmall(EmptyUtil.isNotEmpty(userInfoBean.getSmallVip()) ? userInfoBean.getSmallVip() : "");
        AppSettings.setVipBig(EmptyUtil.isNotEmpty(userInfoBean.getBigVip()) ? userInfoBean.getBigVip() : "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
