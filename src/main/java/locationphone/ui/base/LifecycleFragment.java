package locationphone.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.prefs.SharedPrefs;
import app.util.EmptyUtil;

import com.example.app.core.AccountManager;
import h.u.a.c.b;

import j.a.u.a;

import q.a.a.c_2;

/**
 * Fragment 基类，分发生命周期事件并处理 ButterKnife 绑定和事件总线注册
 *
 */
public abstract class LifecycleFragment extends StatusFragment {
    public Unbinder unbinder;
    /**
     * 主要用于判断页面生命周期
     */
    public final a<b> lifecycleSubject = a.M();

    /**
     * Teardown events are emitted before super and start-side events after it, so bound streams
     * end before the fragment tears down.
     */
    @Override
    public void onDestroy() {
        // 监听生命周期，销毁时候回收
        lifecycleSubject.e(b.DESTROY);
        super.onDestroy();
        // Unbinding happens only after super.onDestroy has run.
        if (EmptyUtil.isNotEmpty(unbinder)) {
            unbinder.unbind();
        }
        // Mirrors the guarded p(this) call in initPage.
        if (c_2.c().j(this)) {
            c_2.c().r(this);
        }

    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.e(b.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.e(b.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        lifecycleSubject.e(b.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.e(b.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.e(b.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.e(b.STOP);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.e(b.CREATE_VIEW);
    }

    @Override
    public void initPage() {
        // This runs before super.initPage, so before initData. An e_2 thrown here is swallowed and
        // the page still initialises.
        try {
            if (!c_2.c().j(this)) {
                c_2.c().p(this);
            }
        } catch (q.a.a.e_2 e) {
            // 注册失败时忽略，继续初始化页面
        }
        super.initPage();
    }

    public final <T> h.u.a.a<T> bindLifecycle(final b lifecycleEvent) {
        return h.u.a.b.b(lifecycleSubject, lifecycleEvent);
    }

    public void initSdk() {
        AccountManager.getInstance().clear();
        SharedPrefs.clearAll();
    }

    /**
     * androidx calls this from onAttach(Context), so ATTACH is emitted before BaseFragment assigns
     * activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.e(b.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.e(b.CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the view from super, which may be the reused root. Each call replaces unbinder,
        // and only the latest one is unbound.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
