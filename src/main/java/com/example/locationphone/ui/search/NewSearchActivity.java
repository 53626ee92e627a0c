/*
 * Screen for one search type, picked by the integer type 0 to 5 in the intent's "data" extra:
 * phone-number queries (0, 3, 4), WeChat (1), QQ (2) or an SOS alert (5). It checks the typed
 * target and hands it to LocatePresenter, whose answers come back through the LocateView callbacks
 * onLocated, onShareUrl, onComplete, onTokenExpired and onResultError. The searchTypes field is
 * the shared state most methods read, and only initViews assigns it. Two OkHttp GETs fill the
 * label under the header and a ViewFlipper of buyer notices, posting to the UI thread only while
 * the activity is alive. The VIP flags in AppSettings decide whether a search runs or VipActivity
 * opens instead.
 */
package com.example.locationphone.ui.search;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.example.locationphone.R;
import com.example.locationphone.bean.LocateBean;
import com.example.locationphone.bean.SearchTypesBean;
import com.example.locationphone.bean.SearchVFBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.TextBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.history.activity.QueryHistoryActivity;
import com.example.locationphone.ui.history.activity.SOSHistoryActivity;
import com.example.locationphone.ui.kefu.WebViewActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.example.locationphone.ui.search.activity.VipActivity;
import com.example.locationphone.widget.ClearEditText;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ui.dialog.DataLoadDialog;
import app.ui.dialog.MessageDialog;
import app.locate.search.SearchClickListener;
import app.locate.search.presenter.LocatePresenter;
import app.locate.search.model.LocateModel;
import app.locate.search.view.LocateView;
import app.net.ApiClient;
import app.prefs.AppSettings;
import app.prefs.SharedPrefs;
import app.account.AccountManager;
import app.util.EmptyUtil;
import app.util.JsonUtil;
import app.util.LocationUtil;
import app.util.ShareUtil;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NewSearchActivity extends MvpActivity<NewSearchActivity, LocatePresenter> implements LocateView {

    @BindView(R.id.tb_search)
    public TitleBar tbSearch;

    @BindView(R.id.ll_top)
    public LinearLayout llTop;

    @BindView(R.id.tv_tip)
    public TextView tvTip;

    @BindView(R.id.iv_type)
    public ImageView ivType;

    @BindView(R.id.tv_title_left)
    public TextView tvTitleLeft;

    @BindView(R.id.et_search)
    public ClearEditText etSearch;

    @BindView(R.id.tv_search)
    public TextView tvSearch;

    @BindView(R.id.text_blow_title)
    public TextView textBlowTitle;

    @BindView(R.id.tv_channel)
    public TextView tvChannel;

    @BindView(R.id.viewFlipper)
    public ViewFlipper viewFlipper;

    /**
     * Stays null when the intent lacks the "data" extra; initSearchType checks for that, while the
     * other readers call getType() directly.
     */
    public SearchTypesBean searchTypes;

    /**
     * Last non-empty share payload from onShareUrl, kept so a later call with an empty bean can
     * still share it.
     */
    public ShareUrlBean shareBean;
    /**
     * Replaced with a new dialog on every showLoadingDialog call.
     */
    public DataLoadDialog<String> loadingDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_new_search;
    }


    @Override
    public int getTitleBarId() {
        return R.id.tb_search;
    }

    @Override
    public void initData() {
        // Without a stored token the screen logs out and closes before either network request
        // starts.
        if (EmptyUtil.isEmpty(AppSettings.getToken())) {
            logout();
            finish();
            return;
        }

        // loadTopText reads searchTypes, which is assigned only in initViews.
        loadTopText();

        loadAdvertisements();

    }


    @Override
    public void initViews() {
        tbSearch.setRightIcon(R.mipmap.ic_question_mark);

        // A missing intent or extra leaves searchTypes null, and initSearchType then skips all
        // header setup.
        if (getIntent() != null) {
            if (getIntent().hasExtra("data")) {
                searchTypes = getIntent().getParcelableExtra("data");
            }
        }

        initSearchType();

        setupListeners();
    }


    @Override
    public void onComplete() {
        // The callback is posted to the UI thread and skipped once the activity is destroyed, so a
        // late result shows no dialog on a dead window.
        if (!isDestroyed())
            runOnUiThread(() -> {
                new MessageDialog(NewSearchActivity.this)
                        .setMessage("成功向对方发送你的位置！")
                        .setConfirmText("好的")
                        .setCallback(Dialog::dismiss)
                        .show();
            });
    }

    @Override
    public void onTokenExpired(String message) {
        // Shows the VIP offer with the server message, unless isVipBigFree is set, in which case
        // the expiry passes with no UI.
        if (!isDestroyed())
            runOnUiThread(() -> {
                if (!AppSettings.isVipBigFree()) {
                    showVipDialog(message);
                }
            });
    }


    @Override
    public LocatePresenter createPresenter() {
        return new LocatePresenter(this, new LocateModel(this));
    }


    public final void setupListeners() {
        //设置标题栏点击事件监听器
        tbSearch.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

                // Types 0 to 4 open query history with the type and name as extras, type 5 opens
                // SOS history, and any other type does nothing.
                int type = searchTypes.getType();
                if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4) {
                    Intent intent = new Intent(getApplicationContext(), QueryHistoryActivity.class);
                    intent.putExtra("type", searchTypes.getType());
                    intent.putExtra("title", searchTypes.getName());
                    startActivity(intent);
                } else if (type == 5) {
                    startActivityOf(SOSHistoryActivity.class);
                }

            }
        });

        tvSearch.setOnClickListener(view -> {
            performSearch();
        });


        tvChannel.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.dlg_vip_chnnel);
            AlertDialog dialog = builder.create();
            // Views supplied through setView can be looked up only once the dialog is shown, so
            // the background and both buttons are set up in the show listener.
            dialog.setOnShowListener(dialogInterface -> {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.findViewById(R.id.iv_close).setOnClickListener(view1 -> dialogInterface.dismiss());

                dialog.findViewById(R.id.tv_cofirm).setOnClickListener(view1 -> {
                    startActivityOf(VipActivity.class);

                    dialogInterface.dismiss();
                });
            });


            dialog.show();

        });
    }

    public final void loadTopText() {
        int type = searchTypes.getType();

        String title = "";

        // Button text by type: 0 to 2 give "开始定位", 3 and 4 give "开始查询", 5 gives "发送求救信息", and any
        // other type leaves the button empty.
        if (type == 0 || type == 1 || type == 2) {
            title = "开始定位";

        } else if (type == 3 || type == 4) {
            title = "开始查询";

        } else if (type == 5) {
            title = "发送求救信息";
        }

        tvSearch.setText(title);

        // Each call builds a new OkHttpClient for a single asynchronous GET, whose callback runs
        // on an OkHttp thread rather than the UI thread.
        String url = ApiClient.getInstance().getBaseUrl() + "/api/we_chat/plat?type=7";

        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();

        builder.url(url);

        builder.get();

        Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-success responses and error answers without data are dropped silently and
                // failures are only logged, so the label keeps its layout text.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }

                // The body can be read only once, so it is read here as a string and parsed in the
                // same step.
                TextBean textBean = JsonUtil.fromJson(response.body().string(), TextBean.class);
                if (textBean == null || textBean.getData() == null) {
                    return;
                }

                // The label is HTML and is parsed on the network thread before the result is
                // posted.
                Spanned label = Html.fromHtml(textBean.getData().getLabel());

                if (!isDestroyed())
                    runOnUiThread(() -> {
                        // unbind in the view binding sets this field to null, so a post that lands
                        // after unbinding would otherwise fail here.
                        if (textBlowTitle != null)
                            textBlowTitle.setText(label);
                    });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "onFailure: " + e.getMessage());
            }
        });


    }

    public final void loadAdvertisements() {
        String url = ApiClient.getInstance().getBaseUrl() + "/api/we_chat/advertising";

        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();

        builder.url(url);

        builder.get();

        Request request = builder.build();

        // The callback is typed as SearchActivityListener because, inside the UI lambda below,
        // this still refers to the callback, and that is what SearchClickListener receives.
        client.newCall(request).enqueue(new SearchActivityListener() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike loadTopText, the HTTP status is not checked; only the JSON code field
                // must equal 200.
                SearchVFBean searchVFBean = JsonUtil.fromJson(response.body().string(), SearchVFBean.class);

                // An empty body parses to null.
                if (searchVFBean == null || searchVFBean.getCode() != 200) {
                    return;
                }

                if (!isDestroyed())
                    runOnUiThread(() -> {

                        // Parallel lists: index i of labels and index i of values come from the
                        // same data entry.
                        List<String> labels = new ArrayList<>();
                        List<String> values = new ArrayList<>();

                        if (searchVFBean == null || searchVFBean.getData() == null) {
                            return;
                        }

                        for (int i = 0; i < searchVFBean.getData().size(); i++) {
                            labels.add("" + searchVFBean.getData().get(i).getLabel());
                            values.add("" + searchVFBean.getData().get(i).getValue());
                        }

                        if (EmptyUtil.isNotEmpty(labels)) {
                            if (labels.size() > 0) {

                                // Each text is the value, then "恭喜", then the first seven
                                // characters of the label (a shorter label whole), then
                                // "****购买VIP成功". For example, label "abcdefghij" shows as
                                // "abcdefg****".
                                for (int i = 0; i < labels.size(); i++) {
                                    View view = LinearLayout.inflate(NewSearchActivity.this, R.layout.view_item_advertising, null);
                                    TextView tvAdv = view.findViewById(R.id.tv_adv);
                                    tvAdv.setTextColor(Color.parseColor("#FF8A00"));
                                    tvAdv.setText(EmptyUtil.isEmpty(labels.get(i)) ? "" : values.get(i) +"恭喜" + labels.get(i).substring(0 , Math.min(7, labels.get(i).length())) + "****购买VIP成功");
                                    // Every notice gets its own SearchClickListener built around
                                    // the same callback.
                                    tvAdv.setOnClickListener(new SearchClickListener(this));

                                    viewFlipper.addView(view);

                                    Log.e("TAG", "getScrollBarSize: " + viewFlipper.getScrollBarSize() );
                                    // A single entry is added twice so the flipper still has something to flip to
                                    if (labels.size() == 1 && viewFlipper.getChildCount() == 1) {
                                        i--;
                                    }

                                }

                                // Flips every 5000 ms, that is five seconds, and is reached only
                                // when at least one notice was added.
                                viewFlipper.setFlipInterval(5000);
                                viewFlipper.startFlipping();
                            }
                        }
                    });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "onFailure: " + e.getMessage());
            }
        });

    }


    /**
     * Clears all preferences and the account, then replaces this screen with login.
     */
    public final void logoutAndFinish() {
        SharedPrefs.clearAll();
        AccountManager.getInstance().clear();
        startActivityOf(LoginActivity.class);
        finish();
    }


    @Override
    public void onLocated(LocateBean locateBean) {
        // With both coordinates present, the result page opens at the view URL.
        if (locateBean.getLat() != null && locateBean.getLng() != null) {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("title", "查看结果");
            intent.putExtra("url", locateBean.getViewUrl());
            startActivity(intent);

        } else {
            // Without coordinates, isVipBigFree users send the locate link themselves through
            // sendLocation, and everyone else gets a dialog pointing to the records page.
            if (AppSettings.isVipBigFree()) {
                sendLocation(locateBean);
                return;
            }
            new MessageDialog(this)
                    .setMessage("等待对方授权，你可以稍后在操作记录页面查看结果")
                    .setConfirmText("确定")
                    .setCallback(Dialog::dismiss)
                    .show();
        }
    }

    @Override
    public void onShareUrl(ShareUrlBean shareUrlBean, boolean needShare) {

        // An empty bean keeps the previously stored one, so a share can still happen with the
        // earlier payload.
        if (EmptyUtil.isNotEmpty(shareUrlBean)) {
            shareBean = shareUrlBean;
        }

        if (EmptyUtil.isNotEmpty(shareBean)) {
            // The VIP dialog's share button passes needShare true to presenter.shareLocation. Type
            // 2 shares to QQ with a fixed title, and every other type shares to WeChat with the
            // server's title, description and icon.
            if (needShare) {
                if (!(searchTypes.getType() == 2)) {
                    hideLoading();
                    ShareUtil.shareWeb(this, shareBean.getShare_title(), shareBean.getShare_desc(), shareBean.getUrl(), shareBean.getShare_icon(), SHARE_MEDIA.WEIXIN);
                } else {
                    hideLoading();
                    ShareUtil.shareToQq(this, "速查定位，守护您的安全", shareBean.getUrl());
                }
            }
        }
    }


    /**
     * 判断是不是一个合法的电话号码
     */
    public static boolean isPhoneNumber(String phoneNum) {
        // Eleven digits: one of the listed three-digit prefixes, such as 138 or 166, then eight
        // digits. "13812345678" matches, while "1381234567" (ten digits) and "12012345678" (prefix
        // 120) do not.
        String regex = "^((13[0-9])|(14[5-9])|(15([0-3]|[5-9]))|(16[6-7])|(17[1-8])|(18[0-9])|(19[1|3])|(19[5|6])|(19[8|9]))\\d{8}$";
        return Pattern.compile(regex).matcher(phoneNum).matches();
    }


    public final void performSearch() {
        // SOS does its own checks in sendSos and bypasses everything below, including the VIP
        // gate.
        if (searchTypes.getType() == 5) {
            sendSos();
            return;
        }

        String search = etSearch.getText().toString().trim();

        int type = searchTypes.getType();
        if (type == 0|| type == 3 || type == 4 || type == 1 || type == 2) {

            if ((type == 1 || type == 2)) {

                // WeChat and QQ input needs at least five characters after trimming, so "1234" is
                // rejected and "12345" passes.
                boolean isOK = !TextUtils.isEmpty(search) && !(search.length() < 5);
                if (!isOK) {
                    ToastUtil.showToast(type == 1 ? "请输入正确的微信号！！" :
                            "请输入正确的QQ号！！");
                    return;
                }

            } else {
                // Emptiness is tested on the untrimmed text, so input of only spaces passes this
                // test and is caught by the pattern check on the trimmed text.
                if (EmptyUtil.isEmpty(etSearch.getText().toString())) {
                    ToastUtil.showToast("手机号码不能为空");
                    return;

                } else if (!isPhoneNumber(search)) {
                    ToastUtil.showToast("请输入正确的电话号码");
                    return;
                }else if (AppSettings.getPhone().equals(search)) {
                    ToastUtil.showToast("无法查询自己哦，输入别的手机号试试吧");
                    return;
                }
                if (EmptyUtil.isEmpty(AppSettings.getToken())) {
                    logoutAndFinish();
                    return;
                }

            }
        }

        // The presenter call runs from the loading dialog's result listener. The phone slot gets
        // the text only when it matches the phone pattern, the QQ slot only for type 2 and the
        // WeChat slot only for type 1, with null in the others. For example, type 1 with
        // "wx_abcde" calls locate(null, null, "wx_abcde", 1).
        if (AppSettings.isVipFree()) {
            showLoadingDialog((confirm, data) ->
                    presenter.locate(isPhoneNumber(search) ? search : null,
                            (searchTypes.getType() == 2) ? search : null,
                            (!(searchTypes.getType() == 1)) ? null : search,
                            searchTypes.getType()));
        } else {
            // Without isVipFree, no request is made and the VIP purchase screen opens.
            startActivityOf(VipActivity.class);
        }

    }

    public final void initSearchType() {
        if (EmptyUtil.isNotEmpty(searchTypes)) {

            if (EmptyUtil.isNotEmpty(searchTypes.getName())) {
                tbSearch.setTitle(searchTypes.getName());
            }

            if (EmptyUtil.isNotEmpty(searchTypes.getType())) {

                setHeader(searchTypes.getName(), searchTypes.getImage(), searchTypes.getHint());



                // Phone keypad for 0, 4 and 5, free text for 1, digits for 2; type 3 has no case
                // and keeps the layout's input type.
                switch (searchTypes.getType()) {
                    case 0:
                    case 4:
                    case 5:
                        etSearch.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;

                    case 1:
                        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;

                    case 2:
                        etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                }
            }
        }
    }

    /**
     * A null or empty name or hint becomes an empty string, and image is used as a drawable
     * resource id unchanged.
     */
    public final void setHeader(String name, int image, String hint) {
        tvTitleLeft.setText(EmptyUtil.isEmpty(name) ? "" : name);

        ivType.setImageResource(image);

        etSearch.setHint(EmptyUtil.isEmpty(hint) ? "" : hint);
    }

    /**
     * Sends the locate link over QQ for type 2 and over WeChat for type 1. Any other type opens an
     * SMS composer to the typed, untrimmed number with the server's sms text as the body.
     */
    public final void sendLocation(LocateBean locateBean) {
        if (searchTypes.getType() == 2) {
            ShareUtil.shareToQq(this, "速查定位，守护您的安全：", locateBean.getLocateUrl());
        } else if (searchTypes.getType() == 1) {
            ShareUtil.shareWeb(this, "速查定位，守护您的安全", "点击使用速查定位系统", locateBean.getLocateUrl(), null, SHARE_MEDIA.WEIXIN);
        } else {
            String phone = etSearch.getText().toString();
            Uri uri = Uri.parse("smsto:" + phone);
            Intent sms = new Intent(Intent.ACTION_SENDTO, uri);
            sms.putExtra("sms_body", locateBean.getSms());
            startActivity(sms);
        }
    }


    /**
     * The dialog cannot be cancelled, and the listener passed in holds the work to run;
     * performSearch passes the presenter.locate call.
     */
    public final void showLoadingDialog(DataLoadDialog.ResultListener<String> listener) {
        loadingDialog = new DataLoadDialog<>(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.setDismissOnFinish(false);
        loadingDialog.setListener(listener);
        loadingDialog.setData(true, Collections.singletonList(""));
        loadingDialog.show();
    }

    @Override
    public void onResultError(BaseBean result) {
        // Code 405 produces no dialog, and every other code is shown with its message.
        if (result.getCode() != 405) {
            new MessageDialog(this)
                    .setMessage("操作失败了，错误码：" + result.getCode() + ", 错误信息：" + result.getMsg())
                    .setConfirmText("好的")
                    .setCallback(Dialog::dismiss)
                    .show();
        }
    }

    /**
     * Left empty, so a failure reported here produces no UI.
     */
    @Override
    public void onFailure(BaseBean result) {

    }

    /**
     * Offers three actions: close, buy (opens VipActivity) or share (presenter.shareLocation with
     * needShare true).
     */
    public final void showVipDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dlg_buy_vip);
        AlertDialog dialog = builder.create();

        dialog.setOnShowListener(dialogInterface -> {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.findViewById(R.id.iv_close).setOnClickListener(view -> dialogInterface.dismiss());

            dialog.findViewById(R.id.tv_to_buy).setOnClickListener(view -> {
                dialogInterface.dismiss();
                startActivityOf(VipActivity.class);
            });

            dialog.findViewById(R.id.tv_share).setOnClickListener(view -> {
                dialogInterface.dismiss();
                presenter.shareLocation(AppSettings.getToken(), true);
            });

            TextView tvTitle = dialog.findViewById(R.id.tv_title);

            // A non-null message replaces the layout's title text.
            if (message != null) {
                tvTitle.setText(message);
            }
        });
        dialog.show();
    }

    public final void sendSos() {

        double lat = LocationUtil.getLatitude();
        double lng = LocationUtil.getLongitude();

        // Only both coordinates exactly 0.0 count as having no location; a single zero coordinate
        // still passes.
        if (lat == 0.0 && lng == 0.0) {

            new MessageDialog(NewSearchActivity.this)
                    .setMessage("没有定位到你的位置哦，请检查手机定位有没有开启以及App是否具有定位权限，然后重试。")
                    .setConfirmText("好的")
                    .setCallback(Dialog::dismiss)
                    .show();

            return;
        }

        // Unlike performSearch, the number is not trimmed, so surrounding spaces make the pattern
        // check fail.
        String phone = etSearch.getText().toString();

        if (!isPhoneNumber(phone)) {
            ToastUtil.showToast("请输入正确的电话号码");
            return;
        } else if (AppSettings.getPhone().equals(phone)) {
            ToastUtil.showToast("无法求助自己哦，输入别的手机号试试吧");
            return;
        }

        // Unless getVipBig returns "0", SOS is capped at three per week. A stored count of 2
        // becomes 3 and the send goes ahead, while a count of 3 stops here. The new count is saved
        // before the request is sent.
        if (!AppSettings.getVipBig().equals("0")) {
            int currentTimes = AppSettings.getWeeklySosCount();

            if (currentTimes >= 3) {
                ToastUtil.showToast("SOS每周可以使用3次，本周次数已用完，下周再来试试吧");
                return;
            }
            currentTimes++;
            AppSettings.resetWeeklySosCount(currentTimes);

            ToastUtil.showToast("SOS每周可以使用3次，本周已经使用" + (currentTimes) + "次");
        }

        // The token, target number and both coordinates are all passed to the presenter, which
        // reports success through onComplete.
        presenter.sendSos(AppSettings.getToken(), phone, lat, lng);
    }

    /**
     * The buyer-notice callback; SearchClickListener takes it for the flipper's items.
     */
    public interface SearchActivityListener extends Callback {
    }
}
