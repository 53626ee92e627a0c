package app.core.base.common;

import android.app.Activity;

import com.example.locationphone.base.UIActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 * Immersive status bar on ImmersionBar: the screen is laid under a transparent status bar.
 */
public class StatusBarHelper {

    public ImmersionBar immersionBar;

    public static StatusBarHelper with(Activity activity) {
        StatusBarHelper helper = new StatusBarHelper();
        helper.immersionBar = ImmersionBar.with(activity).transparentStatusBar();
        return helper;
    }

    /**
     * Applies the bar. The activity's title bar, if it has one, is padded so it sits below the
     * status bar.
     */
    public void init(UIActivity activity) {
        TitleBar titleBar = activity.getTitleBar();
        if (titleBar != null) {
            immersionBar.titleBar(titleBar);
        }
        immersionBar.init();
    }
}
