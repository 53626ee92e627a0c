package com.example.locationphone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import app.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    public static MyApplication instance;

    /**
     * Live activities in the order they were created; the last one is the top screen.
     */
    public final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        // Push starts here only once the privacy terms were accepted; before that LoginActivity
        // starts it when the user agrees.
        if (AppSettings.isPrivacyAccepted()) {
            initJPush();
        }
    }

    public void initJPush() {
        JPushInterface.init(this);
    }

    /**
     * The most recently created activity that is not destroyed yet, or null when there is none.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
