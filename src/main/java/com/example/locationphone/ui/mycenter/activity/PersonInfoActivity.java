/*
 * Shows the signed-in user's profile screen and lets the user edit it. Profile data is loaded
 * through ProfilePresenter and fills the avatar, nickname, phone and social-binding rows, and each
 * row tap leads to another screen or an action. Changing the avatar runs as a chain: a permission
 * request, then the camera or gallery picker, then onActivityResult with request code 101, then
 * presenter.uploadImage, then onUploadSucceeded calling presenter.updateAvatar, and finally
 * onAvatarUpdated or onAvatarUpdateFailed. The update row fetches a version record over OkHttp,
 * compares it with the installed version name and returns to the UI thread to show a prompt or a
 * toast. When the stored token from AppSettings is empty, preferences and account state are
 * cleared and the login screen opens.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.locationphone.R;
import com.example.locationphone.bean.UpDateAppBean;
import com.example.locationphone.bean.UploadImageBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.example.locationphone.widget.CircleImageView;
import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.open.hule.library.entity.AppUpdate;
import com.open.hule.library.update.UpdateManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.account.AccountFiles;
import app.account.AccountManager;
import app.net.ApiClient;
import app.prefs.AppSettings;
import app.prefs.SharedPrefs;
import app.ui.dialog.OptionDialog;
import app.ui.dialog.OptionListener;
import app.user.presenter.ProfilePresenter;
import app.user.view.ProfileView;
import app.util.EmptyUtil;
import app.util.GlideEngine;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements ProfileView so that the presenter built in createPresenter reports its results back
 * through the on... callbacks below; the same instance also handles row clicks.
 */
