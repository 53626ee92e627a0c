/*
 * Holds the attached view through a weak reference, which detachView clears and drops until the
 * next attachView.
 */
package app.mvp;

import java.lang.ref.WeakReference;

public abstract class BasePresenter{
    public WeakReference viewRef;
    public void attachView(Object view){
        viewRef=new WeakReference(view);
    }

    public void detachView(){
        if (viewRef!=null){
            viewRef.clear();
            viewRef =null;
        }
    }

}
