package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.example.locationphone.R;

import locationphone.ui.base.ListenerDialog;

/**
 * Centered offer to buy VIP. The button closes the dialog and then runs the action; the close icon
 * only closes it.
 */
public final class VipDialog extends ListenerDialog.Builder<VipDialog> {

    public Runnable action;

    public VipDialog(Context context, Runnable action) {
        super(context);
        this.action = action;

        setContentView(R.layout.dialog_vip);
        setWindowAnimations(R.style.Animation_Scale);
        setGravity(Gravity.CENTER);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews();
    }

    public final void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_button).setOnClickListener(v -> {
            dismiss();
            action.run();
        });
    }
}
