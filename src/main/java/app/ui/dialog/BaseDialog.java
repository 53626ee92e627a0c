/*
 * Template for dialogs that inflate getLayoutId() and call initViews() inside this constructor,
 * before any subclass field initializers run, so initViews must not rely on them.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(getLayoutId());
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

}
