/*
 * Shows the signed-in user's profile and membership state and routes every menu tap on this
 * screen. On each resume the saved token is checked: without it the account is cleared and the
 * login screen opened; with it the presenter fetches user info, and onUserInfoLoaded hands the
 * result to refreshUserInfo. refreshUserInfo first stores the fields in AppSettings and then draws
 * the VIP state from those stored values. initData wires the taps and requests a label that later
 * decides what the contact row does. Two rows skip the presenter and issue their own OkHttp GETs,
 * whose answers are moved back to the main thread before any dialog or toast is shown.
 */
package com.example.locationphone.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.locationphone.R;
import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.TextBean;
import com.example.locationphone.bean.UpDateAppBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.ui.kefu.KeFuActivity;
import com.example.locationphone.ui.kefu.WebViewActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.example.locationphone.ui.mycenter.activity.PersonInfoActivity;
import com.example.locationphone.ui.mycenter.activity.PrivateAgreementActivity;
import com.example.locationphone.ui.mycenter.activity.ServiceAgreementActivity;
import com.example.locationphone.ui.search.activity.VipActivity;
import com.example.locationphone.widget.CircleImageView;
import com.hjq.bar.TitleBar;
import com.open.hule.library.entity.AppUpdate;
import com.open.hule.library.update.UpdateManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.util.LogUtils;

import app.account.AccountManager;
import app.mvp.MvpFragment;
import app.net.ApiClient;
import app.prefs.AppSettings;
import app.prefs.SharedPrefs;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.SelectDialog;
import app.label.callback.UserShareView;
import app.label.presenter.UserSharePresenter;
import app.util.DateUtil;
import app.util.EmptyUtil;
import app.util.JsonUtil;
import app.util.ShareUtil;
import app.util.ToastUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * One object is both the view its presenter reports to and the click listener for every row, so
 * presenter callbacks and taps all land in this class.
 */