@SuppressLint({"NonConstantResourceId", "CheckResult"})
public class PersonInfoActivity extends MvpActivity<ProfileView, ProfilePresenter>
        implements View.OnClickListener, ProfileView {

    @BindView(R.id.tb_person_info)
    public TitleBar tbPersonInfo;
    @BindView(R.id.ll_avaral)
    public LinearLayout llAvaral;
    @BindView(R.id.ll_nick_name)
    public LinearLayout llNickName;
    @BindView(R.id.ll_phone)
    public LinearLayout llPhone;
    @BindView(R.id.ll_bind_wechat)
    public LinearLayout llBindWechat;
    @BindView(R.id.iv_avaral)
    public CircleImageView ivAvaral;
    @BindView(R.id.tv_nick_name)
    public TextView tvNickName;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_bind_wechat)
    public TextView tvBindWechat;
    @BindView(R.id.ll_update)
    public LinearLayout llUpdate;
    // Last profile received in onUserInfoLoaded; null until the first load returns, and the
    // phone-row click uses it to choose between acting and reloading.
    public UserInfoBean userInfo;
    // Created in initViews and shared by both permission flows, so it must exist before any avatar
    // row is tapped.
    public RxPermissions permissionRequester;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public int getTitleBarId() {
        return R.id.tb_person_info;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // Listeners are attached before the load is requested so the rows respond as soon as the
        // screen shows; type 0 marks the initial load and is echoed back to onUserInfoLoaded.
        permissionRequester = new RxPermissions(this);
        initListener();
        presenter.loadUserInfo(AppSettings.getToken(),0);
    }

    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter(PersonInfoActivity.this, this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills the @BindView fields through PersonInfoActivity_ViewBinding, after the superclass
        // setup has run.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so a token cleared while another screen was open
        // sends the user back to login.
        super.onResume();
        //登录已失效时回到登录页
        if (EmptyUtil.isEmpty(AppSettings.getToken())) {
            SharedPrefs.clearAll();
            AccountManager.getInstance().clear();
            startActivityOf(LoginActivity.class);
            // Finishing removes this screen so that back navigation from login does not return to
            // a profile without a session.
            finish();
        }
    }

    // Routes taps on the five rows to onClick, which dispatches on the view id.
    public final void initListener() {
        llAvaral.setOnClickListener(this);
        llNickName.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llBindWechat.setOnClickListener(this);
        llUpdate.setOnClickListener(this);

    }

    // Refreshes the rows from a loaded profile; a null or empty nickname or phone clears that row
    // instead of leaving stale text.
    public final void updateUserInfoView(UserInfoBean userInfoBean) {
        if (EmptyUtil.isNotEmpty(userInfoBean.getAvatar())) {
            String url = userInfoBean.getAvatar();
            // Avatar paths that do not start with "http" are treated as server-relative and
            // prefixed with the API host, so "/img/a.png" becomes host + "/img/a.png"; full URLs
            // load unchanged.
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                url = "https://api.server.example" + url;
            }
            Glide.with(this)
                    .load(url)
                    .into(ivAvaral);
        }
        tvNickName.setText(EmptyUtil.isEmpty(userInfoBean.getNickname()) ?
                "" : userInfoBean.getNickname());
        tvPhone.setText(EmptyUtil.isEmpty(userInfoBean.getPhone()) ?
                "" : userInfoBean.getPhone());
        // "0" shows the bound label and "1" the go-bind label; any other value leaves the text as
        // it was.
        if (EmptyUtil.isNotEmpty(userInfoBean.getBindWx())) {
            switch (userInfoBean.getBindWx()) {
                case "0":
                    tvBindWechat.setText("已绑定");
                    break;
                case "1":
                    tvBindWechat.setText("去绑定");
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //头像
            case R.id.ll_avaral:
                showAvatarChooser();
                break;
            //昵称
            case R.id.ll_nick_name:
                startActivityOf(ChangeNickNameActivity.class);
                break;
            //手机号
            case R.id.ll_phone:
                // With a profile already loaded, the bind-phone screen opens only when no phone is
                // set. Without a profile, the profile is reloaded with type 1 to mark that the
                // request came from this row.
                if (EmptyUtil.isNotEmpty(userInfo)) {
                    if (EmptyUtil.isEmpty(userInfo.getPhone())) {
                        startActivityOf(BindPhoneActivity.class);
                    }
                } else {
                    presenter.loadUserInfo(AppSettings.getToken(),1);
                }
                break;
            //版本更新
            case R.id.ll_update:
                checkAppVersion();
                break;
        }
    }

    /**
     * 检查app版本
     */
    public final void checkAppVersion() {
        // An empty string comes back when the version name cannot be read, and it then differs
        // from any non-empty server value.
        String versionName = getVersionName(PersonInfoActivity.this);
        String baseUrl = ApiClient.getInstance().getBaseUrl();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl + "/api/we_chat/version");
        builder.get();
        // enqueue runs the request off the main thread and calls back on an OkHttp worker thread,
        // so the UI work below goes through runOnUiThread.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                UpDateAppBean upDateAppBean = JsonUtil.fromJson(response.body().string(), UpDateAppBean.class);
                // A null bean or null data means no prompt.
                if (upDateAppBean == null || upDateAppBean.getData() == null) return;
                // This is plain string equality, not an ordering: installed "1.0.2" against server
                // "1.0.3" prompts, and so would a server "1.0.1". Only an exact match shows the
                // up-to-date toast. The label field is what showUpdateDialog receives as the
                // download location.
                if (!upDateAppBean.getData().getValue().equals(versionName)) {
                    //说明有新版本需要跟新，
                    Log.e("TAG", upDateAppBean.getData().getLabel());
                    PersonInfoActivity.this.runOnUiThread(() -> showUpdateDialog(upDateAppBean.getData().getLabel()));
                } else {
                    //说明没有新版本
                    PersonInfoActivity.this.runOnUiThread(() -> ToastUtil.showToast("已是最新版本！！"));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged; the user sees no message.
                Log.e("TAG", "onFailure: " + e.getMessage());
            }
        });
    }

    // Reads the installed package's versionName; a null or empty name, or any lookup exception,
    // yields "".
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            String appVersionName = packageInfo.versionName;
            return appVersionName != null && appVersionName.length() > 0 ?
                    appVersionName : "";
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return "";
    }


    /**
     * 弹出头像选择框
     */
    public final void showAvatarChooser() {
        // The cancel button leads to the camera and confirm to the gallery; each dismisses the
        // dialog first so it is gone before the permission prompt or picker appears.
        OptionDialog optionDialog = new OptionDialog(PersonInfoActivity.this);
        optionDialog.setCallback(new OptionListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                // 拍照
                checkPermissionsAndTakePhoto();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // 选择相册
                checkPermissionsAndPickImage();
            }
        });
        optionDialog.show();
    }


    //拍照
    public final void checkPermissionsAndTakePhoto() {
        // RxPermissions emits true only when all three permissions are granted; any denial ends
        // the flow without a message.
        permissionRequester
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) { // 如果已经授予了权限
                        // 打开相机
                        openCamera();
                    }
                });
    }

    public final void openCamera() {
        // Captures a single image with compression; the result arrives in onActivityResult under
        // request code 101, which the gallery also uses.
        PictureSelectionModel model = PictureSelector.create(PersonInfoActivity.this)
                .openCamera(PictureMimeType.ofImage());
        model.imageEngine(new GlideEngine());
        model.maxSelectNum(1);
        model.isCompress(true);
        model.forResult(101);
    }

    /**
     * 打开相册
     */
    public final void checkPermissionsAndPickImage() {
        // Asks for four permissions, including phone state, and all of them must be granted before
        // the gallery opens.
        permissionRequester
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (granted) { // 如果已经授予了权限
                        openImagePicker();
                    }
                });
    }

    public final void openImagePicker() {
        // Gallery picker settings: single selection with an in-picker camera, a square 1:1 crop
        // with a circular overlay and free-style adjustment, PNG format, and compression into the
        // account image directory. It uses request code 101, so onActivityResult handles both
        // pickers.
        PictureSelectionModel model = PictureSelector.create(PersonInfoActivity.this)
                .openGallery(PictureMimeType.ofAll());
        model.imageEngine(new GlideEngine());
        model.maxSelectNum(1);
        model.selectionMode(1);
        model.isCamera(true);
        model.imageFormat(".png");
        model.enableCrop(true);
        model.compress(true);
        model.freeStyleCropEnabled(true);
        model.withAspectRatio(1, 1);
        model.circleDimmedLayer(true);
        model.minimumCompressSize(100);
        model.compressSavePath(AccountFiles.getImageDir());
        model.forResult(101);
    }


    /***
     * 获取用户信息的回调
     * @param userInfoBean   用户数据
     * @param type   1 点击的手机号条目  0初始化
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean, int type) {
        if (EmptyUtil.isNotEmpty(userInfoBean)) {
            // Stores the profile after refreshing the rows so that a later phone-row tap can act
            // without reloading.
            updateUserInfoView(userInfoBean);
            userInfo = userInfoBean;
            if (EmptyUtil.isNotEmpty(type)) {
                switch (type) {
                    case 1:
                        if (EmptyUtil.isNotEmpty(userInfoBean.getPhone())) {
                        }
                        break;
                    case 2:
                        if (userInfoBean.getBindWx().equals("1")) {
                        }
                        break;
                }
            }

        }
    }


    // A failed load leaves the rows and userInfo unchanged, so the next phone-row tap retries the
    // load.
    @Override
    public void onUserInfoFailed(BaseBean baseBean) {
    }


    /**
     * 修改头像成功
     */
    @Override
    public void onAvatarUpdated() {
        // Last step of the avatar chain; the new image was already previewed in onActivityResult,
        // so only a toast is shown.
        ToastUtil.showToast("修改头像成功");
    }

    /**
     * 修改头像失败
     *
     * @param baseBean 错误信息
     */
    @Override
    public void onAvatarUpdateFailed(BaseBean baseBean) {
        // Shows the server's message when one came back; a null bean shows nothing.
        if (EmptyUtil.isNotEmpty(baseBean)) {
            ToastUtil.showToast(baseBean.getMsg());
        }
    }


    /**
     * 版本更新
     */
    public final void showUpdateDialog(String updateUrl) {
        // Builds the update request from the given location, the custom dialog layout and a save
        // path, then hands it to UpdateManager, which runs the prompt and download.
        AppUpdate update = new AppUpdate.Builder()
                .newVersionUrl(updateUrl) // 新版本下载地址
                .updateResourceId(R.layout.dialog_update)
                .savePath("/com.example.locationphone/version") // 存储路径
                .updateInfo("") // 更新描述信息
                .isSilentMode(true) // 静默模式
                .forceUpdate(1)
                .md5("")
                .build();
        // 开始更新
        new UpdateManager().startUpdate(PersonInfoActivity.this, update);
    }


    /**
     * 上传图片成功
     */
    @Override
    public void onUploadSucceeded(UploadImageBean uploadImageBean) {
        // A non-empty returned file name is passed to updateAvatar along with the current token; a
        // missing bean or file name ends the chain without a message.
        if (EmptyUtil.isNotEmpty(uploadImageBean)
                && EmptyUtil.isNotEmpty(uploadImageBean.getFileName())) {
            //在这一步判断是否取消登录
            if (EmptyUtil.isEmpty(AppSettings.getToken())) {
                // The token is checked again because the upload can finish after the session has
                // ended; the session is then cleared and login opened, but this screen is not
                // finished.
                SharedPrefs.clearAll();
                AccountManager.getInstance().clear();
                startActivityOf(LoginActivity.class);
            } else {
                //根据图片地址请求服务修改头像
                presenter.updateAvatar(uploadImageBean.getFileName(), AppSettings.getToken());
            }

        }
    }

    @Override
    public void onUploadFailed(BaseBean baseBean) {
        // After a failed upload the locally previewed avatar stays on screen.
        ToastUtil.showToast("修改头像失败");
    }

    /**
     * 选择图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles camera and gallery results, which share request code 101; a cancelled picker
        // returns another result code and is ignored.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // 1.选择成功，获取到选择的相片
            if (EmptyUtil.isNotEmpty(data)) {
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                if (EmptyUtil.isNotEmpty(localMediaList) && localMediaList.size() > 0) {
                    LocalMedia localMedia = localMediaList.get(0);
                    // Only the first item is used, matching maxSelectNum(1). The compressed file
                    // is shown before uploading so the avatar changes at once; the upload reply
                    // continues in onUploadSucceeded.
                    if (EmptyUtil.isNotEmpty(localMedia.getPath())) {
                        //设置头像
                        Glide.with(PersonInfoActivity.this)
                                .load(localMedia.getCompressPath())
                                .into(ivAvaral);
                        //先上传图片，
                        presenter.uploadImage(localMedia.getCompressPath());
                    }
                }
            }
        }
    }


}
