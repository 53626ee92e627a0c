package com.example.locationphone.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * Activity 基类：设置布局并绑定 View，然后依次调用 initViews 和 initData
 */
public abstract class MyActivity extends UIActivity {

    /**
     * 获取布局资源文件
     */
    public abstract int getLayoutId();

    /**
     * 初始化布局，布局已设置且 View 已绑定
     */
    public abstract void initViews();

    /**
     * 初始化数据，在 initViews 之后调用
     */
    public abstract void initData();

    /**
     * Order: layout set and views bound, title bar set up, then initViews, then initData. So
     * initData sees everything initViews attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initPage();
        initViews();
        initData();
    }

    /**
     * Makes the title bar's left button close the screen. It runs before initViews, so a screen
     * may set its own listener there; calling it again only sets the listener again.
     */
    public void initPage() {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View view) {
                    finish();
                }

                @Override
                public void onTitleClick(View view) {
                }

                @Override
                public void onRightClick(View view) {
                }
            });
        }
    }

    /**
     * No loading dialog belongs to this base: request dialogs (BaseObserver's LoadingDialog) and
     * DataLoadDialog close themselves, so there is nothing left here to hide.
     */
    public void hideLoading() {
    }
}
