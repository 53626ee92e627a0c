/*
 * Shows the VIP purchase screen. It holds a grid of price plans, a countdown, a flipping strip of
 * recent purchases and a pay button, with most network work done by the OrderPresenter and two
 * direct OkHttp requests. Choosing a plan sets selectedPrice, and the pay button turns it into an
 * order. The presenter's callbacks then carry that order through a share lookup and a payment
 * chooser dialog, ending in either a WeChat Pay request or an order status query. A paid status
 * shows a toast and, 800 ms later, reloads the user profile into AppSettings and closes the
 * screen. The plan tier requested, the grid width and the rank sent with the server time query all
 * depend on the VIP flags stored in AppSettings.
 */
package com.example.locationphone.ui.search.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.locationphone.R;
import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.OrderBean;
import com.example.locationphone.bean.SearchVFBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.UserBean;
import com.example.locationphone.bean.VipPriceBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.hjq.bar.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.account.AccountManager;
import app.core.base.common.SpacingItemDecoration;
import app.core.base.common.StatusBarHelper;
import app.core.base.common.pay.MessageHelper;
import app.pay.data.OrderInfo;
import app.core.base.common.pay.PayView;
import app.net.ApiClient;
import app.prefs.AppSettings;
import app.prefs.SharedPrefs;
import app.ui.dialog.PayChooserDialog;
import app.ui.dialog.PayListener;
import app.locate.search.view.OrderView;
import app.locate.search.presenter.OrderPresenter;
import app.util.DateUtil;
import app.util.EmptyUtil;
import app.util.JsonUtil;
import app.core.base.util.ScreenUtil;
import app.util.TimeFormatter;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as both OrderView and PayView, so the presenter's results and the payment outcome callbacks
 * both arrive here.
 */
public class VipActivity extends MvpActivity<OrderView, OrderPresenter> implements OrderView, PayView {

