package app.mvp;

import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import j.a.e_2;
import j.a.h_2;

/**
 * A helper holds either an activity or a fragment, never both; the other field stays null.
 */
public class RxLifecycleHelper {
    public MvpActivity activity;
    public MvpFragment fragment;

    public RxLifecycleHelper(MvpActivity activity) {
        this.activity = activity;
    }

    public RxLifecycleHelper(MvpFragment fragment) {
        this.fragment = fragment;
    }

    public interface ResultCallback<T> {
        void onSuccess(BaseBean<T> result);

        void onFailure(BaseBean<T> result);
    }

    /**
     * Use only on a helper built from an MvpActivity.
     */
    public <T> void subscribeWithActivity(e_2<T> observable, h_2<T> observer) {
        observable
                .H(j.a.t.a.a())
                .C(j.a.l.b.a.a())
                .n(activity.R1(h.u.a.c.a.DESTROY))
                .c(observer);
    }

    /**
     * Use only on a helper built from an MvpFragment.
     */
    public <T> void subscribeWithFragment(e_2<T> observable, h_2<T> observer) {
        observable
                .H(j.a.t.a.a())
                .C(j.a.l.b.a.a())
                .n(fragment.e2(h.u.a.c.b.DESTROY))
                .c(observer);
    }
}
