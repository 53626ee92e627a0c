/*
 * Shows a two-column grid of search types that each open NewSearchActivity, three server notices,
 * a one-time label tip and an inline tutorial video. initData wires everything once the views are
 * bound. It builds the adapter before attaching click listeners, starts three independent notice
 * requests whose results return to the main thread, and either reuses a cached label or asks the
 * presenter, which answers through onDetailLoaded. The tutorial methods share tutorialPosition, so
 * a pause from onPause or from a touch lets the next tap resume where playback stopped.
 */
package com.example.locationphone.ui.home.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.mvp.MvpFragment;
import app.net.ApiClient;
import app.prefs.AppSettings;
import app.ui.dialog.MessageDialog;
import app.label.callback.LabelDetailView;
import app.label.presenter.LabelDetailPresenter;
import app.core.base.util.ScreenUtil;
import app.util.EmptyUtil;
import app.util.JsonUtil;
import app.core.base.common.SpacingItemDecoration;
import com.example.locationphone.R;
import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.SearchTypesBean;
import com.example.locationphone.bean.TextBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.ui.kefu.WebViewActivity;
import com.example.locationphone.ui.search.NewSearchActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class SearchFragment
        extends MvpFragment<LabelDetailView, LabelDetailPresenter>
        implements LabelDetailView {

    /**
     * Created in setupRecyclerView, so it is null until initData has run; setupListeners and
     * loadSearchTypes both rely on it.
     */
    private BaseQuickAdapter searchAdapter;

    /**
     * At most one timer is kept: loadSearchTypes cancels the old one before it starts a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only by onDetailLoaded with a non-empty bean. It outlives the views, so a later initData
     * on this instance can show the tip without asking the presenter again.
     */
    private LabelBean labelBean;

    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.rlv_search_types)
    RecyclerView rlvSearchTypes;
    @BindView(R.id.tv_search_service)
    TextView tvSearchService;
    @BindView(R.id.text_blow_title)
    TextView textBlowTitle;
    @BindView(R.id.text_bottom)
    TextView textBottom;
    @BindView(R.id.iv_tutorial)
    ImageView ivTutorial;
    @BindView(R.id.vv_tutorial)
    VideoView vvTutorial;
    @BindView(R.id.pb_tutorial)
    ProgressBar pbTutorial;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    /**
     * Playback offset in milliseconds saved by pauseTutorial; 0 means the next play loads the
     * video from the start.
     */
    private int tutorialPosition = 0;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public int getLoadingContainerId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the tutorial whenever the fragment leaves the foreground and records where it
        // stopped.
        pauseTutorial();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // Must run before setupListeners, which attaches a click listener to the adapter this call
        // creates.
        setupRecyclerView();
        setupListeners();
        if (EmptyUtil.isNotEmpty(labelBean)) {
            // With a cached bean only getVipBig() is checked; the first-launch flag and showTip
            // gate only the presenter path in onDetailLoaded.
            if (AppSettings.getVipBig().equals("0")) {
                showLabelTip(labelBean);
            }
        } else {
            // The true argument reaches onDetailLoaded as showTip, which must be true before the
            // tip can show.
            presenter.loadLabelDetail(true);
        }
        // Each call starts its own request. The three responses can arrive in any order, and each
        // one updates only its own views.
        fetchNotice(6);
        fetchNotice(11);
        fetchNotice(12);

        ivTutorial.setOnClickListener(v -> playTutorial());
        // Every touch is consumed, so any tap on the playing video pauses it and swaps back to the
        // thumbnail.
        vvTutorial.setOnTouchListener((v, event) -> {
            pauseTutorial();
            return true;
        });
        vvTutorial.setOnCompletionListener(mp -> {
            ivTutorial.setVisibility(View.VISIBLE);
            vvTutorial.setVisibility(View.GONE);
        });
        // Returning true marks the error as handled. The thumbnail is restored, and the spinner and
        // the video view are hidden.
        vvTutorial.setOnErrorListener((mp, what, extra) -> {
            ivTutorial.setVisibility(View.VISIBLE);
            pbTutorial.setVisibility(View.GONE);
            vvTutorial.setVisibility(View.GONE);
            return true;
        });
        // The spinner shown by playTutorial stays until the player is prepared or reports an
        // error.
        vvTutorial.setOnPreparedListener(mp -> pbTutorial.setVisibility(View.GONE));
    }

    @Override
    public LabelDetailPresenter createPresenter() {
        // Passes this fragment for both constructor parameters.
        return new LabelDetailPresenter(this, this);
    }

    private void setupListeners() {
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The adapter holds only the SearchTypesBean items set by loadSearchTypes, so the
                // cast holds for every position.
                SearchTypesBean item = (SearchTypesBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), NewSearchActivity.class);
                // The whole clicked item travels to NewSearchActivity under the key "data".
                intent.putExtra("data", item);
                startActivity(intent);
            }
        });
        tvSearchService.setOnClickListener(v -> startActivityOf(WebViewActivity.class));
    }

    private void setupRecyclerView() {
        searchAdapter = new BaseQuickAdapter<SearchTypesBean, BaseViewHolder>(R.layout.item_search_type) {
            @Override
            public void convert(BaseViewHolder helper, SearchTypesBean item) {
                bindSearchType(helper, item);
            }
        };
        // 14 dp converted to pixels for this screen is used for both spacing arguments, and the
        // transparent color means only the gap shows.
        int dp14 = ScreenUtil.dpToPx(requireContext(), 14);
        rlvSearchTypes.addItemDecoration(new SpacingItemDecoration(getResources().getColor(R.color.transparent), dp14, dp14));
        rlvSearchTypes.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rlvSearchTypes.setAdapter(searchAdapter);
        loadSearchTypes();
    }

    // type 6 fills the marquee text, 11 the title dialog, anything else the bottom text
    private void fetchNotice(int type) {
        // Example: type 6 requests the base URL followed by /api/we_chat/plat?type=6.
        String path = ApiClient.getInstance().getBaseUrl() + "/api/we_chat/plat?type=" + type;

        // A fresh client is built for every call, so the three notice requests share no client
        // state.
        OkHttpClient okHttpClient = new OkHttpClient();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(path);
        builder.get();
        Call call = okHttpClient.newCall(builder.build());
//        异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only a log line is written, and the notice views keep their
                // current state.
                Log.e("TAG", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // This runs on the OkHttp worker thread. If this chain throws, for example on
                    // a null body, the catch below only prints the trace and no view changes.
                    String label = JsonUtil.fromJson(response.body().string(), TextBean.class).getData().getLabel();
                    CharSequence contentText = Html.fromHtml(label);

                    // View updates must run on the main thread, so the parsed text is handed to a
                    // Handler on the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // unbind sets tvNotice to null when the view goes away, so a late response
                        // is dropped. unbind clears all bound fields together, so this one check
                        // covers them all.
                        if (tvNotice != null) {
                            if (type == 6) {
                                tvNotice.setText(contentText);
                                Log.d("TAG", "公告: " + contentText);
                            } else if (type == 11) {
                                // An empty notice hides the title. A non-empty one makes the title
                                // clickable, and the click shows the text in a dialog.
                                if (!TextUtils.isEmpty(contentText)) {
                                    textBlowTitle.setVisibility(View.VISIBLE);
                                    textBlowTitle.setOnClickListener(v -> {
                                        MessageDialog messageDialog = new MessageDialog(textBlowTitle.getContext());
                                        messageDialog.setConfirmText("确定").setMessage(contentText).setCallback(Dialog::dismiss).show();
                                    });
                                } else {
                                    textBlowTitle.setVisibility(View.GONE);
                                }
                            } else {
                                if (!TextUtils.isEmpty(contentText)) {
                                    textBottom.setVisibility(View.VISIBLE);
                                    textBottom.setText(contentText);
                                    // Tapping the bottom text fires the title's click listener. It
                                    // opens the type 11 dialog only after that response has set
                                    // the listener; before then callOnClick does nothing.
                                    textBottom.setOnClickListener(v -> textBlowTitle.callOnClick());
                                } else {
                                    textBottom.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDetailLoaded(LabelBean bean, boolean showTip) {
        if (EmptyUtil.isNotEmpty(bean)) {
            // Stored even when no tip is shown, so initData can reuse it later.
            labelBean = bean;
            // The tip needs all three: a first launch, showTip being true, and getVipBig() returning
            // "0".
            if (EmptyUtil.isNotEmpty(AppSettings.isFirstLaunch()) && AppSettings.isFirstLaunch() && showTip) {
                if (AppSettings.getVipBig().equals("0")) {
                    showLabelTip(bean);
                }
            }
        }
    }

    @Override
    public void onDetailFailed(BaseBean bean) {
    }

    private void showLabelTip(LabelBean bean) {
        // Shown once: the first launch is over as soon as the tip appears.
        AppSettings.setFirstLaunch(false);
        // An empty label gives an empty message instead of going through Html.fromHtml.
        new MessageDialog(requireContext())
                .setMessage(EmptyUtil.isEmpty(bean.getLabel()) ? "" : Html.fromHtml(bean.getLabel()))
                .setConfirmText("确定")
                .setCallback(Dialog::dismiss)
                .show();
    }

    private void pauseTutorial() {
        // The position is saved only when the player can pause. Otherwise tutorialPosition keeps
        // its value, which is 0 after any play, so the next play restarts.
        if (vvTutorial.canPause()) {
            tutorialPosition = vvTutorial.getCurrentPosition();
            vvTutorial.pause();
        }
        vvTutorial.setVisibility(View.GONE);
        ivTutorial.setVisibility(View.VISIBLE);
    }

    private void playTutorial() {
        ivTutorial.setVisibility(View.GONE);
        pbTutorial.setVisibility(View.VISIBLE);
        vvTutorial.setVisibility(View.VISIBLE);
        // Example: after a pause at 12000 ms, the next tap seeks to 12000 and resumes. With 0, the
        // video path is set and playback starts at the beginning.
        if (tutorialPosition == 0) {
            vvTutorial.setVideoPath("https://media.example/%E4%BD%BF%E7%94%A8%E6%95%99%E7%A8%8B.mp4");
        } else {
            vvTutorial.seekTo(tutorialPosition);
        }
        vvTutorial.start();
        // Cleared after use, so if the video then plays to completion without a pause, the next
        // tap starts over.
        tutorialPosition = 0;
        vvTutorial.requestFocus();
    }

    private void bindSearchType(BaseViewHolder holder, SearchTypesBean searchType) {
        ImageView img = (ImageView) holder.getView(R.id.item_search_type_icon);
        TextView name = (TextView) holder.getView(R.id.item_search_type_content);

        if (EmptyUtil.isNotEmpty(searchType)) {
            // When getImage is empty the icon is left unset, so a reused holder keeps the icon it
            // showed before.
            if (EmptyUtil.isNotEmpty(searchType.getImage()))
                img.setImageResource(searchType.getImage());

            name.setText(EmptyUtil.isEmpty(searchType.getName()) ? "" : searchType.getName());

        }
    }

    private void loadSearchTypes() {
        List<SearchTypesBean> items;

        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

        // Runs for 180 s and ticks every second. onTick does nothing, and onFinish only calls
        // resetState.
        this.countDownTimer = new CountDownTimer(180000L, 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                resetState();
            }
        };

        this.countDownTimer.start();
        // resetState runs once now and again when the timer finishes.
        resetState();

        items = new ArrayList<>();
        // Six fixed entries whose last argument numbers them 0 to 5 in display order.
        // bindSearchType shows only each entry's image and name.
        items.add(new SearchTypesBean(
                R.drawable.search_phone, "手机号码定位", "请输入查询的手机号",
                "输入手机号码 查看TA的位置  保障亲友安全", 0));
        items.add(new SearchTypesBean(
                R.mipmap.ic_wechat_search, "微信定位查询", "请输入您查询的微信号",
                "输入微信号码 查看TA的位置  保障亲友安全", 1));
        items.add(new SearchTypesBean(
                R.drawable.search_qq, "QQ定位查询", "请输入您查询的QQ号",
                "输入QQ号码 查看TA的位置  保障亲友安全", 2));
        items.add(new SearchTypesBean(
                R.mipmap.ic_location_history, "历史轨迹查询", "请输入您查询的手机号",
                "输入手机号码  一键查询TA的实时动态位置", 3));
        items.add(new SearchTypesBean(
                R.drawable.search_location_trace, "实时位置跟踪", "请输入您查询的手机号",
                "输入手机号码 查看TA的历史轨迹  停留时长", 4));
        items.add(new SearchTypesBean(
                R.drawable.search_sos_help_friend, "SOS求助好友", "请输入您好友的手机号",
                "遇紧急情况发送您所在位置坐标  好友立即获取位置", 5));

        // setList replaces any items the adapter held, so repeated calls do not duplicate entries.
        searchAdapter.setList(items);
    }

    private void resetState() {
    }
}
