package app.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.ColorRes;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarUtil {

    /**
     * transparent lays the screen under a see-through status bar; otherwise the bar takes
     * colorRes. darkFont gives dark status-bar icons, for light backgrounds.
     */
    public static void setStatusBar(Activity activity, boolean transparent, boolean darkFont, @ColorRes int colorRes) {
        ImmersionBar bar = ImmersionBar.with(activity).statusBarDarkFont(darkFont);
        if (transparent) {
            bar.transparentStatusBar();
        } else {
            bar.statusBarColor(colorRes);
        }
        bar.init();
    }

    public static int getStatusBarHeight(Context context) {
        return ImmersionBar.getStatusBarHeight(context);
    }
}
