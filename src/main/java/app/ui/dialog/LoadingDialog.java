/*
 * Loading dialog with a tip text, normally made through its Builder. build() inflates
 * dialog_loading_view, sets the tip, installs a key listener and makes the inflated layout the
 * content view.
 */
package app.ui.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.locationphone.R;

/**
 * 加载对话框类
 * <p>
 * 主要用于在应用中显示一个带有提示信息的加载对话框
 */
public class LoadingDialog extends Dialog {

    /**
     * 加载对话框的构造函数
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 加载对话框构建器类
     * 用于构建和配置LoadingDialog对象
     */
    public static class Builder {

        public Context context;

        /**
         * Read once by build(); changing it afterwards does not affect dialogs already built.
         */
        public String message;

        /**
         * 加载对话框构建器的构造函数
         *
         * @param context 上下文信息
         */
        public Builder(Context context) {
            this.context = context;
            // Default tip, used when the caller does not replace message before build().
            message = "努力加载中...";
        }

        /**
         * 构建加载对话框对象
         *
         * @return 构建好的加载对话框对象
         */
        public LoadingDialog build() {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each build() call creates a new dialog with the AppTheme_Dialog style.
            final LoadingDialog dialog = new LoadingDialog(context, R.style.AppTheme_Dialog);

            // 创建默认文字提示风格弹窗
            View layout = inflater.inflate(R.layout.dialog_loading_view, null);

            TextView textView = layout.findViewById(R.id.tv_loading_tips);
            textView.setText(message);

            dialog.addContentView(layout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

            // 监听Home和搜索按键，关闭弹窗
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int idx, KeyEvent event) {
                    // Home and search are consumed after dismissing; returning false for other
                    // keys, back included, leaves them to the dialog's default handling, while
                    // touches outside are disabled below.
                    if (idx == KeyEvent.KEYCODE_HOME || idx == KeyEvent.KEYCODE_SEARCH) {
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);

            return dialog;
        }

    }

}
