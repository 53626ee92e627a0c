package com.open.hule.library.update;

import android.app.Activity;
import android.os.Looper;

import com.open.hule.library.entity.AppUpdate;

/**
 * Stand-in for the app-update library's UpdateManager (com.open.hule.library, not served by any
 * registry). The library itself shows its dialog and downloads the APK; here the hand-over is
 * the end: startUpdate keeps the request in lastUpdate, where a run or a test reads it. Like the
 * library's dialog, it must be called on the main thread.
 */
public class UpdateManager {

    public static volatile AppUpdate lastUpdate;

    public void startUpdate(Activity activity, AppUpdate update) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("the update dialog can only be shown on the main thread");
        }
        lastUpdate = update;
    }
}
