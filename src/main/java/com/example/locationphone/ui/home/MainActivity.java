/*
 * Hosts the home screen, where a radio group and a separate center tab swap three fragments inside
 * one container. switchFragment hides the old fragment and adds or shows the new one, and
 * currentFragment records which fragment is visible. initViews wires this up, requests location
 * and storage permissions, starts location tracking (stopped again in onDestroy) and may offer a
 * trial VIP grant through the presenter. It also checks for a new version on a background thread
 * and passes the result to the main thread through handler. From there it shows an update dialog,
 * downloads the package, verifies its signature and launches the installer, with the downloading
 * flag and updateInfo shared across those steps.
 */
package com.example.locationphone.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import app.net.ApiClient;
import app.prefs.AppSettings;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.InfoDialog;
import app.ui.dialog.MessageDialog;
import app.label.callback.TokenView;
import app.label.presenter.TokenPresenter;
import app.util.EmptyUtil;
import app.util.InfoHolder;
import app.util.JsonUtil;
import app.util.LocationUtil;
import app.util.ToastUtil;
import com.example.locationphone.bean.UpDateAppBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.home.fragment.LoactionFragment;
import com.example.locationphone.ui.home.fragment.MyCenterFragment;
import com.example.locationphone.ui.home.fragment.SearchFragment;
import com.example.locationphone.ui.mycenter.activity.PersonInfoActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.mobile.auth.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends MvpActivity<TokenView, TokenPresenter> implements TokenView,
        RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.container)
    public FrameLayout container;

    @BindView(R.id.rbt_home_location)
    public RadioButton rbtHomeLocation;
    @BindView(R.id.rbt_home_search)
    public RadioButton rbtHomeSearch;
    @BindView(R.id.rbt_home_mycenter)
    public RadioButton rbtHomeMycenter;

    @BindView(R.id.layout_center)
    public LinearLayout layoutCenter;

    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;


    @BindView(R.id.activity_with_viewPager)
    public ConstraintLayout activityWithViewPager;


    /**
     * The three fragments are created once with the activity and then reused, so each keeps its
     * state while it is hidden.
     */
    public LoactionFragment locationFragment = LoactionFragment.newInstance();
    public SearchFragment searchFragment = SearchFragment.newInstance();
    public MyCenterFragment myCenterFragment = MyCenterFragment.newInstance();

    /**
     * The fragment now visible in the container; each switch passes it as the one to hide and then
     * replaces it with the new target.
     */
    public Fragment currentFragment;

    /**
     * Time in milliseconds of the last Back press that showed the exit hint; it stays zero until
     * the first press.
     */
    public long lastBackPressTime = 0;
    public RxPermissions permissionHelper;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void initData() {
        // If the checked-change listener is already registered at this point, checking the search
        // button also switches the container to the search fragment through onCheckedChanged.
        if (EmptyUtil.isNotEmpty(rbtHomeSearch)) {
            rbtHomeSearch.setChecked(true);
        }
    }

    /**
     * Resolves to the same file that the download callback writes, in the "download" folder under
     * external storage, so installApk, the signature check and the cleanup all point at the
     * downloaded package.
     */
    public static File buildApkFile() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download" + File.separator;
        return new File(path, "xingkongdingwei.apk");
    }


    @Override
    public void initViews() {
        initActivity();
        permissionHelper = new RxPermissions(this);
        checkUpdate();
        // requestEach emits one result per permission, and only the two location results matter
        // here, so location setup can run once for each of them.
        permissionHelper.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                            || permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocationUtil.initLocation(getApplicationContext());
                        LocationUtil.restartLocation();
                    }
                });

        // Starts location at once when a location permission is already held, without waiting for
        // the request results above.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtil.initLocation(getApplicationContext());
            LocationUtil.restartLocation();
        }

        radioGroup.setOnCheckedChangeListener(this);
        // The location fragment goes in with replace here, so it already counts as added and
        // switchFragment only shows it again later.
        currentFragment = locationFragment;
        if (getSupportFragmentManager() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, locationFragment, locationFragment.getClass().getSimpleName());
            transaction.commit();
        }

        // The center tab is not part of the radio group. It clears the search and profile buttons
        // so that a later tap on either of them is a change that reaches onCheckedChanged.
        layoutCenter.setOnClickListener(view -> {
            rbtHomeSearch.setChecked(false);
            rbtHomeMycenter.setChecked(false);
            switchFragment(currentFragment, locationFragment);
            currentFragment = locationFragment;
        });


        // Runs only when the launching intent carries the "vipActivity" extra set to true.
        // Confirming asks the presenter for a token, and the answer arrives in onTokenLoaded or
        // onTokenFailed.
        if (this.getIntent().getBooleanExtra("vipActivity", false)) {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setMessage("欢迎注册速查定位App，新用户可以立即领取一天VIP会员体验资格，是否立即领取？");
            messageDialog.setConfirmText("立即领取");
            messageDialog.setCallback(dialog -> {
                dialog.dismiss();
                presenter.loadToken();
            });
            messageDialog.show();
        }

    }

    @Override
    public void onTokenLoaded(String token) {
        AppSettings.setVipTime(token);
        AppSettings.setVipBig("0");
        ToastUtil.showToast("领取成功");
    }

    @Override
    public void onTokenFailed(String error) {
        ToastUtil.showToast(error);
    }

    @Override
    public TokenPresenter createPresenter() {

        return new TokenPresenter(this, this);
    }


    /**
     * Does nothing when from and to are the same fragment. A fragment that is not yet added is
     * added with its class name as tag, while one already added is only shown, so fragments are
     * not recreated. The old fragment is hidden in the same transaction, so only the target is
     * visible after the commit.
     */
    public final void switchFragment(Fragment from, Fragment to) {
        if (from != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                if (from != null) {
                    transaction.hide(from);
                }
                if (to != null) {
                    transaction.add(R.id.container, to, to.getClass().getName());
                    transaction.commit();
                }
            } else {
                if (from != null) {
                    transaction.hide(from);
                }
                if (to != null) {
                    transaction.show(to);
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment to = null;
        // Maps the checked button id to its fragment; the line after the switch records it as
        // currentFragment so that the next switch hides it.
        switch (checkedId) {
            case R.id.rbt_home_search:
                to = searchFragment;
                break;
            case R.id.rbt_home_mycenter:
                to = myCenterFragment;
                break;
            case R.id.rbt_home_location:
                to = locationFragment;
                break;
            default:
                break;
        }
        switchFragment(currentFragment, to);
        currentFragment = to;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationUtil.destroyLocation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two Back presses less than 2000 ms apart end the process. Presses at 10000 and 11500
        // exit, while presses at 10000 and 12500 show the hint twice. Returning true stops Back
        // from finishing the activity the normal way.
        long currentTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTime - lastBackPressTime < 2000) {
                System.exit(0);
            } else {
                Toast.makeText(getApplicationContext(), "再按一次返回键退出",
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * True from the start of a download until it fails, is rejected or succeeds. It stops a second
     * download from starting and keeps a forced update dialog open.
     */
    public boolean downloading = false;
    /**
     * Filled by checkUpdate on a network thread and read by handler on the main thread.
     */
    public InfoHolder updateInfo;

    // 在主线程弹出更新对话框
    public Handler handler = new Handler() {
        // The handler is created while the activity is constructed, so it is bound to the main
        // looper. checkUpdate posts to it from the OkHttp callback thread because the dialog must
        // be shown on the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message carries no data; the update details come from updateInfo, which
            // checkUpdate fills before sending.
            showUpdateDialog(updateInfo);
        }
    };

    /**
     * Opens the system installer for the downloaded file. From Android 7 on, a file URI cannot be
     * exposed to another app, so a FileProvider content URI is used, with the package name plus
     * ".MyFileProvider" as authority and a read grant. Older versions get a plain file URI.
     */
    public void installApk() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".MyFileProvider", buildApkFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(buildApkFile());
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 下载新版本安装包，完成后安装
     */
    public void downloadApk(String url, TextView textView, BaseDialog dialog) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";
        File downloadDir = new File(path);
        try {
            downloadDir.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (downloadDir.exists()) {
            downloadDir.delete();
        }
        String host = System.getProperty("locationphone.download.base", "https://download.example");
        Log.e("TAG", host + url + "   ");
        // The request URL is the base from the system property, or its default, followed by the
        // relative path passed in. FileCallback writes the body to the same file that buildApkFile
        // returns.
        OkGo.<File>get(host + url)
                .execute(new FileCallback(path, "xingkongdingwei.apk") {


                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        textView.setText("正在下载:0%");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction runs from 0 to 1 and the cast truncates, so 0.457 shows as 45%.
                        int resumeProgress = (int) (progress.fraction * 100);
                        textView.setText("正在下载:" + resumeProgress + "%");
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        super.onError(response);
                        // The flag is cleared and the button made clickable again, so the user can
                        // retry the download.
                        downloading = false;
                        textView.setClickable(true);
                        textView.setText("下载失败,请稍后重试");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        // Installs only an APK with this app's package name and identical signing
                        // certificates. Otherwise the file is deleted, the flag cleared and the
                        // button made clickable again, so the user can start another download.
                        if (!hasMatchingSignature(buildApkFile())) {
                            buildApkFile().delete();
                            downloading = false;
                            textView.setClickable(true);
                            textView.setText("下载失败,请稍后重试");
                            return;
                        }
                        // Once the signature check passes, the dialog closes before the installer
                        // opens, and the button stays disabled with a finished message.
                        dialog.dismiss();
                        downloading = false;
                        installApk();
                        textView.setClickable(false);
                        textView.setText("下载完成");
                    }
                });
    }

    /**
     * Returns true only when the downloaded archive parses, has at least one signature, declares
     * this app's package name and has a signature array equal, element by element and in order, to
     * the installed app's. Every other case returns false, including the installed package not
     * being found.
     */
    private boolean hasMatchingSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Level 1, or a download already running, makes the dialog non-cancelable with no close
     * button. checkUpdate always sets level 1, so dialogs it triggers start in that state.
     */
    public final void showUpdateDialog(InfoHolder info) {
        InfoDialog dialog = new InfoDialog(activity, info.getInfo().getText());
        if (info.getInfo().getLevel() == 1 || downloading) {
            try {
                dialog.setCancelable(false);
                dialog.hideCloseButton();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.setListener(new InfoDialog.InfoListener() {
            @Override
            public void onClose(BaseDialog d) {
                // 强制更新且正在下载时不可关闭
                if (info.getInfo().getLevel() == 1 && downloading) {
                    dialog.setCancelable(false);
                } else {
                    d.dismiss();
                    dialog.setCancelable(true);
                }
            }

            @Override
            public void onAction(BaseDialog d, TextView view) {
                // The downloading guard means repeated taps start only one download. Any leftover
                // package is deleted first so an old file is not reused. The hint field holds the
                // download path, which checkUpdate fills from the server's label.
                if (!downloading) {
                    ToastUtil.showToast("开始下载请稍等...");
                    downloading = true;
                    view.setClickable(false);
                    try {
                        buildApkFile().delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadApk(info.getInfo().getHint(), view, d);
                }
            }
        });
        dialog.show();
        // The subtitle shows the server's version value with a "v" prefix, so a value of 2.1.0
        // reads v2.1.0.
        dialog.getSubtitleView().setText("v" + info.getInfo().getLabel());
    }


    /**
     * Called from initViews. Any server version string that differs from the local version name
     * triggers the prompt, whether it is higher or lower. Against a local 1.2.0, a server value of
     * 1.3.0 or 1.1.0 shows the dialog, while 1.2.0 does nothing.
     */
    public void checkUpdate() {
        updateInfo = new InfoHolder();
        String versionName = PersonInfoActivity.getVersionName(activity);
        String url = ApiClient.getInstance().getBaseUrl() + "/api/we_chat/version";
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(url);
        request.get();
        httpClient.newCall(request.build()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread, so no UI is touched here. A missing
                // bean or data field ends the check silently.
                UpDateAppBean updateBean = JsonUtil.fromJson(response.body().string(), UpDateAppBean.class);
                // 服务器版本与本地版本不同时提示更新
                if (updateBean == null || updateBean.getData() == null || versionName.equals(updateBean.getData().getValue())) {
                    return;
                } else {
                    Log.e("TAG", updateBean.getData().getLabel());
                    InfoHolder.Info holder = new InfoHolder.Info();
                    holder.setHint(updateBean.getData().getLabel());
                    holder.setLevel(1);
                    holder.setLabel(updateBean.getData().getValue());
                    updateInfo.setInfo(holder);
                    // A zero-delay message moves the dialog to the main thread through handler,
                    // after updateInfo has been filled.
                    handler.sendEmptyMessageDelayed(0, 0L);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed check is only logged, and the app carries on without an update prompt.
                Log.e("TAG", "onFailure: " + e.getMessage());
            }
        });
    }
}
