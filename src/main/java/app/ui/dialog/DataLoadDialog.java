/*
 * Full-screen dialog that animates a progress bar driven only by a timer, then reports a result
 * stored earlier by setData. Once the layout has a width, progressTask widens progressBar by one
 * percent of it per tick and changes the status text by stage. At full width it either shows
 * resultText for the user to tap or, when dismissOnFinish is false, dismisses and calls the
 * ResultListener at once. Every dismissal posts to cleanupHandler, which removes the pending
 * progressTask so the loop stops.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.locationphone.R;

import java.util.List;
import java.util.Random;

/**
 * 对话框帮助类，封装数据加载对话框的显示和加载进度更新
 */
public class DataLoadDialog<T> extends BaseDialog implements DialogInterface.OnDismissListener {

    /**
     * 加载完成后是否显示结果按钮，否则直接退出
     */
    public boolean dismissOnFinish = true;

    public RelativeLayout progressLayout;
    public ImageView progressBar;
    public TextView statusText;
    public TextView resultText;

    public ResultListener listener;

    /**
     * 任务执行结果
     */
    public boolean success;
    /**
     * Read only when the bar finishes, so setData must come before then; otherwise success stays
     * false and items null.
     */
    public List<T> items;

    /**
     * 进度条最大宽度
     */
    public int maxWidth;

    /**
     * 当前进度条宽度
     */
    public int currentWidth;

    /**
     * Both handlers use the Looper of the thread that builds the dialog, so this removal runs on
     * the queue progressTask is posted to.
     */
    public Handler cleanupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressHandler.removeCallbacks(progressTask);
        }
    };

    /**
     * 进度条更新处理器
     */
    public Handler progressHandler = new Handler();

    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentWidth < maxWidth) {
                // Example: maxWidth 500 gives step 5.0 and 100 ticks; the text changes below 50,
                // 150, 250 and 350 pixels, and past 70% the last text stays.
                float step = maxWidth / 100f;
                ViewGroup.LayoutParams params = progressBar.getLayoutParams();

                currentWidth = (int) (currentWidth + step);
                currentWidth = Math.min(currentWidth, maxWidth);

                params.width = currentWidth;
                progressBar.setLayoutParams(params);

                if (currentWidth < step * 10) {
                    statusText.setText("服务器连接中....");
                } else if (currentWidth < step * 30) {
                    statusText.setText("连接成功....");
                } else if (currentWidth < step * 50) {
                    statusText.setText("正在查询....");
                } else if (currentWidth < step * 70) {
                    statusText.setText("数据获取中....");
                }

                // Random delay of 30 to 59 ms, since nextInt(30) yields 0 to 29.
                progressHandler.postDelayed(this, 30 + new Random().nextInt(30));

            } else if (dismissOnFinish) {
                resultText.setVisibility(View.VISIBLE);
                if (success) {
                    statusText.setText("数据获取成功");
                } else {
                    statusText.setText("数据获取失败");
                }
            } else {

                // 直接退出
                dismiss();
                if (listener != null) {
                    listener.onResult(success, items);
                }
            }
        }
    };

    public DataLoadDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_data_load_view;
    }

    @Override
    public void initViews() {
        // This runs inside BaseDialog's constructor, before this class's field initializers; the
        // handlers and progressTask are used only inside the posted lambda, after they are set.
        setOnDismissListener(this);
        progressLayout = getView(R.id.rl_progress_layout);
        statusText = getView(R.id.tv_progress_status);
        resultText = getView(R.id.tv_progress_confirm);

        progressBar = getView(R.id.iv_progress_bar);
        // Posting defers the width read until the layout has been measured.
        progressLayout.post(() -> {
            maxWidth = progressLayout.getWidth();
            progressHandler.post(progressTask);
        });

        ImageView closeView = getView(R.id.iv_close_view);
        // Closing skips the listener, though onDismiss still stops the progress loop.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        resultText.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onResult(success, items);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        cleanupHandler.sendEmptyMessage(1);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setDismissOnFinish(boolean finishInstant) {
        this.dismissOnFinish = finishInstant;
    }

    public void setData(boolean success, List<T> items) {
        this.success = success;
        this.items = items;
    }

    public interface ResultListener<T> {

        void onResult(boolean success, List<T> items);

    }

}
