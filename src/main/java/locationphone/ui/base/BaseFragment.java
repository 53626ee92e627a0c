/*
 * Base fragment that keeps one inflated root view and runs page setup only once. onActivityCreated
 * calls lazyInit, which is guarded by the loaded flag and calls initPage; initPage runs initData,
 * then initView, then the onViewReady hook. When lazyLoad is set, onActivityCreated starts setup
 * only if visibleToUser is already true, so otherwise setup waits for a later lazyInit call.
 * Subclasses supply the layout id, the setup steps and a container id.
 */
package locationphone.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.locationphone.base.BaseActivity;

/**
 * Fragment 基类封装
 *
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment {

    /**
     * Set in onAttach to the hosting activity, and cleared by finishActivity after it calls
     * finish.
     */
    public A activity;
    public View rootView;

    /**
     * Becomes true on the first lazyInit, so later calls do not run initPage again.
     */
    public boolean loaded;

    /**
     * fragment 可见状态
     */
    public boolean visibleToUser;

    /**
     * 是否懒加载
     */
    public boolean lazyLoad;

    /**
     * One-shot result handler. onActivityResult hands a result to it only when the incoming
     * request code equals requestCode, then clears it, so a second result with the same code goes
     * to super.
     */
    public BaseActivity.ResultCallback activityResultCallback;

    public int requestCode;

    /**
     * 获取布局资源文件
     */
    public abstract int getLayoutId();

    /**
     * 初始化数据
     *
     */
    public abstract void initData();

    /**
     * 初始化布局
     *
     */
    public abstract void initView();

    /**
     * 获取容器 View 的 id
     *
     * @return id，不大于 0 时不处理
     */
    public abstract int getLoadingContainerId();

    public <T extends View> T findViewById(@IdRes int resId) {
        // Searches rootView, because getView is overridden to return it.
        return getView().findViewById(resId);
    }

    public void finishActivity() {
        this.activity.finish();
        this.activity = null;
    }

    public void initPage() {
        initData();
        initView();
        onViewReady();
    }

    public void lazyInit() {
        if (!this.loaded) {
            this.loaded = true;
            initPage();
        }
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    /**
     * 跳转页面
     */
    public void startActivityOf(Class<? extends Activity> cls) {
        this.startActivity(new Intent(this.activity, cls));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.lazyLoad) {
            if (this.visibleToUser) {
                this.lazyInit();
            }
        } else {
            this.lazyInit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.activityResultCallback == null || this.requestCode != requestCode) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        activityResultCallback.onActivityResult(resultCode, data);
        activityResultCallback = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast to A is unchecked, so a host of another type shows up only where activity is
        // used as A.
        this.activity = (A) this.requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once. A later onCreateView on the same instance returns the cached view,
        // so its state survives the view being destroyed and recreated.
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        // 复用的根布局需先从原父布局中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onViewReady() {
    }
}