public class MyCenterFragment extends MvpFragment<UserShareView, UserSharePresenter> implements UserShareView,
        View.OnClickListener {

    /**
     * The generated binding class fills these bound fields, and its unbind sets them back to null,
     * so setClickListeners and refreshUserInfo must only run while the fragment is bound.
     */
    @BindView(R.id.tb_my_center)
    public TitleBar tbMyCenter;
    @BindView(R.id.tv_my_center_share)
    public TextView tv_my_center_share;
    @BindView(R.id.tv_my_center_service)
    public TextView tvMyCenterService;
    @BindView(R.id.tv_my_center_private)
    public TextView tvMyCenterPrivate;
    @BindView(R.id.tv_my_center_contact)
    public TextView tvMyCenterContact;
    @BindView(R.id.tv_my_center_logout)
    public TextView tvMyCenterLogout;
    @BindView(R.id.tv_my_center_exit)
    public TextView tvMyCenterExit;
    @BindView(R.id.iv_my_center_avaral)
    public CircleImageView ivMyCenterAvaral;
    @BindView(R.id.tv_my_center_NAME)
    public TextView tvMyCenterName;
    @BindView(R.id.tv_my_center_phone)
    public TextView tvMyCenterPhone;
    @BindView(R.id.tv_vip_tag)
    public TextView tvVipTag;
    @BindView(R.id.tv_my_about_me)
    public TextView tvMyAboutMe;
    @BindView(R.id.tv_my_center_time)
    public TextView tvMyCenterTime;
    @BindView(R.id.tv_my_center_updata)
    public TextView tv_my_center_updata;
    @BindView(R.id.tv_my_center_use)
    public TextView tvMyCenterUse;
    @BindView(R.id.ll_person_info)
    public LinearLayout llPersonInfo;
    @BindView(R.id.ll_coor)
    public LinearLayout llCoor;
    @BindView(R.id.tv_no)
    public TextView textNo;
    @BindView(R.id.iv_vip_right)
    public ImageView ivVipRight;

    /**
     * Holds the label from presenter.loadLabel and stays null until onLabelNameLoaded runs; while
     * it is null, the contact row opens the support screen instead of a message dialog.
     */
    public String serviceNotice = null;

    public static MyCenterFragment newInstance() {
        return new MyCenterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_center;
    }

    /**
     * Runs on every return to this screen, so the profile and VIP view are fetched again each time
     * rather than only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // No profile can be loaded without a token, so the account is cleared, the login screen is
        // opened and the host activity is finished; otherwise the answer arrives in
        // onUserInfoLoaded.
        if (EmptyUtil.isEmpty(AppSettings.getToken())) {
            clearAccount();
            startActivityOf(LoginActivity.class);
            finishActivity();
        } else {
            presenter.loadUserInfo(AppSettings.getToken());
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Wires the taps first, then starts the label request whose result is stored by
        // onLabelNameLoaded.
        setClickListeners();
        presenter.loadLabel();
    }



    @Override
    public void onShareUrlLoaded(ShareUrlBean data, boolean needShare) {
        // Shares only when a bean came back and the caller asked for it; the share row passes
        // true, so one tap sends the returned title, description, link and icon to WeChat.
        if (EmptyUtil.isNotEmpty(data) && needShare) {
            ShareUtil.shareWeb(
                    getActivity(),
                    data.getShare_title(),
                    data.getShare_desc(),
                    data.getUrl(),
                    data.getShare_icon(),
                    SHARE_MEDIA.WEIXIN
            );
        }
    }

    /**
     * Failures of the share, user-info and label requests are ignored, so the screen keeps
     * whatever it showed before.
     */
    @Override
    public void onShareUrlFailed(BaseBean result) {
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean data) {
        if (EmptyUtil.isNotEmpty(data)) {
            refreshUserInfo(data);
        }
    }

    /**
     * Builds the update request with updateUrl as the download address, the custom dialog layout,
     * the fixed save path, silent mode, forceUpdate set to 1, and empty info and md5, then hands
     * it to UpdateManager with the host activity; checkAppVersion calls this on the main thread.
     */
    public final void showAppUpdate(String updateUrl) {
        AppUpdate updateEntity = new AppUpdate
                .Builder()
                .newVersionUrl(updateUrl)
                .updateResourceId(R.layout.dialog_update)
                .savePath("/com.example.locationphone/version")
                .updateInfo("")
                .isSilentMode(true)
                .forceUpdate(1)
                .md5("")
                .build();
        UpdateManager updateManager = new UpdateManager();
        updateManager.startUpdate(getActivity(), updateEntity);
    }

    @Override
    public void onUserInfoFailed(BaseBean result) {
    }

    @Override
    public void onLabelNameLoaded(String data) {
        serviceNotice = data;
    }

    @Override
    public void onLabelFailed(BaseBean<LabelBean> result) {
    }

    /**
     * Runs after the presenter reports a successful cancellation and does the same cleanup as the
     * logout confirmation: saved prefs and the account manager are cleared, then login opens and
     * this activity finishes.
     */
    @Override
    public void onAccountCancelled() {
        //清空账号信息
        SharedPrefs.clearAll();
        AccountManager.getInstance().clear();
        //去登录页面
        startActivityOf(LoginActivity.class);

        finishActivity();
    }

    @Override
    public int getLoadingContainerId() {
        return 0;
    }

    @Override
    public UserSharePresenter createPresenter() {
        return new UserSharePresenter(this, this);
    }

    /**
     * Registers this fragment for twelve views; tvVipTag is left out here and gets its own
     * listener in refreshUserInfo, but only in the big-VIP case.
     */
    public final void setClickListeners() {
        tv_my_center_share.setOnClickListener(this);
        tvMyCenterService.setOnClickListener(this);
        tvMyCenterPrivate.setOnClickListener(this);
        tvMyCenterContact.setOnClickListener(this);
        tvMyCenterLogout.setOnClickListener(this);
        tvMyCenterExit.setOnClickListener(this);
        llPersonInfo.setOnClickListener(this);
        tvMyCenterUse.setOnClickListener(this);
        tvMyAboutMe.setOnClickListener(this);
        tv_my_center_updata.setOnClickListener(this);
        ivVipRight.setOnClickListener(this);
        llCoor.setOnClickListener(this);
    }

    public final void fetchAndShowLabel() {
        // Each call creates a new OkHttpClient and sends an async GET for the type=8 entry under
        // the API base URL.
        String url = ApiClient.getInstance().getBaseUrl() + "/api/we_chat/plat?type=8";
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("TAG", "onFailure: " + e.getMessage());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // onResponse runs on an OkHttp worker thread, so the dialog is built inside
                    // runOnUiThread; the activity check covers a fragment that was detached while
                    // the request was in flight.
                    String json = response.body().string();
                    TextBean data = JsonUtil.fromJson(json, TextBean.class);
                    FragmentActivity activity = getActivity();
                    // An error answer carries no label, so no dialog shows.
                    if (activity == null || data == null || data.getData() == null) return;
                    activity.runOnUiThread(() -> {
                        SelectDialog selectDialog = new SelectDialog(activity);
                        selectDialog.setMessage(data.getData().getLabel());
                        selectDialog.show();
                    });
                }
            }
        );
    }

    @Override
    public void onClick(View view) {
        // Taps are dispatched on the view id; any id not matched falls through to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_my_center_share:
                // Passing true makes onShareUrlLoaded share straight away once the link arrives.
                presenter.loadShareUrl(AppSettings.getToken(), true);
                break;
            case R.id.tv_my_center_contact:
                // Once the label has loaded, a tap shows it in a dismiss-only dialog; before that,
                // the same tap opens the support activity.
                if (serviceNotice != null) {
                    MessageDialog messageDialog = new MessageDialog(view.getContext());
                    messageDialog.setMessage(serviceNotice);
                    messageDialog.setConfirmText("确定");
                    messageDialog.setCallback((dialog) -> {
                        dialog.dismiss();
                    });
                    messageDialog.show();
                } else {
                    startActivityOf(KeFuActivity.class);
                }
                break;
            case R.id.tv_my_center_private:
                startActivityOf(PrivateAgreementActivity.class);
                break;
            case R.id.tv_my_center_service:
                startActivityOf(ServiceAgreementActivity.class);
                break;
            case R.id.tv_my_center_updata:
                checkAppVersion();
                break;
            case R.id.ll_person_info:
                startActivityOf(PersonInfoActivity.class);
                break;
            case R.id.tv_my_center_exit:
                // Nothing is cleared until the user confirms; the confirm callback dismisses the
                // dialog, wipes the stored account and replaces this activity with login.
                MessageDialog messageDialog = new MessageDialog(requireContext());
                messageDialog.setMessage("确定要退出登录吗？");
                messageDialog.setConfirmText("退出登录");
                messageDialog.setCallback((dialog) -> {
                    dialog.dismiss();
                    //清空账号信息
                    SharedPrefs.clearAll();
                    AccountManager.getInstance().clear();
                    //去登录页面
                    startActivityOf(LoginActivity.class);
                    finishActivity();
                });
                messageDialog.show();
                break;
            case R.id.tv_my_center_logout:
                // After confirmation the token goes to presenter.cancelAccount, and the local
                // cleanup happens only when onAccountCancelled comes back.
                MessageDialog removeDialog = new MessageDialog(requireContext());
                removeDialog.setMessage("注销账户后数据将会全部丢失！确定要注销账户吗？");
                removeDialog.setConfirmText("注销账户");
                removeDialog.setCallback((dialog) -> {
                    dialog.dismiss();
                    presenter.cancelAccount(AppSettings.getToken());
                });
                removeDialog.show();
                break;
            case R.id.tv_my_center_use:
                fetchAndShowLabel();
                break;
            case R.id.iv_vip_right:
                showVipDialog();
                break;
            case R.id.ll_coor:
                // WebViewActivity receives the page title and address through the "title" and
                // "url" extras.
                Intent cooperationIntent = new Intent(view.getContext(), WebViewActivity.class);
                cooperationIntent.putExtra("title", "商务合作");
                cooperationIntent.putExtra("url", "https://main-host.example/addons/kefu/index/message");

                startActivity(cooperationIntent);
                break;
            case R.id.tv_my_about_me:
                // Uses the same stored-flag test as refreshUserInfo: if small is "1" and big is
                // "1", neither equals "0", so the refund message dialog appears; if small is "0"
                // and big is "1", the refund web page opens instead.
                if (!AppSettings.getVipSmall().equals("0") && !AppSettings.getVipBig().equals("0")) {
                    MessageDialog dialog = new MessageDialog(requireContext());
                    dialog.setMessage("你没有购买Vip，无法申请退款哦");
                    dialog.setConfirmText("确定");
                    dialog.setCallback((dialog1) -> {
                        dialog1.dismiss();
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                    intent.putExtra("title", "申请退款");
                    intent.putExtra("url", "https://second-host.example/index/index/sqtk");

                    startActivity(intent);
                }
                break;


            default:
                break;
        }
    }

    /**
     * Every field is stored, with an empty string written when the value is absent. For example,
     * empty VIP flags become "", which does not equal "0", so the view is drawn as not VIP.
     */
    public final void saveUserInfo(UserInfoBean data){
        AppSettings.setName(EmptyUtil.isNotEmpty(data.getNickname()) ? data.getNickname() : "");
        AppSettings.setAvatar(EmptyUtil.isNotEmpty(data.getAvatar()) ? data.getAvatar() : "");
        AppSettings.setPhone(EmptyUtil.isNotEmpty(data.getPhone()) ? data.getPhone() : "");
        AppSettings.setVipTime(EmptyUtil.isNotEmpty(data.getTime()) ? data.getTime() : "");
        AppSettings.setVipSmall(EmptyUtil.isNotEmpty(data.getSmallVip()) ? data.getSmallVip() : "");
        AppSettings.setVipBig(EmptyUtil.isNotEmpty(data.getBigVip()) ? data.getBigVip() : "");
    }

    /**
     * saveUserInfo must run first, because the VIP checks below read AppSettings rather than data.
     */
    public final void refreshUserInfo(UserInfoBean data) {
        if (EmptyUtil.isNotEmpty(data)) {
            LogUtils.e("个人中心");
            //每次刷新数据都要更新本地存储的数据：AppSettings
            saveUserInfo(data);

            String avatar = data.getAvatar();
            if (EmptyUtil.isNotEmpty(avatar)) {
                // 如果 avatar 不是一个完整的 URL，拼接成完整 URL
                String fullAvatarUrl = avatar;
                // A relative path such as "/img/a.png" gets the host prefix added, while any value
                // beginning with "http" is loaded unchanged.
                if (!avatar.startsWith("http") && !avatar.startsWith("https")) {
                    fullAvatarUrl = "https://main-host.example" + avatar;
                }
                // 使用 Glide 加载头像到 ImageView
                Glide.with(this).load(fullAvatarUrl).into(ivMyCenterAvaral);
            }
            tvMyCenterName.setText(EmptyUtil.isEmpty(data.getNickname()) ? "" : data.getNickname());
            tvMyCenterPhone.setText(EmptyUtil.isEmpty(data.getPhone()) ? "" : data.getPhone());

            // When neither stored flag equals "0", the not-VIP layout is drawn and the buy arrow
            // is shown; if either flag is "0", the expiry time decides what is drawn.
            if (!AppSettings.getVipSmall().equals("0") && !AppSettings.getVipBig().equals("0")) {
                //用户没有开通vip，显示购买的时间文本
                tvVipTag.setVisibility(View.GONE);
                tvMyCenterName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tvMyCenterPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                llPersonInfo.setBackgroundResource(R.drawable.ic_not_vip);
                tvMyCenterTime.setText("暂未开通会员");
                ivVipRight.setVisibility(View.VISIBLE);
                textNo.setVisibility(View.GONE);
            } else {
                //开通了vip，用户的会员时间是否大于当前系统时间？小于现在时间，属于过期了，显示没有开通；大于现在时间
                if (EmptyUtil.isNotEmpty(data.getTime())) {
                    // The stored time is parsed with the given pattern and compared in
                    // milliseconds with the clock; an expiry equal to now still counts as active.
                    if (DateUtil.parseTime(AppSettings.getVipTime(), "yyyy-MM-dd HH:mm:ss") >= System.currentTimeMillis()) {
                        // A big flag of "0" selects the small-VIP look; any other value selects
                        // the big-VIP look with a clickable tag.
                        if (AppSettings.getVipBig().equals("0")) {
                            //是小vip，正在使用中
                            tvVipTag.setVisibility(View.GONE);
                            tvMyCenterName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0, 0, R.mipmap.ic_vip_small, 0
                            );
                            tvMyCenterPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0, 0, R.mipmap.ic_phone, 0
                            );
                            llPersonInfo.setBackgroundResource(R.mipmap.ic_vip_info);
                            tvMyCenterTime.setText(data.getTime());
                            ivVipRight.setVisibility(View.GONE);

                        } else {
                            tvVipTag.setVisibility(View.VISIBLE);
                            //跳转到充vip界面
                            tvVipTag.setOnClickListener((mView) -> {
                                startActivityOf(VipActivity.class);
                            });
                            //大vip
                            tvMyCenterName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0, 0, R.mipmap.ic_vip_named, 0
                            );
                            tvMyCenterPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0, 0, 0, 0
                            );
                            llPersonInfo.setBackgroundResource(R.mipmap.ic_vip_info_bigvip);
                            tvMyCenterTime.setText(data.getTime());
                            ivVipRight.setVisibility(View.GONE);

                        }
                    } else {
                        //过期了
                        tvVipTag.setVisibility(View.GONE);
                        tvMyCenterName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        tvMyCenterPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        llPersonInfo.setBackgroundResource(R.drawable.ic_not_vip);

                        tvMyCenterTime.setText("日期未知");
                        tvMyCenterTime.setText("会员已过期");
                        tvMyCenterTime.setVisibility(View.GONE);
                        textNo.setVisibility(View.GONE);
                        ivVipRight.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no expiry time, the not-VIP look is drawn with an unknown-date text;
                    // ivVipRight and textNo keep whatever state an earlier refresh gave them.
                    tvVipTag.setVisibility(View.GONE);
                    tvMyCenterName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    tvMyCenterPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    llPersonInfo.setBackgroundResource(R.drawable.ic_not_vip);
                    tvMyCenterTime.setText("日期未知");
                }
            }
        }
    }

    /**
     * Returns this package's version name, or "" when that name is null or empty or the lookup
     * throws; a thrown error is logged.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = pInfo.versionName;
            if (versionName != null && versionName.length() > 0) return versionName;
            return "";
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public final void checkAppVersion() {
        // The local version is read on the calling thread before the request is sent, so
        // getActivity must be non-null when this runs.
        String versionName = getVersionName(getActivity());
        String url = ApiClient.getInstance().getBaseUrl() + "/api/we_chat/version";
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                UpDateAppBean updateBean = JsonUtil.fromJson(json, UpDateAppBean.class);
                // A null bean or null data means no prompt.
                if (updateBean == null || updateBean.getData() == null) return;
                // This is a plain string comparison, so any difference triggers the update. For
                // example, a local "1.2" against a server "1.3" calls showAppUpdate with the label
                // as the download address, while "1.2" against "1.2" shows the up-to-date toast.
                if (!updateBean.getData().getValue().equals(versionName)) {
                    Log.e("TAG", updateBean.getData().getLabel());
                    // The update library shows its dialog, which needs the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> showAppUpdate(updateBean.getData().getLabel()));
                } else {
                    new Handler(Looper.getMainLooper()).post(()->{
                        ToastUtil.showToast("已是最新版本！！");
                    });
                }
            }
        });
    }

    /**
     * 购买显示的对话框
     */
    public final void showVipDialog() {
        // The dialog's child views exist only once it is shown, so the transparent background and
        // both button handlers are set in the OnShowListener. The close button only dismisses; the
        // other button opens VipActivity and then dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(R.layout.dialog_vip);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener((dialogInterface) -> {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.findViewById(R.id.iv_close).setOnClickListener(view -> {
                dialogInterface.dismiss();
            });
            dialog.findViewById(R.id.tv_button).setOnClickListener(view -> {
                startActivityOf(VipActivity.class);
                dialogInterface.dismiss();
            });

        });
        dialog.show();
    }
}
