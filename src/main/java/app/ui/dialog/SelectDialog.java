/*
 * Centered, wrap-sized dialog with one action and a close icon. Its action text and the index it
 * reports depend on AppSettings.getVipBig(): "0" relabels the action and reports 0, any other
 * value keeps the layout's text and reports 1.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.locationphone.R;

import locationphone.ui.base.ListenerDialog;
import app.prefs.AppSettings;

public final class SelectDialog extends ListenerDialog.Builder<SelectDialog> {

    /**
     * Bound at the end of bindViews; setMessage relies on the constructor having run it.
     */
    public TextView messageView;
    /**
     * 按钮点击事件回调
     */
    public SelectListener listener;

    public SelectDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_select_view);
        setWindowAnimations(android.R.style.Animation_Toast);
        setGravity(Gravity.CENTER);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
    }

    /**
     * Bind Views
     */
    public final void bindViews() {
        TextView actionView = findViewById(R.id.tv_tips_action);
        ImageView closeView = findViewById(R.id.iv_close_view);

        // 根据会员状态显示不同的文本和图标
        if (AppSettings.getVipBig().equals("0")) {
            actionView.setText("高级会员授权包");
            actionView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_order_summary, 0);
        }

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The setting is read again at tap time, so the index follows its current
                    // value even if it changed since the label was set.
                    if (AppSettings.getVipBig().equals("0")) {
                        listener.onSelect(0);
                    } else {
                        listener.onSelect(1);
                    }
                }
                // Dismisses after the callback, and also when no listener is set.
                dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        messageView = findViewById(R.id.tv_message_view);
    }

    public SelectDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

}
