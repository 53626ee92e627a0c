/*
 * Receives JPush events and forwards their JSON text to the screen on top. A custom message is
 * parsed and forwarded only when a token is stored and the message's target equals the stored
 * phone. Notification extras are forwarded without that check. dispatchMessage reads the top
 * activity from the application, retries in 1000 ms steps while the splash or login screen is
 * showing, and hands the text to a BaseActivity's handleEventJson on the main thread.
 */
package com.example.locationphone.push;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import app.prefs.AppSettings;
import com.example.locationphone.MyApplication;
import com.example.locationphone.base.BaseActivity;
import com.example.locationphone.ui.home.SplashActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;

import org.json.JSONObject;

public class JPushReceiver extends JPushMessageReceiver {

    /**
     * Bound to the main looper, so the delayed retries and handleEventJson run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);

        try {
            JSONObject jsonObject = new JSONObject(customMessage.message);
            String phone = AppSettings.getPhone();
            if (!TextUtils.isEmpty(AppSettings.getToken()) && phone.equals(jsonObject.getString("target"))) {
                dispatchMessage(customMessage.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        Log.i("wwwwwww", "消息: " + customMessage.message);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        dispatchMessage(message.notificationExtras);
    }

    public final void dispatchMessage(String message) {

        if (message == null) return;
        // A null top activity, or one that is not a BaseActivity, matches neither branch, and the
        // message is dropped.
        Activity activity = MyApplication.getInstance().getTopActivity();
        // Retry later while the splash or login screen is still on top
        if (activity instanceof SplashActivity || activity instanceof LoginActivity) {
            handler.postDelayed(() -> dispatchMessage(message), 1000);
        } else if (activity instanceof BaseActivity) {
            handler.post(() -> ((BaseActivity) activity).handleEventJson(message));
        }
    }
}
