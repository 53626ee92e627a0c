/*
 * Lists SOS help records one page at a time for the logged-in user. loadData sends the stored
 * token and pageNum to the presenter. onSuccess replaces the list on page 1 and appends on later
 * pages, and onFailure clears page 1 or moves pageNum back after a later page fails.
 * Pull-to-refresh is off, so load-more drives the paging. With no stored token, stored state is
 * cleared and the login screen opens instead of a load.
 */
package com.example.locationphone.ui.history.activity;

import android.content.Context;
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
import app.location.callback.WxPhoneLocationCallback;
import app.location.presenter.WxPhoneLocationPresenter;
import app.util.EmptyUtil;
import com.example.locationphone.R;
import com.example.locationphone.bean.WxPhoneLocationBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * V is WxPhoneLocationCallback, so MvpActivity's onResume attaches this activity to the presenter
 * as that callback type.
 */
public class SOSHistoryActivity extends MvpActivity<WxPhoneLocationCallback, WxPhoneLocationPresenter> implements WxPhoneLocationCallback, OnRefreshLoadMoreListener {


    /**
     * Set in initViews and used by createEmptyView to inflate the empty layout.
     */
    public Context context;
    @BindView(R.id.tv_history_location_search)
    public TitleBar tvHistoryLocationSearch;
    @BindView(R.id.recyler_view)
    public RecyclerView recylerView;
    @BindView(R.id.refreshView)
    public SmartRefreshLayout refreshView;
    /**
     * Starts at 1, the first page. onRefresh sets it to 1 and onLoadMore adds 1. Only 1 counts as
     * the first page in the callbacks.
     */
    public int pageNum = 1;
    /**
     * Holds WxPhoneLocationBean.DataDTO rows; it is created in initAdapter.
     */
    public BaseQuickAdapter<WxPhoneLocationBean.DataDTO, BaseViewHolder> adapter;

    @Override
    public WxPhoneLocationPresenter createPresenter() {
        // The activity passes itself for both constructor arguments.
        return new WxPhoneLocationPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initViews() {
        context = this;
        initAdapter();
        // With pull-to-refresh disabled, only load-more asks for further pages.
        refreshView.setEnableRefresh(false);
        refreshView.setOnRefreshLoadMoreListener(this);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle("SOS求助记录");
        }
    }

    @Override
    public int getTitleBarId() {
        return R.id.tv_history_location_search;
    }

    @Override
    public void initData() {
        loadData();
    }


    @Override
    public void onSuccess(List<WxPhoneLocationBean.DataDTO> beans) {
        // Both indicators are stopped, because page 1 can come from the first load or from a
        // refresh.
        if (pageNum == 1){
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
            // Load-more is left as it is on page 1, so a first page of fewer than 10 items keeps
            // it enabled.
            adapter.setNewData(beans);
            if ( adapter.getItemCount() == 0 ){
                adapter.setEmptyView(createEmptyView());
            }
        }else{
            refreshView.finishLoadMore();
            // Unlike the page 1 branch, no empty-view check follows this append.
            adapter.addData(beans);
            // Load-more stays on after a full page of 10 items and turns off after fewer.
            if (beans.size() < 10){
                refreshView.setEnableLoadMore(false);
            }else{
                refreshView.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        // A first-page failure clears the rows and shows the empty view. Later pages keep what was
        // loaded, and the next load-more asks for the failed page again.
        if (pageNum == 1){
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(createEmptyView());
        }else{
            refreshView.finishLoadMore();
            // Undoes the onLoadMore increment: if page 4 fails, pageNum goes back to 3 and the
            // next load-more asks for 4 again.
            pageNum--;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Back to the first page, so the next onSuccess replaces rows instead of appending.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum ++;
        loadData();
    }

    public final View createEmptyView() {
        // Creates a new view on each call; with a null parent, the root's layout_ attributes are
        // ignored.
        return LayoutInflater.from(context).inflate(R.layout.layout_no_data,null);
    }

    public final void loadData(){
        // With no token, stored preferences and the account are cleared, the login screen opens
        // and this screen finishes without making a request.
        if (EmptyUtil.isEmpty(AppSettings.getToken())){
            SharedPrefs.clearAll();
            AccountManager.getInstance().clear();
            startActivityOf(LoginActivity.class);
            finish();
            return;
        }
        // Only the token and the current page are sent; unlike the query history screen, there is
        // no type.
        presenter.loadLocation(AppSettings.getToken(), pageNum);
    }

    public final void initAdapter() {
        adapter = new BaseQuickAdapter<WxPhoneLocationBean.DataDTO, BaseViewHolder>(R.layout.item_location) {
            @Override
            public void convert(BaseViewHolder helper, WxPhoneLocationBean.DataDTO item) {
                // Each row shows only the mobile number and the creation time.
                helper.setText(R.id.tv_phone, item.getMobile());
                helper.setText(R.id.tv_request_time, item.getCreateTime());
            }
        };
        recylerView.setLayoutManager(new LinearLayoutManager(this));
        recylerView.setAdapter(adapter);
    }
}
