package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the TitleBar library's click listener (com.hjq.bar, not served by any registry):
 * the three parts of the bar report their clicks here.
 */
public interface OnTitleBarListener {

    void onLeftClick(View view);

    void onTitleClick(View view);

    void onRightClick(View view);
}
