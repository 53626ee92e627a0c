package com.example.locationphone.base;

import com.hjq.bar.TitleBar;

import app.core.base.common.StatusBarHelper;

/**
 * Activity with a title bar and an immersive status bar; fragments take it as their host.
 */
public abstract class UIActivity extends BaseActivity {

    /**
     * Id of the screen's TitleBar, or 0 when the screen has none.
     */
    public abstract int getTitleBarId();

    /**
     * Null when getTitleBarId() is 0.
     */
    public TitleBar getTitleBar() {
        if (getTitleBarId() > 0) {
            return findViewById(getTitleBarId());
        }
        return null;
    }

    /**
     * Lays the screen under a transparent status bar, with the title bar (if any) kept below it.
     * Screens call it themselves, after their layout is set.
     */
    public void initActivity() {
        StatusBarHelper.with(this).init(this);
    }
}
