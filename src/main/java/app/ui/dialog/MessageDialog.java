/*
 * Centered, full-width message dialog built on ListenerDialog.Builder with a scale animation. The
 * close icon dismisses directly, while the confirm view only calls the ConfirmListener and leaves
 * dismissal to it through the dialog it receives.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.locationphone.R;

import locationphone.ui.base.ListenerDialog;

public final class MessageDialog extends ListenerDialog.Builder<MessageDialog> {

    public TextView messageView;
    public TextView confirmView;
    public ConfirmListener callback;

    public MessageDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_message_view);
        setWindowAnimations(R.style.Animation_Scale);
        setGravity(Gravity.CENTER);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews();
    }

    public final void bindViews() {
        // Setters write into these views, so bindViews must have run; the constructor does this as
        // its last step.
        messageView = findViewById(R.id.tv_message_view);

        ImageView closeView = findViewById(R.id.iv_close_view);
        TextView cancelView = findViewById(R.id.tv_message_cancel);
        confirmView = findViewById(R.id.tv_message_confirm);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss; a null callback makes the tap do nothing.
                if (callback != null) callback.onConfirm(getDialog());
            }
        });
    }

    public MessageDialog setConfirmText(String confirmText) {
        confirmView.setText(confirmText);
        return this;
    }

    /**
     * Takes a CharSequence, so styled text can be shown as well as plain strings.
     */
    public MessageDialog setMessage(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    public MessageDialog setCallback(ConfirmListener callback) {
        this.callback = callback;
        return this;
    }

}
