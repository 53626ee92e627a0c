package com.example.locationphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.prefs.SharedPrefs;
import app.util.LocationUtil;
import stubs.server.ApiServer;

/**
 * Base of the app's tests: the API server stand-in runs once per JVM on 127.0.0.1 and the app's
 * settings point at it; every test starts with empty preferences and no device location.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static ApiServer server;
    /** Exceptions that escaped a thread (an OkHttp callback, say); on a phone each ends the app. */
    public static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = new ApiServer();
            String url = server.start();
            System.setProperty("locationphone.api.base", url);
            System.setProperty("locationphone.download.base", url);
        }
        return server;
    }

    @Before
    public void startServer() throws Exception {
        server();
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        SharedPrefs.prefs = null;
        SharedPrefs.clearAll();
        // No device fix, location updates or listeners carried over from another test.
        LocationUtil.destroyLocation();
        LocationUtil.latitude = 0;
        LocationUtil.longitude = 0;
        LocationUtil.listeners.clear();
    }

    @After
    public void noCrash() {
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp/Rx threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while: time for an answer that changes nothing on screen to arrive. */
    public static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity the given one started last, as the host would create it. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger tap on the middle of the view, given to its window as the screen would: whatever lies on top there takes it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
