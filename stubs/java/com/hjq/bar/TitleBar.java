package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the TitleBar library's view (com.hjq.bar.TitleBar, not served by any registry):
 * a horizontal bar built in code with a back text on the left, the title in the middle and an
 * optional icon on the right. Clicks on each part go to the OnTitleBarListener. From XML it
 * takes the title from android:text (it has no attributes of its own).
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

    public final TextView leftView;
    public final TextView titleView;
    public final TextView rightView;
    public OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);

        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(padding, 0, padding, 0);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(padding, 0, padding, 0);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            setTitle(array.getText(0));
            array.recycle();
        }

        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightIcon(int resId) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == leftView) {
            listener.onLeftClick(view);
        } else if (view == titleView) {
            listener.onTitleClick(view);
        } else if (view == rightView) {
            listener.onRightClick(view);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
