/*
 * Runs an Observable's work on the RxJava io scheduler, delivers its items on the Android main
 * thread, and ends the subscription when the bound activity or fragment is destroyed. A helper
 * serves one host: each constructor sets only its own field, so the subscribe method used must
 * match how the helper was built.
 */
package app.mvp;

import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
     * The observer's onSubscribe is called on the calling thread before the io work starts, so a
     * BaseObserver's loading dialog is shown from the caller's thread.
     */
    public <T> void subscribeWithActivity(Observable<T> observable, Observer<T> observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(observer);
    }

    public <T> void subscribeWithFragment(Observable<T> observable, Observer<T> observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindLifecycle(FragmentEvent.DESTROY))
                .subscribe(observer);
    }
}
