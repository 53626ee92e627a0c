/*
 * Robolectric tests of how the splash screen routes by the stored session. With no token it starts
 * LoginActivity and finishes itself. With a token and phone in AppSettings it starts MainActivity
 * and sets the push alias to the phone.
 */
package com.example.locationphone.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.prefs.AppSettings;
import cn.jpush.android.api.JPushInterface;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void withoutTokenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper one simulated second, so any posted or delayed navigation has
        // run before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void withTokenOpensMainAndSetsAlias() {
        AppSettings.setToken("t1");
        AppSettings.setPhone("13800000001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The alias is read from a static field of JPushInterface, and it must equal the phone
        // stored before the splash was built.
        assertEquals("13800000001", JPushInterface.alias);
    }
}
