package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Stand-in for JPush's client API (cn.jpush.android.api.JPushInterface, not served by any
 * registry). The push service is not rebuilt: init and setAlias record what the app asked for
 * (initialized, alias, aliasSequence), and deliverMessage / deliverNotification play the
 * service's part, handing a pushed message to the app's own JPushMessageReceiver (the receivers
 * declared in the manifest).
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static volatile boolean initialized;
    public static volatile String alias;
    public static volatile int aliasSequence;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.aliasSequence = sequence;
        JPushInterface.alias = alias;
    }

    /**
     * Pushes a custom message: the receiver's onMessage gets it.
     */
    public static void deliverMessage(Context context, String message) {
        deliver(context, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message));
    }

    /**
     * Pushes a notification with these extras: the receiver's onNotifyMessageArrived gets it.
     */
    public static void deliverNotification(Context context, String extras) {
        deliver(context, new Intent(ACTION_NOTIFICATION_RECEIVED).putExtra(EXTRA_EXTRA, extras));
    }

    /**
     * Calls onReceive of every JPushMessageReceiver the app's manifest declares.
     */
    public static void deliver(Context context, Intent intent) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> type = Class.forName(receiver.name);
                if (JPushMessageReceiver.class.isAssignableFrom(type)) {
                    ((JPushMessageReceiver) type.newInstance()).onReceive(context, intent);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("JPush stand-in could not deliver " + intent, e);
        }
    }
}
