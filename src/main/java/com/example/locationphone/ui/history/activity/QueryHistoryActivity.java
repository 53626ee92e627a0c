/*
 * Shows location query records one page at a time, for the request type passed in the intent.
 * loadData sends the stored token, the type and pageNum to the presenter. onSuccess replaces the
 * list for page 1 and appends for later pages; onFailure clears page 1 or moves pageNum back after
 * a later page fails. Pull-to-refresh is disabled in initViews, so load-more drives the paging.
 * With no stored token, stored state is cleared and the login screen opens instead of a load.
 */
package com.example.locationphone.ui.history.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.account.AccountManager;
import app.prefs.AppSettings;
import app.prefs.SharedPrefs;
import app.location.callback.LocateCallback;
import app.location.presenter.RequestHistoryPresenter;
import app.util.EmptyUtil;
import com.example.locationphone.R;
import com.example.locationphone.bean.LocateBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.kefu.WebViewActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class QueryHistoryActivity extends MvpActivity<QueryHistoryActivity, RequestHistoryPresenter>
        implements LocateCallback, OnRefreshLoadMoreListener {

    @BindView(R.id.tb_history)
    public TitleBar tbHistory;
    @BindView(R.id.recyler_view)
    public RecyclerView recylerView;
    @BindView(R.id.refreshView)
    public SmartRefreshLayout refreshView;

    /**
     * Set in initViews; createEmptyView inflates with it, so it must not be called before that.
     */
    public Context context;
    /**
     * Request type from the "type" extra, 0 when the extra is absent; it is sent with every page
     * request.
     */
    public int type;
    /**
     * Starts at 1, the first page. onRefresh sets it to 1 and onLoadMore adds 1. The callbacks
     * treat only 1 as the first page.
     */
    public int pageNum = 1;
    /**
     * Built once in initViews and shared by both callbacks, which replace or append its rows.
     */
    public BaseQuickAdapter<LocateBean, BaseViewHolder> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the type is already set if the base onCreate leads to
        // loadData.
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public RequestHistoryPresenter createPresenter() {
        // The activity passes itself for both constructor arguments; it implements LocateCallback
        // through onSuccess and onFailure below.
        return new RequestHistoryPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_locate_history;
    }

    @Override
    public void initViews() {
        context = this;
        initAdapter();
        // With pull-to-refresh off, load-more is the only gesture that asks for another page.
        refreshView.setEnableRefresh(false);
        refreshView.setOnRefreshLoadMoreListener(this);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            // The "title" extra gets 记录 appended, so a title of 手机 is shown as 手机记录.
            titleBar.setTitle(getIntent().getStringExtra("title") + "记录");
        }
    }

    @Override
    public int getTitleBarId() {
        return R.id.tb_history;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from the first page, so onSuccess replaces the rows instead of appending.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances before the request; onFailure steps it back if this page fails.
        pageNum++;
        loadData();
    }



    @Override
    public void onSuccess(List<LocateBean> beans) {
        if (pageNum == 1) {
            // Page 1 can come from the first load or from a refresh, so both indicators are
            // stopped.
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
            // Load-more is left unchanged on page 1, so a first page shorter than 10 items leaves
            // it enabled.
            adapter.setNewData(beans);
            if (adapter.getItemCount() == 0) {
                adapter.setEmptyView(createEmptyView());
            }
        } else {
            refreshView.finishLoadMore();
            adapter.addData(beans);
            // Load-more stays enabled after a full page of 10 items and is turned off after a
            // shorter one.
            if (beans.size() < 10) {
                refreshView.setEnableLoadMore(false);
            } else {
                refreshView.setEnableLoadMore(true);
            }
        }
        // Also covers later pages: if the list is still empty after an append, the empty view is
        // set. On page 1 this repeats the check above.
        if (adapter.getItemCount() == 0) {
            adapter.setEmptyView(createEmptyView());
        }
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        // A first-page failure drops the old rows and shows the empty view. A later-page failure
        // keeps the rows already loaded, and the next load-more asks for that page again.
        if (pageNum == 1) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(createEmptyView());
        } else {
            refreshView.finishLoadMore();
            // Undoes the onLoadMore increment: when page 3 fails, pageNum returns to 2 and the
            // next load-more asks for 3 again.
            pageNum--;
        }
    }

    public final View createEmptyView() {
        // Inflates a new view on each call with no parent, so the layout's root layout_ attributes
        // are not applied.
        return LayoutInflater.from(context).inflate(R.layout.layout_no_data, null);
    }

    public final void loadData() {
        // Without a stored token no request is made. Saved preferences and the account are
        // cleared, the login screen opens and this screen finishes.
        if (EmptyUtil.isEmpty(AppSettings.getToken())) {
            SharedPrefs.clearAll();
            AccountManager.getInstance().clear();
            startActivityOf(LoginActivity.class);
            finish();
            return;
        }
        // Sends the current type and pageNum, so callers must set pageNum before they call.
        presenter.loadRequestHistory(AppSettings.getToken(), type, pageNum);
    }

    public final void initAdapter() {
        adapter = new BaseQuickAdapter<LocateBean, BaseViewHolder>(R.layout.item_history_place) {
            @Override
            public void convert(BaseViewHolder helper, LocateBean item) {
                // The label uses the first non-null of mobile, WeChat and QQ; only a mobile row
                // shows the attribution line.
                String mobile = item.getMobile();
                String weiXin = item.getWechat();
                String qq = item.getQq();
                if (mobile != null) {
                    helper.setText(R.id.tv_attribution, "手机号：" + mobile);
                    String attribution = item.getGsd();
                    helper.setText(R.id.tv_gsd, "归属地：" + attribution);
                    // Hidden when the attribution is null or empty, because TextUtils.isEmpty
                    // treats both the same way.
                    helper.setGone(R.id.tv_gsd, TextUtils.isEmpty(attribution));
                } else if (weiXin != null) {
                    helper.setText(R.id.tv_attribution, "微信号：" + weiXin);
                    helper.setGone(R.id.tv_gsd, true);
                } else {
                    helper.setText(R.id.tv_attribution, "QQ号：" + qq);
                    helper.setGone(R.id.tv_gsd, true);
                }
                Double longitude = item.getLng();
                Double latitude = item.getLat();
                // Both coordinates are needed for the located state; lng 116.4 and lat 39.9 show
                // as "116.4, 39.9". If either is missing, the row shows the waiting state and
                // hides the result link.
                if (latitude != null && longitude != null) {
                    helper.setText(R.id.tv_status, "定位成功");
                    helper.setGone(R.id.tv_see_result, false);
                    String location = longitude + ", " + latitude;
                    helper.setText(R.id.tv_address, location);
                } else {
                    helper.setText(R.id.tv_status, "等待授权");
                    helper.setGone(R.id.tv_see_result, true);
                    helper.setText(R.id.tv_address, "等待授权定位");
                }
                helper.setText(R.id.tv_time, item.getCreateTime());
                // Set on every bind and replaces the previous listener, so a recycled row opens
                // the viewUrl of the item it now shows.
                helper.getView(R.id.tv_see_result).setOnClickListener(v -> {
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("title", "查看结果");
                    intent.putExtra("url", item.getViewUrl());
                    startActivity(intent);
                });
            }
        };
        recylerView.setLayoutManager(new LinearLayoutManager(this));
        recylerView.setAdapter(adapter);
    }
}
