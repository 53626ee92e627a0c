package com.umeng.socialize.utils;

import android.app.Dialog;

/**
 * Stand-in for Umeng share's dialog helpers (com.umeng.socialize.utils, not served by any
 * registry): show or close a dialog, doing nothing for a null one or one already in that state.
 */
public class SocializeUtils {

    public static void safeShowDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
