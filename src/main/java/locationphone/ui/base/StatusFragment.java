package locationphone.ui.base;

import com.example.locationphone.base.UIActivity;

import h.i.a.h_2;

/**
 * 在页面初始化时通过 h_2 设置页面的 Fragment 基类
 *
 */
public abstract class StatusFragment<A extends UIActivity> extends BaseFragment<A> {
    public h_2 statusHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusHelper != null)
            h_2.f(this);
    }

    @Override
    public void initPage() {
        // Runs before super.initPage, so this setup comes before initData and initView.
        setupStatusView();
        super.initPage();
    }

    public void setupStatusView() {
        if (hasStatusView()) {
            h_2 helper = createStatusHelper();
            helper.C();
            // Only ids above 0 are handled, as getLoadingContainerId documents.
            if (getLoadingContainerId() > 0)
                h_2.Y(activity, findViewById2(getLoadingContainerId()));
        }
    }

    // 创建并保存 h_2 实例
    public final h_2 createStatusHelper() {
        h_2 helper = h_2.i0(this);
        helper.c0(isStatusCancelable());
        helper.K(true);
        // onDestroy calls h_2.f only when this field was set here.
        statusHelper = helper;
        return helper;
    }

    public boolean hasStatusView() {
        return true;
    }

    public boolean isStatusCancelable() {
        return true;
    }
}
