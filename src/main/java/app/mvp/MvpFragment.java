package app.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import locationphone.ui.base.LifecycleFragment;

/**
 * Ties the presenter's view to the fragment's lifecycle callbacks. The presenter exists only after
 * U0 runs; earlier callbacks skip it.
 */
public abstract class MvpFragment<V,P extends BasePresenter>  extends LifecycleFragment {
    public P presenter;
    @Override
    public void A0() {
        // Detach runs before the superclass teardown.
        if (presenter != null) {
            presenter.detachView();
        }
        super.A0();
    }
    @Override
    public void Q0() {
        super.Q0();
        if (presenter != null) {
            presenter.attachView(this);

        }
    }
    @Override
    public void U0(View view, Bundle savedInstanceState) {
        super.U0(view, savedInstanceState);
        // Each call replaces the presenter, which gets a view only at the next Q0.
        presenter=createPresenter();
    }
    @Override
    public void q0(Activity activity) {
        super.q0(activity);
    }
    public abstract P createPresenter();
}
