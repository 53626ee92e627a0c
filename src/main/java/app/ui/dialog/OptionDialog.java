/*
 * Bottom sheet of close, confirm and cancel options built on ListenerDialog.Builder, rising from
 * the bottom at full width. Close dismisses directly; confirm and cancel only forward to the
 * OptionListener with getDialog(), so the listener must dismiss if it wants the sheet gone.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.locationphone.R;

import locationphone.ui.base.ListenerDialog;
import app.util.EmptyUtil;

public class OptionDialog extends ListenerDialog.Builder<OptionDialog> {

    public OptionListener callback;

    public OptionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_option_view);
        setWindowAnimations(R.style.Animation_Bottom_Rising);
        setGravity(Gravity.BOTTOM);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bindButtons();
    }

    /**
     * All three views stay local; the only state kept is callback, read at tap time so it can be
     * set after construction.
     */
    public final void bindButtons() {
        TextView closeView = findViewById(R.id.tv_close_view);
        TextView confirmView = findViewById(R.id.tv_confirm_view);
        TextView cancelView = findViewById(R.id.tv_cancel_view);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm, like cancel, does nothing until setCallback has been called.
                if (EmptyUtil.isNotEmpty(callback)) {
                    callback.onConfirm(getDialog());
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss either; the listener receives the dialog to close it.
                if (EmptyUtil.isNotEmpty(callback)) {
                    callback.onCancel(getDialog());
                }
            }
        });

    }

    public OptionDialog setCallback(OptionListener callback) {
        this.callback = callback;
        return this;
    }

}
