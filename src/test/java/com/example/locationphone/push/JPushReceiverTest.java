/*
 * Checks that pushed payloads end up in the message dialog of the screen on top. shownMessage
 * reads the text of the dialog that holds tv_message_view. A custom message shows only when its
 * target matches the stored phone and a token is stored. A notification delivered while
 * SplashActivity is on top shows nothing until MainActivity has started.
 */
package com.example.locationphone.push;

import static com.example.locationphone.ui.home.fragment.MyCenterTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.R;
import com.example.locationphone.ui.home.MainActivity;
import com.example.locationphone.ui.home.SplashActivity;

import org.junit.Test;

import java.time.Duration;

import app.prefs.AppSettings;
import cn.jpush.android.api.JPushInterface;

/** Pushed messages reach the top screen's handleEventJson. */
public class JPushReceiverTest extends AppTestCase {

    /**
     * Returns null when no dialog holds the message view, which lets the tests assert that nothing
     * was shown.
     */
    public static String shownMessage() {
        return dialog(R.id.tv_message_view) == null ? null
                : ((TextView) dialog(R.id.tv_message_view).findViewById(R.id.tv_message_view)).getText().toString();
    }

    @Test
    public void customMessageForTheStoredPhoneReachesTheTopScreen() throws Exception {
        AppSettings.setToken(server.signIn("13800003201"));
        AppSettings.setPhone("13800003201");
        MainActivity main = start(MainActivity.class, new Intent());
        // The target is a different number from the stored phone, so nothing may show.
        JPushInterface.deliverMessage(main, "{\"target\":\"13900000000\",\"msg\":\"别人的消息\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownMessage());
        String token = AppSettings.getToken();
        // The token is emptied but the phone is kept: the next message names the stored phone yet
        // must not show. The token is put back afterwards.
        AppSettings.setToken("");
        JPushInterface.deliverMessage(main, "{\"target\":\"13800003201\",\"msg\":\"未登录时的消息\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownMessage());
        AppSettings.setToken(token);
        // With both a token and a matching target, the msg field is what the dialog shows.
        JPushInterface.deliverMessage(main, "{\"target\":\"13800003201\",\"msg\":\"好友已同意授权\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("好友已同意授权", shownMessage());
    }

    @Test
    public void notificationWaitsWhileSplashIsOnTop() throws Exception {
        AppSettings.setToken(server.signIn("13800003202"));
        AppSettings.setPhone("13800003202");
        SplashActivity splash = start(SplashActivity.class, new Intent());
        JPushInterface.deliverNotification(splash, "{\"msg\":\"系统通知\"}");
        // 2.5 s of looper time on the splash screen still shows nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shownMessage());
        start(MainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After MainActivity starts, the notification delivered earlier is shown.
        assertEquals("系统通知", shownMessage());
    }
}
