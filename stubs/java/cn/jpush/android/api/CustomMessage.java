package cn.jpush.android.api;

/**
 * Stand-in for JPush's custom (in-app) message (cn.jpush.android.api, not served by any
 * registry): the message text the sender pushed.
 */
public class CustomMessage {

    public String message;
}
