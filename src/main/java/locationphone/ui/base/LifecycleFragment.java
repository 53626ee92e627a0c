/*
 * Fragment base that publishes each lifecycle callback as a FragmentEvent on lifecycleSubject, so
 * Rx streams can be cut off at a chosen event through bindLifecycle. It binds ButterKnife to the
 * root returned by the parent onCreateView and registers with the default EventBus when the page
 * is initialised. onDestroy unbinds the views and unregisters from EventBus. Through initPage the
 * setup order is EventBus registration, then the StatusFragment status bar setup, then initData,
 * initView and onViewReady.
 */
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

import app.account.AccountManager;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Fragment 基类，分发生命周期事件并处理 ButterKnife 绑定和事件总线注册
 *
 */
public abstract class LifecycleFragment extends StatusFragment {
    /**
     * Set in onCreateView; onDestroy unbinds it if it is present.
     */
    public Unbinder unbinder;
    /**
     * 主要用于判断页面生命周期
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onDestroy() {
        // 监听生命周期，销毁时候回收
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // DESTROY goes out before super.onDestroy and before unbinding, so streams bound to it
        // stop before the views are released.
        super.onDestroy();
        if (EmptyUtil.isNotEmpty(unbinder)) {
            unbinder.unbind();
        }
        // Mirrors the guarded register(this) call in initPage.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Teardown events (PAUSE, STOP, DESTROY_VIEW, DETACH, DESTROY) go out before the super
        // call and startup events after it, so bound streams stop while the fragment is still in
        // its earlier state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void initPage() {
        // This runs before super.initPage, so before initData. An EventBusException thrown here is swallowed and
        // the page still initialises.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            // 注册失败时忽略，继续初始化页面
        }
        super.initPage();
    }

    /**
     * Example: observable.compose(bindLifecycle(FragmentEvent.DESTROY_VIEW)) completes when
     * onDestroyView emits DESTROY_VIEW. BehaviorSubject replays the latest event, so a stream
     * bound after DESTROY_VIEW was already the last event ends at once.
     */
    public final <T> LifecycleTransformer<T> bindLifecycle(final FragmentEvent lifecycleEvent) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, lifecycleEvent);
    }

    public void clearAccount() {
        // Clears the account held by the AccountManager instance and calls SharedPrefs.clearAll;
        // both act on app-wide objects, not on this fragment.
        AccountManager.getInstance().clear();
        SharedPrefs.clearAll();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds against the view returned by BaseFragment, which is the cached root, so each
        // recreated view is bound again and unbinder is replaced.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