    @BindView(R.id.tbVip)
    public TitleBar tbVip;
    @BindView(R.id.rlvVip)
    public RecyclerView rlvVip;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.tvTimeStart)
    public TextView tvTimeStart;
    @BindView(R.id.webView)
    public TextView webView;
    @BindView(R.id.tvPay)
    public TextView tvPay;
    @BindView(R.id.viewFlipper)
    public ViewFlipper viewFlipper;
    
    
    /**
     * Created in setupViews; bindListeners attaches its item click listener, so setupViews must
     * run first.
     */
    public BaseQuickAdapter priceAdapter;
    /**
     * The plan the pay button buys. It stays null until onVipPricesLoaded preselects the first
     * plan or an item click replaces it.
     */
    public VipPriceBean selectedPrice;
    
    public IWXAPI iwxapi;
    
    /**
     * Only one countdown runs at a time: onServerTime cancels the previous one, and onDestroy
     * cancels and clears it.
     */
    public CountDownTimer countDownTimer;
    private List<TextView> textViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initData() {
        // Requests tier "2" prices only when vipSmall is "0" and the stored vipTime, parsed as
        // yyyy-MM-dd HH:mm:ss, is still in the future. Every other case requests "1", including a
        // missing vipSmall or vipTime. For example, vipSmall "0" with a vipTime one hour ahead
        // gives "2", while the same vipTime one hour past gives "1".
        if (EmptyUtil.isNotEmpty(AppSettings.getVipSmall())) {
            if (AppSettings.getVipSmall().equals("0")) {
                if (EmptyUtil.isNotEmpty(AppSettings.getVipTime())) {
                    long time = DateUtil.parseTime(AppSettings.getVipTime(), "yyyy-MM-dd HH:mm:ss");
                    long l = System.currentTimeMillis();
                    if (l < time) {
                        presenter.loadVipPrices("2");
                    } else {
                        presenter.loadVipPrices("1");
                    }
                } else {
                    presenter.loadVipPrices("1");
                }
            } else {
                presenter.loadVipPrices("1");
            }
        } else {
            presenter.loadVipPrices("1");
        }
    }


    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter(this, this);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        // The same app id is registered again before each payment request in onPrepayInfoLoaded.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // setupViews must come before bindListeners, because bindListeners dereferences
        // priceAdapter, which setupViews creates.
        setupViews();
        bindListeners();
    }


    public final void bindListeners() {
        tvPay.setOnClickListener(v -> {
            // With no plan chosen nothing is sent and a toast asks the user to pick a VIP plan
            // first.
            if (EmptyUtil.isEmpty(selectedPrice)) {
                ToastUtil.showToast("请先选择要购买的vip");
                return;
            }
            if (EmptyUtil.isNotEmpty(selectedPrice)) {
                // Starts the payment chain. The presenter answers with onOrderCreated, which leads
                // to the share lookup and then the pay dialog. The discount price is the amount
                // sent for the order.
                presenter.createOrder(
                        AppSettings.getToken(),
                        selectedPrice.getDiscountPrice(),
                        selectedPrice.getVipType(),
                        selectedPrice.getVipTime());
            }
        });
        
        priceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<?> datas = adapter.getData();
                // Single selection: the clicked plan becomes the purchase, and every item's flag
                // is rewritten so only that row is marked. notifyDataSetChanged then rebinds all
                // rows, so fillPriceHolder redraws each highlight.
                selectedPrice = (VipPriceBean) datas.get(position);
                for (int i = 0; i < datas.size(); i++) {
                    ((VipPriceBean) datas.get(i)).setSelected(i == position);
                }
                priceAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getTitleBarId() {
        return R.id.tbVip;
    }
    
    public final void setupViews() {
        StatusBarHelper.with(this)
                .init(this);
        priceAdapter = new BaseQuickAdapter<VipPriceBean, BaseViewHolder>(R.layout.adapter_item_price) {
            @Override
            public void convert(BaseViewHolder helper, VipPriceBean item) {
                // the result is not used
                AppSettings.getVipSmall().equals("0");
                // Each bound row is filled from its VipPriceBean by fillPriceHolder.
                fillPriceHolder(helper, item);
            }
        };
        // Both spacings are 8 dp, converted to pixels for this screen's density.
        RecyclerView.ItemDecoration divider = new SpacingItemDecoration(
                getResources().getColor(R.color.divider_color), ScreenUtil.dpToPx(this, 8), ScreenUtil.dpToPx(this, 8));
        rlvVip.addItemDecoration(divider);
        GridLayoutManager layoutManager = null;
        // rank is sent with the server time query; it becomes 2 only in the single-column case
        // below.
        int rank = 1;
        // With vipBig "1" and vipSmall "0", the plans fill one column and the label text stays
        // visible. Otherwise they use three columns and the label view is hidden. It is set to
        // INVISIBLE, so it still keeps its space.
        if (AppSettings.getVipBig().equals("1")) {
            if (AppSettings.getVipSmall().equals("0")) {
                layoutManager = new GridLayoutManager(VipActivity.this, 1);
                rank = 2;
            } else {
                webView.setVisibility(View.INVISIBLE);
                layoutManager = new GridLayoutManager(VipActivity.this, 3);
            }
        } else {
            webView.setVisibility(View.INVISIBLE);
            layoutManager = new GridLayoutManager(VipActivity.this, 3);
        }
        rlvVip.setLayoutManager(layoutManager);
        rlvVip.setAdapter(priceAdapter);
        // Starts three independent loads: the purchase ticker, the label text and the countdown
        // length. Each one reports back through its own callback.
        loadAdvertising();
        presenter.loadLabels();
        presenter.queryServerTime(AppSettings.getToken(), rank);
    }
    
    @Override
    public void onVipPricesLoaded(List<VipPriceBean> priceBeans) {
        // The first plan is preselected and becomes the purchase, so the pay button works without
        // a click. A null or empty list leaves the grid and selectedPrice unchanged.
        if (EmptyUtil.isNotEmpty(priceBeans)) {
            if (priceBeans.size() > 0) {
                priceBeans.get(0).setSelected(true);
                selectedPrice = priceBeans.get(0);
                priceAdapter.setList(priceBeans);
            }
        }
    }
    
    @Override
    public void onOrderCreated(OrderBean orderBean) {
        if (EmptyUtil.isNotEmpty(orderBean)) {
            // An order without an order number stops the chain here, and no message is shown.
            if (EmptyUtil.isNotEmpty(orderBean.getOrderNo())) {
                // The result arrives in onShareOrderLoaded, which opens the payment chooser.
                presenter.shareOrder(AppSettings.getToken(), orderBean);
            }
        }
    }
    
    @Override
    public void onOrderInfoLoaded(OrderInfo orderInfo) {
        // The presenter's order info and PayView's prepay path both end in the same WeChat
        // request.
        onPrepayInfoLoaded(orderInfo);
    }

    @Override
    public void onPrepayInfoLoaded(OrderInfo orderInfo) {
        if (EmptyUtil.isNotEmpty(orderInfo)) {
            // Fills a PayReq from the server's prepay fields, with the fixed package value
            // Sign=WXPay and the timestamp sent as a string. A null orderInfo sends nothing.
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = orderInfo.getPartnerId();
            request.prepayId = orderInfo.getPrepayId();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = orderInfo.getNonceStr();
            request.timeStamp = String.valueOf(orderInfo.getTimeStamp());
            request.sign = orderInfo.getSign();
            iwxapi.sendReq(request);
        }
    }
    
    @Override
    public void onLabelsLoaded(LabelBean labelBean) {
        // Shows the server's label text in the view bound as webView, which is a TextView.
        webView.setText(labelBean.getLabel());
    }
    
    @Override
    public void onOrderError(BaseBean baseBean) {
        
    }
    
    @Override
    public void onShareError(BaseBean baseBean) {
        
    }
    
    @Override
    public void onPrepayError(String error) {
        // Of the error callbacks in this class, only this one shows anything to the user.
        MessageHelper.show(this, error);
    }
    
    @Override
    public void onLabelsError(BaseBean baseBean) {
        
    }
    
    public final void loadAdvertising() {
        // Fetches the recent purchase list with a new OkHttpClient and no token header. The reply
        // arrives on an OkHttp background thread.
        String url = ApiClient.getInstance().getBaseUrl() + "/api/we_chat/advertising";
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body().string();
                SearchVFBean searchVF = JsonUtil.fromJson(body, SearchVFBean.class);
                // An empty body parses to null.
                if (searchVF != null && searchVF.getCode() == 200) {
                    // Views may only be changed on the main thread, so the flipper is filled
                    // inside a Runnable posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            List<String> phoneList = new ArrayList<>();
                            List<String> nickList = new ArrayList<>();
                            if (searchVF != null) {
                                if (searchVF.getData() != null) {
                                    // Each entry's label and value are paired by index. String
                                    // concatenation turns a null field into the text "null".
                                    for (int i = 0; i < searchVF.getData().size(); i++) {
                                        phoneList.add("" + searchVF.getData().get(i).getLabel());
                                        nickList.add("" + searchVF.getData().get(i).getValue());
                                    }
                                    if (EmptyUtil.isNotEmpty(phoneList)) {
                                        if (phoneList.size() > 0) {
                                            for (int i = 0; i < phoneList.size(); i++) {
                                                @SuppressLint("ResourceType")
                                                View view = LinearLayout.inflate(VipActivity.this, R.layout.item_vip_activity, null);
                                                TextView textView = view.findViewById(R.id.tvVeilTitle);
                                                textView.setTextColor(Color.parseColor("#FF8A00"));
                                                // The label's first seven characters are kept and
                                                // the rest masked. For example, label "13812345678"
                                                // and value "A" give "A恭喜1381234****购买VIP成功". A
                                                // shorter label is kept whole.
                                                String info = EmptyUtil.isEmpty(phoneList.get(i)) ? "" :
                                                        nickList.get(i) + "恭喜" +
                                                                phoneList.get(i).substring(0, Math.min(7, phoneList.get(i).length())) + "****" + "购买VIP成功";
                                                textView.setText(info);
                                                textView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                                
                                                    }
                                                });
                                                viewFlipper.addView(view);
                                                Log.e("TAG", "getScrollBarSize: " + viewFlipper.getScrollBarSize() );
                                                // a single entry is added twice so the flipper has a second view
                                                if (phoneList.size() == 1) {
                                                    // This relies on the flipper starting empty. After
                                                    // the first add its child count is 1, so i-- repeats
                                                    // index 0 once; after the second add the count is 2,
                                                    // and the loop ends.
                                                    if (viewFlipper.getChildCount() == 1) {
                                                        i--;
                                                    }
                                                }
                                            }
                                            // Every 5000 ms the flipper shows its next child,
                                            // cycling through all entries.
                                            viewFlipper.setFlipInterval(5000);
                                            viewFlipper.startFlipping();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
            
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A failed ticker load is only logged, and the flipper is left as it was.
                Log.e("TAG", "onFailure: " + e.getMessage());
            }
        });
    }
    
    public final void fillPriceHolder(BaseViewHolder helper, VipPriceBean item) {
        // Fills one plan row. The selected state set on the title and root lets their background
        // and text states show the highlight.
        TextView title = helper.getView(R.id.tvTitle);
        LinearLayout llPriceRoot = helper.getView(R.id.llPriceRoot);
        TextView tvOriginalPrice = helper.getView(R.id.tvOriginalPrice);
        helper.getView(R.id.tvDiscoutPrice);
        if (EmptyUtil.isNotEmpty(item)) {
            String vipTime = item.getVipTime();
            // The title is shown only when the plan has a vipTime; otherwise it is blanked.
            title.setText(EmptyUtil.isEmpty(vipTime) ? "" : item.getTitle());
            String discountPrice = item.getDiscountPrice();
            helper.setText(R.id.tvDiscoutPrice, EmptyUtil.isEmpty(discountPrice) ? "" : discountPrice);
            String currentPrice = item.getCurrentPrice();
            // The original price always gets the 原价: prefix and is struck through, even when no
            // price is set.
            helper.setText(R.id.tvOriginalPrice, EmptyUtil.isEmpty(currentPrice) ? "原价:" : "原价:" + currentPrice);
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (EmptyUtil.isNotEmpty(item.getVipType())) {
                String vipType = item.getVipType();
                // Only types "1" and "2" set the tip text; any other type leaves tvTips unchanged.
                switch (vipType) {
                    case "1":
                        helper.setText(R.id.tvTips, "开通会员");
                        break;
                    case "2":
                        helper.setText(R.id.tvTips, "升级高级会员");
                        break;
                    default:
                        break;
                }
            }
            // One flag drives three views together: the title, the row root and the check image.
            if (EmptyUtil.isNotEmpty(item.isSelected())) {
                if (item.isSelected()) {
                    title.setSelected(true);
                    llPriceRoot.setSelected(true);
                    helper.setVisible(R.id.ivSelected, true);
                } else {
                    title.setSelected(false);
                    llPriceRoot.setSelected(false);
                    helper.setVisible(R.id.ivSelected, false);
                }
            }
        }

    }
    
    public final void showPayDialog(ShareUrlBean shareUrlBean, OrderBean orderBean) {
        // The dialog spans the full screen width and reports the user's choice through
        // PayListener.
        PayChooserDialog builder = new PayChooserDialog(VipActivity.this, shareUrlBean);
        builder.setWidth(ScreenUtil.getScreenWidth(VipActivity.this));
        builder.setCallback(new PayListener() {
            @Override
            public void onWxPay(Dialog dialog) {
                dialog.dismiss();

                // A missing token means the session is gone. Stored preferences and the account
                // are cleared, the user is sent to login, and this screen closes.
                if (EmptyUtil.isEmpty(AppSettings.getToken())) {
                    SharedPrefs.clearAll();
                    AccountManager.getInstance().clear();
                    startActivityOf(LoginActivity.class);
                    finish();
                } else {
                    // Answered by onOrderInfoLoaded, which sends the WeChat payment request.
                    presenter.loadOrderInfo(orderBean.getOrderNo());
                }
            }
            
            @Override
            public void onAliPay(Dialog dialog) {
                dialog.dismiss();
                
                // Uses the same session check as onWxPay. With a token, this path asks for the
                // order status instead, which onOrderStatusLoaded answers.
                if (EmptyUtil.isEmpty(AppSettings.getToken())) {
                    SharedPrefs.clearAll();
                    AccountManager.getInstance().clear();
                    startActivityOf(LoginActivity.class);
                    finish();
                } else {
                    presenter.loadOrderStatus(orderBean.getOrderNo());
                }
            }
        });
        builder.show();
    }
    
    
    public final void fetchUserInfo() {
        // Reloads the signed-in user's profile, sending the stored token as a header. It is called
        // after a successful payment.
        String url = ApiClient.getInstance().getBaseUrl() + "/api/we_chat/info";
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("token", AppSettings.getToken());
        builder.get();
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body().string();
                UserBean userBean = JsonUtil.fromJson(body, UserBean.class);
                // On code 200 each profile field is saved to AppSettings, with an empty string in
                // place of a missing value. The next initData and setupViews therefore read the
                // updated VIP flags.
                if (userBean.getCode() == 200) {
                    AppSettings.setName(EmptyUtil.isNotEmpty(userBean.getData().getNickname()) ?
                            userBean.getData().getNickname() : "");
                    
                    AppSettings.setAvatar(EmptyUtil.isNotEmpty(userBean.getData().getAvatar()) ?
                            userBean.getData().getAvatar() : "");
                    
                    AppSettings.setPhone(EmptyUtil.isNotEmpty(userBean.getData().getPhone()) ?
                            userBean.getData().getPhone() : "");
                    
                    AppSettings.setVipTime(EmptyUtil.isNotEmpty(userBean.getData().getTime()) ?
                            userBean.getData().getTime() : "");
                    
                    AppSettings.setVipSmall(EmptyUtil.isNotEmpty(userBean.getData().getSmallVip()) ?
                            userBean.getData().getSmallVip() : "");
                    
                    AppSettings.setVipBig(EmptyUtil.isNotEmpty(userBean.getData().getBigVip()) ?
                            userBean.getData().getBigVip() : "");
                    // Closes the screen only after the save, and only if it was not destroyed
                    // while the request ran.
                    if (!isDestroyed()) finish();
                }
            }
            
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("TAG", "onFailure: " + e.getMessage());
            }
        });
    }
    
    @Override
    public void onPaySuccess() {
        ToastUtil.showToast("购买vip成功");
        // The profile reload waits 800 ms on the main thread; the request itself still runs
        // asynchronously.
        new Handler(Looper.getMainLooper()).postDelayed(this::fetchUserInfo, 800);
    }
    
    @Override
    public void onPayFailed() {
        ToastUtil.showToast("购买vip失败");
    }

    @Override
    public void onOrderStatusLoaded(String data) {
        // "1" is a paid order; any other status is unpaid.
        if ("1".equals(data)) {
            onPaySuccess();
        } else {
            onPayFailed();
        }
    }

    @Override
    public void onVipPricesError(BaseBean baseBean) {

    }
    
    @Override
    public void onPayError(BaseBean baseBean) {
    }
    
    @Override
    public void onPayCancel() {
        ToastUtil.showToast("购买vip取消");
    }

    @Override
    public void onShareOrderLoaded(ShareUrlBean shareUrlBean, OrderBean orderBean) {
        showPayDialog(shareUrlBean, orderBean);
    }

    @Override
    public void onServerTime(long time) {
        // Cancelling first stops a repeated server time from starting a second timer that would
        // also write tvTime.
        if (countDownTimer != null) countDownTimer.cancel();
        // time is the countdown length in milliseconds, with one tick per second. onTick receives
        // the remaining milliseconds, which are formatted as whole seconds.
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String formatTime = TimeFormatter.formatTime(millisUntilFinished / 1000);
                SpannableString spannable = new SpannableString(formatTime);
                final BackgroundColorSpan hourBackgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#FF0000"));
                final BackgroundColorSpan minuteBackgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#FF0000"));
                final BackgroundColorSpan secondBackgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#FF0000"));
                // The three red spans cover the digits before 时, between 时 and 分, and between 分
                // and 秒. For a text like 01时02分03秒 they cover ranges 0–2, 3–5 and 6–8. Each marker
                // must be present in the formatted text.
                int hourIndex = formatTime.indexOf("时");
                int minuteIndex = formatTime.indexOf("分");
                int secondIndex = formatTime.indexOf("秒");
                spannable.setSpan(hourBackgroundColorSpan, 0, hourIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannable.setSpan(minuteBackgroundColorSpan, hourIndex + 1, minuteIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannable.setSpan(secondBackgroundColorSpan, minuteIndex + 1, secondIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvTime.setText(spannable);
            }

            @Override
            public void onFinish() {
                // At zero the digits are cleared and the heading reports that the countdown ended.
                tvTime.setText("");
                tvTimeStart.setText("倒计时结束！！");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onCreateError(BaseBean baseBean) {
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks from writing to views after the screen is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
    }
}
