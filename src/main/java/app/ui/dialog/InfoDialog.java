/*
 * Full-screen message dialog whose close icon and action text only report to an InfoListener;
 * neither tap dismisses the dialog, so the listener decides. The message is set in the
 * constructor, after BaseDialog has inflated dialog_info_view and bound the buttons in initViews.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.locationphone.R;

import app.util.StringUtils;

/**
 * 信息消息对话框，在用户触发某些操作时给用户一个提示信息，可进行对应的操作响应
 */
public class InfoDialog extends BaseDialog implements View.OnClickListener {

    public ImageView closeButton;
    public TextView actionButton;

    /**
     * Null until setListener is called; taps before then do nothing.
     */
    public InfoListener listener;
    public TextView subtitleView;

    public InfoDialog(Context context, String message) {
        super(context, R.style.FullScreenDialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        setMessage(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_info_view;
    }

    @Override
    public void initViews() {
        closeButton = getView(R.id.iv_info_close_view);
        actionButton = getView(R.id.tv_info_action_view);
        // subtitleView is found here but never filled by this class; callers reach it through
        // getSubtitleView.
        subtitleView = getView(R.id.tv_info_sub_name);

        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Called from the constructor; when StringUtils.isEmpty reports the message empty, an empty
     * string is shown instead.
     */
    public final void setMessage(String message) {
        ((TextView) getView(R.id.tv_info_message)).setText(StringUtils.isEmpty(message) ? "" : message);
    }

    public void setListener(InfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_info_close_view: {
                if (listener != null) {
                    listener.onClose(this);
                }
                break;
            }

            case R.id.tv_info_action_view: {
                if (listener != null) {
                    if (actionButton != null) {
                        // Passing actionButton lets the listener change its text or state in
                        // place.
                        listener.onAction(this, actionButton);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    public interface InfoListener {

        void onClose(BaseDialog dialog);

        void onAction(BaseDialog dialog, TextView actionButton);

    }

}
