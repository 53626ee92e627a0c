/*
 * Dialog that keeps lists of show, cancel and dismiss callbacks and passes each framework event to
 * every entry in its list, in list order. The dialog registers itself as its own framework
 * listener the first time a list is created or set. It overrides the three setOn...Listener
 * methods to wrap a plain listener in an adapter and append it, so setting a listener never drops
 * earlier ones. The nested Builder collects a content view, window size, gravity, animation,
 * per-view texts, visibilities, backgrounds, images and click callbacks, and build applies them to
 * a new dialog.
 */
package locationphone.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.example.locationphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持多个显示、取消、销毁回调的 Dialog
 *
 */
public class ListenerDialog extends androidx.appcompat.app.AppCompatDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    /**
     * Shared by all dialogs on the main thread. onDismiss removes every callback and message
     * posted to it with the dismissed dialog as the token, so that delayed work cannot run after
     * the dialog closes.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 回调列表
     */
    public List<ShowCallback> showCallbacks;
    /**
     * Each list stays null until an add or set method fills it; while it is null the matching
     * event method returns early.
     */
    public List<CancelCallback> cancelCallbacks;
    public List<DismissCallback> dismissCallbacks;

    /**
     * 构造方法
     */
    public ListenerDialog(@NonNull Context context) {
        // Uses the Theme_ListenerDialog style when no theme id is given; the Builder picks this
        // constructor when themeResId is -1.
        this(context, R.style.Theme_ListenerDialog);
    }

    public ListenerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * 应用显示监听回调
     *
     * @param dialog    Dialog对象
     * @param callbacks 回调类
     */
    public static void applyShowCallbacks(ListenerDialog dialog, List<ShowCallback> callbacks) {
        // Delegates to the final setter, which replaces the whole list; Builder.build uses these
        // three helpers.
        dialog.setShowCallbacks(callbacks);
    }

    /**
     * 应用取消监听回调
     *
     * @param dialog    Dialog对象
     * @param callbacks 回调类
     */
    public static void applyCancelCallbacks(ListenerDialog dialog, List<CancelCallback> callbacks) {
        dialog.setCancelCallbacks(callbacks);
    }

    /**
     * 应用销毁监听回调
     *
     * @param dialog    Dialog对象
     * @param callbacks 回调类
     */
    public static void applyDismissCallbacks(ListenerDialog dialog, List<DismissCallback> callbacks) {
        dialog.setDismissCallbacks(callbacks);
    }

    /**
     * 添加回调
     *
     * @param callback {@link CancelCallback}
     */
    public void addCancelCallback(CancelCallback callback) {
        // The first add creates the list and registers this dialog with the framework through
        // super, which bypasses the override. Going through the override would wrap the dialog in
        // an adapter inside its own list, and onCancel would then call itself without end.
        if (cancelCallbacks == null) {
            cancelCallbacks = new ArrayList<>();
            super.setOnCancelListener(this);
        }
        cancelCallbacks.add(callback);
    }

    /**
     * 添加回调
     *
     * @param callback {@link DismissCallback}
     */
    public void addDismissCallback(DismissCallback callback) {
        // Same lazy setup as addCancelCallback, applied to dismiss events.
        if (dismissCallbacks == null) {
            dismissCallbacks = new ArrayList<>();
            super.setOnDismissListener(this);
        }
        dismissCallbacks.add(callback);
    }

    /**
     * 添加显示回调
     *
     * @param callback {@link ShowCallback}
     */
    public void addShowCallback(ShowCallback callback) {
        // Same lazy setup, applied to show events.
        if (showCallbacks == null) {
            showCallbacks = new ArrayList<>();
            super.setOnShowListener(this);
        }
        showCallbacks.add(callback);
    }

    /**
     * 设置显示回调列表
     */
    public final void setShowCallbacks(List<ShowCallback> callbacks) {
        // Replaces any earlier list and stores the given reference, so later add calls append to
        // the caller's list. A null list leaves the listener installed, but every show event then
        // does nothing.
        super.setOnShowListener(this);
        this.showCallbacks = callbacks;
    }

    /**
     * 设置取消回调列表
     */
    public final void setCancelCallbacks(List<CancelCallback> callbacks) {
        // Same replace-and-store rule as setShowCallbacks, applied to cancel callbacks.
        super.setOnCancelListener(this);
        this.cancelCallbacks = callbacks;
    }

    /**
     * 设置销毁回调列表
     */
    public final void setDismissCallbacks(List<DismissCallback> callbacks) {
        super.setOnDismissListener(this);
        this.dismissCallbacks = callbacks;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelCallbacks == null) {
            return;
        }
        // Runs callbacks in list order. A callback must not add to this same list while it runs,
        // because iterating an ArrayList made by the add methods would then throw
        // ConcurrentModificationException.
        for (CancelCallback callback : cancelCallbacks) {
            callback.call(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs before the null check, so pending posts are dropped even when there are no dismiss
        // callbacks. Dialog.cancel also dismisses, so after a cancel these callbacks run as well.
        mainHandler.removeCallbacksAndMessages(this);
        if (dismissCallbacks == null) {
            return;
        }
        for (DismissCallback callback : dismissCallbacks) {
            callback.call(this);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (showCallbacks == null) {
            return;
        }
        for (ShowCallback callback : showCallbacks) {
            callback.call(this);
        }
    }

    /**
     * Appends instead of replacing, so every listener set here stays and runs in order alongside
     * the others. A null listener adds nothing, here and in the two setters below.
     */
    @Deprecated
    @Override
    public void setOnCancelListener(final OnCancelListener listener) {
        if (listener != null) {
            addCancelCallback(new CancelListenerAdapter(this, listener));
        }
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        if (listener != null) {
            addDismissCallback(new DismissListenerAdapter(this, listener));
        }
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        if (listener != null) {
            addShowCallback(new ShowListenerAdapter(this, listener));
        }
    }

    /**
     * Dialog 构造器
     */
    public static class Builder<B extends Builder> {

        /**
         * Null until build is called; each build call replaces it with a new dialog.
         */
        public ListenerDialog dialog;
        public Context context;
        /**
         * 内容视图
         */
        public View contentView;
        /**
         * 是否能被取消
         */
        public boolean cancelable = true;
        /**
         * 水平方向上的间距
         */
        public int horizontalMargin;
        /**
         * 垂直方向的间距
         */
        public int verticalMargin;
        /**
         * TextView 文本列表
         */
        public SparseArray<CharSequence> texts = new SparseArray<>();
        /**
         * View 可见性列表
         */
        public SparseArray<Integer> visibilities = new SparseArray<>();
        /**
         * View 背景列表
         */
        public SparseArray<Drawable> backgrounds = new SparseArray<>();
        /**
         * ImageView 图标列表
         */
        public SparseArray<Drawable> imageDrawables = new SparseArray<>();
        /**
         * View 点击监听器列表
         */
        public SparseArray<ViewClickCallback> viewClickCallbacks = new SparseArray<>();
        /**
         * 通过一个 style 初始化 Dialog
         */
        public int themeResId = -1;
        /**
         * Dialog 动画
         */
        public int windowAnimations = -1;
        /**
         * Dialog 的重心方向
         */
        public int gravity = Gravity.CENTER;
        /**
         * Dialog 宽度
         */
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Dialog 高度
         */
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * 回调列表
         */
        public List<ShowCallback> showCallbacks;
        /**
         * Handed to the dialog by reference in build, so callbacks added to the dialog later land
         * in this same list too.
         */
        public List<CancelCallback> cancelCallbacks;
        public List<DismissCallback> dismissCallbacks;
        /**
         * 按键监听器
         */
        public OnKeyListener keyListener;

        /**
         * The context is used to inflate layouts in setContentView(int), to read layout direction
         * in setGravity and to create the dialog.
         */
        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * 构建 Dialog 对象
         *
         * @return Dialog 对象
         */
        public ListenerDialog build() {
            // contentView is the only required setting; build throws IllegalArgumentException
            // without it.
            if (contentView == null) {
                throw new IllegalArgumentException("Dialog layout cannot be empty");
            }
            final ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
            // Width and height still at WRAP_CONTENT take the content view's own layout params.
            // For example, a root with MATCH_PARENT width makes the window MATCH_PARENT wide.
            if (contentLayoutParams != null) {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = contentLayoutParams.width;
                }
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = contentLayoutParams.height;
                }
            }
            if (themeResId == -1) {
                dialog = new ListenerDialog(context);
            } else {
                dialog = new ListenerDialog(context, themeResId);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // setCanceledOnTouchOutside(true) would also make the dialog cancelable, so it is
            // called only when cancelable is true.
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Lists are applied only when they are set, so a dialog built without them gets no
            // listeners from this builder.
            if (showCallbacks != null) {
                ListenerDialog.applyShowCallbacks(dialog, showCallbacks);
            }
            if (cancelCallbacks != null) {
                ListenerDialog.applyCancelCallbacks(dialog, cancelCallbacks);
            }
            if (dismissCallbacks != null) {
                ListenerDialog.applyDismissCallbacks(dialog, dismissCallbacks);
            }
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            // Falls back to the fade animation when neither setWindowAnimations nor setGravity
            // chose one.
            if (windowAnimations == -1) {
                windowAnimations = R.style.Animation_Fade;
            }
            // Window attributes are read, changed and written back in one setAttributes call.
            // Width and height may be pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = gravity;
            layoutParams.windowAnimations = windowAnimations;
            layoutParams.horizontalMargin = horizontalMargin;
            layoutParams.verticalMargin = verticalMargin;
            dialog.getWindow().setAttributes(layoutParams);
            // Each key is a view id that must exist in contentView as a TextView, or the lookup or
            // the call fails. The same rule holds for the loops below, with View and ImageView.
            for (int i = 0; i < texts.size(); i++) {
                final TextView textView = contentView.findViewById(texts.keyAt(i));
                textView.setText(texts.valueAt(i));
            }
            for (int i = 0; i < visibilities.size(); i++) {
                contentView.findViewById(visibilities.keyAt(i)).setVisibility(visibilities.valueAt(i));
            }
            for (int i = 0; i < backgrounds.size(); i++) {
                // setBackground exists from API 16 (JELLY_BEAN) onward; older systems use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.findViewById(backgrounds.keyAt(i)).setBackground(backgrounds.valueAt(i));
                } else {
                    contentView.findViewById(backgrounds.keyAt(i)).setBackgroundDrawable(backgrounds.valueAt(i));
                }
            }
            for (int i = 0; i < imageDrawables.size(); i++) {
                final ImageView imageView = contentView.findViewById(imageDrawables.keyAt(i));
                imageView.setImageDrawable(imageDrawables.valueAt(i));
            }
            for (int i = 0; i < viewClickCallbacks.size(); i++) {
                // The ViewClickListener constructor installs itself on the view, so the object
                // need not be kept. Each click passes the built dialog and the clicked view to the
                // callback.
                new ViewClickListener(dialog, contentView.findViewById(viewClickCallbacks.keyAt(i)), viewClickCallbacks.valueAt(i));
            }
            return dialog;
        }

        /**
         * 销毁 Dialog 对象
         */
        public void dismiss() {
            // Requires an earlier build or show, because dialog is null until then.
            dialog.dismiss();
        }

        /**
         * 查找内容视图的子 View
         *
         * @param viewId 子 View id
         * @param <T>
         * @return 子 View
         */
        public <T extends View> T findViewById(@IdRes int viewId) {
            // Can be used before build to reach child views of contentView, but contentView must
            // already be set.
            return contentView.findViewById(viewId);
        }

        /**
         * 获取 Dialog 对象
         *
         * @return Dialog 对象，可能在调用了 {@link #build()} 方法后创建
         */
        public ListenerDialog getDialog() {
            return dialog;
        }

        /**
         * 设置窗口动画
         *
         * @param windowAnimations 窗口动画
         * @return 自身对象，用于链式调用
         */
        @SuppressWarnings("unchecked")
        public B setWindowAnimations(@StyleRes int windowAnimations) {
            // Whether set before or after setGravity, this value wins, because setGravity picks an
            // animation only while this field is still -1.
            this.windowAnimations = windowAnimations;
            return (B) this;
        }

        /**
         * 设置内容视图
         *
         * @param layoutId 资源 ID
         * @return 自身对象，用于链式调用
         */
        @SuppressWarnings("unchecked")
        public B setContentView(@LayoutRes int layoutId) {
            // Inflates with no parent, so the root's layout_width and layout_height are not kept
            // and build's size fallback does not apply.
            setContentView(LayoutInflater.from(context).inflate(layoutId, null));
            return (B) this;
        }

        /**
         * 设置内容视图
         *
         * @param contentView 对象
         * @return 自身对象，用于链式调用
         */
        @SuppressWarnings("unchecked")
        public B setContentView(View contentView) {
            this.contentView = contentView;
            return (B) this;
        }

        /**
         * Dialog 的重心方向，未设置动画时按方向选择默认动画
         *
         * @param gravity 重心
         * @return 自身对象，用于链式调用
         */
        @SuppressWarnings("unchecked")
        public B setGravity(int gravity) {
            // getAbsoluteGravity turns START and END into LEFT or RIGHT by layout direction. For
            // example, START in a right-to-left layout becomes RIGHT and selects Animation_Right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                gravity = Gravity.getAbsoluteGravity(gravity, context.getResources().getConfiguration().getLayoutDirection());
            }
            this.gravity = gravity;
            if (windowAnimations == -1) {
                // Only an exact LEFT, RIGHT, TOP or BOTTOM value matches. A combined value such as
                // BOTTOM | CENTER_HORIZONTAL falls to default, and build later uses the fade
                // animation.
                switch (gravity) {
                    case Gravity.LEFT:
                        windowAnimations = R.style.Animation_Left;
                        break;
                    case Gravity.RIGHT:
                        windowAnimations = R.style.Animation_Right;
                        break;
                    case Gravity.TOP:
                        windowAnimations = R.style.Animation_Top;
                        break;
                    case Gravity.BOTTOM:
                        windowAnimations = R.style.Animation_Bottom;
                        break;
                    default:
                        break;
                }
            }
            return (B) this;
        }

        /**
         * Dialog 的高度
         *
         * @param height 像素；也可以为 MATCH_PARENT, WRAP_CONTENT
         * @return 自身对象，用于链式调用
         */
        @SuppressWarnings("unchecked")
        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        /**
         * Dialog 的宽度
         *
         * @param width 像素；也可以为 MATCH_PARENT, WRAP_CONTENT
         * @return 自身对象，用于链式调用
         */
        @SuppressWarnings("unchecked")
        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        /**
         * 显示 Dialog
         *
         * @return Dialog 对象
         */
        public ListenerDialog show() {
            // Each call builds a new dialog and replaces the dialog field. build may overwrite
            // width, height and windowAnimations with derived values, which later builds reuse.
            final ListenerDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /**
     * 回调类型
     */
    public interface CancelCallback {

        /**
         * 调用此回调
         */
        void call(ListenerDialog dialog);
    }

    public interface DismissCallback {

        /**
         * 调用此回调
         */
        void call(ListenerDialog dialog);
    }

    public interface ShowCallback {

        /**
         * 调用此回调
         */
        void call(ListenerDialog dialog);
    }

    /**
     * View 点击监听类型
     *
     * @param <V> View 对象
     */
    public interface ViewClickCallback<V extends View> {

        /**
         * 调用此回调
         */
        void call(ListenerDialog dialog, V view);
    }

    /**
     * Dialog 取消监听
     */
    public static class CancelListenerAdapter implements CancelCallback {

        public final OnCancelListener listener;
        public final ListenerDialog dialog;

        /**
         * Each adapter holds the dialog given at construction and passes it to the wrapped
         * listener, ignoring the call argument. The setOn...Listener methods construct adapters
         * with this dialog, so both refer to the same object there.
         */
        public CancelListenerAdapter(ListenerDialog dialog, OnCancelListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void call(ListenerDialog d) {
            listener.onCancel(dialog);
        }
    }

    /**
     * Dialog 销毁监听
     */
    public static class DismissListenerAdapter implements DismissCallback {

        public final OnDismissListener listener;
        public final ListenerDialog dialog;

        public DismissListenerAdapter(ListenerDialog dialog, OnDismissListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void call(ListenerDialog d) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * Dialog 显示监听
     */
    public static class ShowListenerAdapter implements ShowCallback {

        public final OnShowListener listener;
        public final ListenerDialog dialog;

        public ShowListenerAdapter(ListenerDialog dialog, OnShowListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void call(ListenerDialog d) {
            listener.onShow(dialog);
        }
    }

    /**
     * Dialog 按钮点击监听
     */
    public static class ViewClickListener implements View.OnClickListener {

        public final ListenerDialog dialog;
        public final ViewClickCallback callback;

        public ViewClickListener(ListenerDialog dialog, View view, ViewClickCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
            view.setOnClickListener(this);
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onClick(View v) {
            // Unchecked call: the view passed is whatever was found for the id, so the callback's
            // V must match that view's class or a ClassCastException surfaces inside the callback.
            callback.call(dialog, v);
        }
    }
}
