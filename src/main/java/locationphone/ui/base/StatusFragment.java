/*
 * Fragment base that applies ImmersionBar status bar styling at the start of initPage, before
 * initData and initView run. Subclasses can return false from hasStatusView to skip it, or from
 * isStatusBarDarkFont to use a light font.
 */
package locationphone.ui.base;

import com.example.locationphone.base.UIActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 在页面初始化时通过 ImmersionBar 设置页面的 Fragment 基类
 *
 */
public abstract class StatusFragment<A extends UIActivity> extends BaseFragment<A> {
    public ImmersionBar statusHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusHelper != null)
            ImmersionBar.destroy(this);
    }

    @Override
    public void initPage() {
        setupStatusView();
        super.initPage();
    }

    public void setupStatusView() {
        if (hasStatusView()) {
            ImmersionBar helper = createStatusHelper();
            helper.init();
            // Only a positive container id gets ImmersionBar.setTitleBar. The view is found
            // through rootView, which onCreateView sets before onActivityCreated starts initPage.
            if (getLoadingContainerId() > 0)
                ImmersionBar.setTitleBar(activity, findViewById(getLoadingContainerId()));
        }
    }

    // 创建并保存 ImmersionBar 实例
    public final ImmersionBar createStatusHelper() {
        ImmersionBar helper = ImmersionBar.with(this);
        helper.statusBarDarkFont(isStatusBarDarkFont());
        helper.keyboardEnable(true);
        // onDestroy calls ImmersionBar.destroy only when this field was set here.
        statusHelper = helper;
        return helper;
    }

    public boolean hasStatusView() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }
}
