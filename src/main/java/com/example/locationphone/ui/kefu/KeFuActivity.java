/*
 * Runs a support chat screen. On start it asks the presenter for the chat history and the
 * help-question list, and the presenter answers through the KeFuView callbacks that fill the two
 * lists. Sending typed text or tapping a help question goes back through the presenter, and the
 * success callbacks reload the history so the reply shows. The human-support icon opens
 * WebViewActivity only after the stored VIP flags and expiry time pass; otherwise a VipDialog
 * offers VipActivity.
 */
package com.example.locationphone.ui.kefu;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.kefu.ChatAdapter;
import app.kefu.ChatHistoryBean;
import app.kefu.HelpListBean;
import app.kefu.KeFuPresenter;
import app.kefu.KeFuView;
import app.prefs.AppSettings;
import app.ui.dialog.VipDialog;
import app.util.DateUtil;
import app.util.EmptyUtil;
import app.util.ToastUtil;
import com.example.locationphone.R;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.search.activity.VipActivity;

import java.util.ArrayList;

public class KeFuActivity extends MvpActivity<KeFuView, KeFuPresenter> implements KeFuView {

    @BindView(R.id.recyler_view1)
    public RecyclerView questionList;
    @BindView(R.id.recyler_view2)
    public RecyclerView chatList;
    @BindView(R.id.edit_content)
    public EditText editContent;
    @BindView(R.id.btn_send)
    public Button btnSend;
    @BindView(R.id.iv_rengong)
    public ImageView ivRenGong;
    public BaseQuickAdapter<HelpListBean.HelpItem, BaseViewHolder> questionAdapter;
    public ChatAdapter chatAdapter;

    @Override
    public int getTitleBarId() {
        return R.id.tb_kefu;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kefu;
    }

    @Override
    public void initData() {
        // The two loads are independent; their results arrive separately in showChatHistory and
        // showHelpList, in whatever order the presenter delivers them.
        presenter.loadChatHistory(AppSettings.getToken());
        presenter.loadHelpList(AppSettings.getToken());
    }

    @Override
    public void initViews() {
        initAdapters();
        btnSend.setOnClickListener(v -> {
            String content = editContent.getText().toString();
            // TextUtils.isEmpty only tests for null or zero length, so a message of just spaces is
            // still sent.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast("请输入内容！！");
                return;
            }
            presenter.sendMessage(AppSettings.getToken(), content);
        });

        ivRenGong.setOnClickListener(v -> {

            // When neither VIP flag equals "0", the dialog is shown and the page is not opened; if
            // either flag is "0", the check moves on to the expiry time.
            if (!AppSettings.getVipSmall().equals("0") && !AppSettings.getVipBig().equals("0")) {
                showVipDialog();
                return;
            }

            // 未到期则打开客服页面，否则弹窗
            if (EmptyUtil.isNotEmpty(AppSettings.getVipTime())) {
                // The stored time is parsed with this pattern into epoch milliseconds; an end time
                // earlier than now counts as expired, and a missing or empty time is treated the
                // same way.
                long endTime = DateUtil.parseTime(AppSettings.getVipTime(), "yyyy-MM-dd HH:mm:ss");
                if (endTime < System.currentTimeMillis()) {
                    showVipDialog();
                    return;
                }
            } else {
                showVipDialog();
                return;
            }

            startActivityOf(WebViewActivity.class);
        });
    }

    public final void initAdapters() {
        questionAdapter = new BaseQuickAdapter<HelpListBean.HelpItem, BaseViewHolder>(R.layout.item_red_question_kefu) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, HelpListBean.HelpItem helpItem) {
                baseViewHolder.setText(R.id.tv_question, helpItem.getTitle());
            }
        };
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.setAdapter(questionAdapter);
        // The click position indexes the adapter's current data, so the helpId sent is that of the
        // row tapped; the result arrives through onFeedbackSuccess.
        questionAdapter.setOnItemClickListener((adapter, view, position) -> presenter.submitFeedback(AppSettings.getToken(), questionAdapter.getData().get(position).getHelpId()));
        chatAdapter = new ChatAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat pinned to the bottom, next to the input box.
        linearLayoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(linearLayoutManager);
        chatList.setAdapter(chatAdapter);

    }

    public final void showVipDialog() {
        // The lambda given to the dialog opens VipActivity when the dialog invokes it.
        new VipDialog(activity, () -> startActivityOf(VipActivity.class)).show();
    }

    @Override
    public void showHelpList(HelpListBean helpList) {
        questionAdapter.setNewInstance(helpList.getItems());
    }

    @Override
    public KeFuPresenter createPresenter() {
        return new KeFuPresenter(this, this);
    }

    @Override
    public void showChatHistory(ChatHistoryBean historyBean) {
        // The messages are copied into a fresh list that the adapter then holds as its data.
        chatAdapter.setNewInstance(new ArrayList<>(historyBean.getMessages()));
        // With no messages the scroll below would target position -1, so it is skipped.
        if (chatAdapter.getItemCount() == 0) {
            return;
        }
        chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    public void onSendSuccess() {
        // The box is cleared only after the presenter reports success, and the history is fetched
        // again so the sent message appears.
        editContent.setText("");
        presenter.loadChatHistory(AppSettings.getToken());
    }

    @Override
    public void onSendError(BaseBean error) {

    }

    @Override
    public void onFeedbackSuccess() {
        presenter.loadChatHistory(AppSettings.getToken());
    }

    @Override
    public void onFeedbackError(BaseBean error) {

    }

    @Override
    public void onHistoryError(BaseBean error) {

    }

    @Override
    public void onHelpError(BaseBean error) {

    }
}
