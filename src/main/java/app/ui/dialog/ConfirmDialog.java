/*
 * Two-choice dialog built on ListenerDialog.Builder. The constructor shows dialog_confirm_view
 * centered and full width with a scale animation, then binds its views. Setters fill the title and
 * button texts and chain by returning this. Each tap dismisses first and then reports to the
 * ChoiceListener, with true only for the confirm view.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.locationphone.R;

import locationphone.ui.base.ListenerDialog;

public final class ConfirmDialog extends ListenerDialog.Builder<ConfirmDialog> {

    public TextView titleView;
    public TextView confirmView;
    public TextView cancelView;

    /**
     * May stay null; taps then only dismiss.
     */
    public ChoiceListener callback;

    public ConfirmDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_confirm_view);
        setWindowAnimations(R.style.Animation_Scale);
        setGravity(Gravity.CENTER);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews();
    }

    /**
     * Must run before any setter, since setTitle and the text setters write into the views found
     * here; the constructor calls it as its last step.
     */
    public final void bindViews() {
        ImageView closeView = findViewById(R.id.iv_close_view);
        titleView = findViewById(R.id.tv_title_view);
        confirmView = findViewById(R.id.tv_confirm_choice);
        cancelView = findViewById(R.id.tv_cancel_choice);

        // The close icon and the cancel view act the same: both dismiss and report false.
        closeView.setOnClickListener((view) -> {
            dismiss();
            if (callback != null) {
                callback.onChoice(getDialog(), false);
            }
        });

        cancelView.setOnClickListener((view) -> {
            dismiss();
            if (callback != null) {
                callback.onChoice(getDialog(), false);
            }
        });

        confirmView.setOnClickListener((view) -> {
            dismiss();
            if (callback != null) {
                callback.onChoice(getDialog(), true);
            }
        });
    }

    public ConfirmDialog setCancelText(String message) {
        cancelView.setText(message);
        return this;
    }

    public ConfirmDialog setTitle(String message) {
        titleView.setText(message);
        return this;
    }

    public ConfirmDialog setConfirmText(String message) {
        confirmView.setText(message);
        return this;
    }

    public ConfirmDialog setCallback(ChoiceListener callback) {
        this.callback = callback;
        return this;
    }
}
