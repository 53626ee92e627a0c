package app.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import locationphone.ui.base.LifecycleFragment;

/**
 * Ties the presenter's view to the fragment's lifecycle callbacks. The presenter exists only after
 * onViewCreated runs; earlier callbacks skip it.
 */
public abstract class MvpFragment<V,P extends BasePresenter>  extends LifecycleFragment {
    public P presenter;
    @Override
    public void onDestroy() {
        // Detach runs before the superclass teardown.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.attachView(this);

        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each call replaces the presenter, which gets a view only at the next onResume.
        presenter=createPresenter();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    public abstract P createPresenter();
}
