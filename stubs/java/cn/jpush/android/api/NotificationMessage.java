package cn.jpush.android.api;

/**
 * Stand-in for JPush's notification message (cn.jpush.android.api, not served by any registry):
 * the extras JSON the sender attached to the notification.
 */
public class NotificationMessage {

    public String notificationExtras;
}
