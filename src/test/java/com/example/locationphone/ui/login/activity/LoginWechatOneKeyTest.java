/*
 * Covers the two other sign-ins of LoginActivity. WeChat login reads its profile from
 * UMShareAPI.wechatProfile. A new account without a phone opens BindPhoneActivity with the account
 * token, and after a phone is bound the same button signs in and opens MainActivity. One-key login
 * first needs mobile data on, then gets a token from PhoneNumberAuthHelper for the number in
 * simPhone, and acts only on result codes 600024 and 600000. The @Before and @After hooks reset
 * these static fields, so no test sees another's profile, SIM number or authorisations.
 */
package com.example.locationphone.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.ui.home.MainActivity;
import com.example.locationphone.ui.mycenter.activity.BindPhoneActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.prefs.AppSettings;
import stubs.server.ApiServer;

/**
 * Sign-in through the stand-ins: WeChat login and one-key login.
 */
public class LoginWechatOneKeyTest extends AppTestCase {

    @Before
    public void consentGiven() {
        // Acceptance is stored first so the consent dialog does not block the login buttons.
        AppSettings.setPrivacyAccepted(true);
        // Authorisations are kept on a shared static instance, so they are cleared here to carry
        // nothing over from an earlier test.
        UMShareAPI.instance.authorized.clear();
    }

    @After
    public void clearStandIns() {
        // A null profile is how the no-WeChat-account case is set up, so leaving one behind would
        // change later tests.
        UMShareAPI.wechatProfile = null;
        PhoneNumberAuthHelper.simPhone = null;
    }

    /**
     * uid is the openid the server stores and looks users up by, and name becomes the account
     * nickname.
     */
    public static Map<String, String> profile(String openid) {
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", openid);
        profile.put("name", "微信用户" + openid);
        profile.put("gender", "男");
        profile.put("iconurl", "https://media.example/" + openid + ".png");
        return profile;
    }

    public static ApiServer.User wechatUser(String openid) {
        // Searches the server's user list under the server's lock, the same lock the tests hold
        // around their own changes; returns null when no user has the openid.
        synchronized (server) {
            for (ApiServer.User user : server.users) {
                if (openid.equals(user.openid)) {
                    return user;
                }
            }
            return null;
        }
    }

    public static LoginActivity startLogin() {
        LoginActivity login = start(LoginActivity.class, null);
        // Idling the main looper runs startup work before any button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    public static void setMobileData(boolean on) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDataEnabled(on);
    }

    @Test
    public void wechatLoginBindsPhoneFirstThenLogsIn() throws Exception {
        UMShareAPI.wechatProfile = profile("wx-open-41");
        LoginActivity login = startLogin();

        // a new WeChat account has no phone: bindPhone "1" opens the bind screen with its token
        login.tvMyCenterLogin.performClick();
        // peek waits without consuming the intent, so the getNextStartedActivity call below can
        // still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        ApiServer.User user = wechatUser("wx-open-41");
        assertEquals(user.token, bind.getStringExtra("token"));
        assertEquals("微信用户wx-open-41", user.nickname);
        assertFalse(login.isFinishing());

        // once a phone is bound, bindPhone "0" loads the user and opens the home screen
        synchronized (server) {
            // Issues a code for the new phone and binds it on the server with that code, under the
            // lock, as the bind screen would.
            server.send("13904040041");
            server.bindPhone(user, "13904040041", server.lastCode("13904040041"));
        }
        // The same account again: now that a phone is bound, the button completes sign-in.
        login.tvMyCenterLogin.performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.token, AppSettings.getToken());
        assertEquals("13904040041", AppSettings.getPhone());
    }

    @Test
    public void wechatLoginWithoutAccountSendsNothingAndWithoutAvatarGoesOn() throws Exception {
        // no WeChat account on the device: the authorisation is cancelled
        LoginActivity login = startLogin();
        // With no profile set, authorisation is cancelled: a toast appears, and nothing is started
        // or stored.
        login.tvMyCenterLogin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消", toast());

        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AppSettings.getToken());

        // a profile without its avatar is sent on with an empty one
        Map<String, String> partial = profile("wx-open-42");
        // Without iconurl the login still goes on to the bind screen.
        partial.remove("iconurl");
        UMShareAPI.wechatProfile = partial;
        login.tvMyCenterLogin.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("微信用户wx-open-42", wechatUser("wx-open-42").nickname);
    }

    @Test
    public void oneKeyLoginWithMobileDataLogsInTheSimNumber() throws Exception {
        setMobileData(true);
        PhoneNumberAuthHelper.simPhone = "13904040051";
        LoginActivity login = startLogin();
        login.tvMyTelLogin.performClick();
        waitFor(login::isFinishing);
        // 600024 (device can log in) set up the login page before the token was asked
        assertEquals("\u2f00键登录", login.authHelper.authUIConfig.logBtnText);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.user("13904040051").token, AppSettings.getToken());
        assertEquals("13904040051", AppSettings.getPhone());
    }

    @Test
    public void oneKeyLoginNeedsMobileDataASimAndTheTokenCode() throws Exception {
        LoginActivity login = startLogin();
        // With mobile data off, the check happens before any auth helper is created.
        setMobileData(false);
        PhoneNumberAuthHelper.simPhone = "13904040052";
        login.tvMyTelLogin.performClick();
        assertEquals("移动数据没有开启！", toast());
        assertNull(login.authHelper);

        // no SIM: the SDK fails, nothing is sent
        setMobileData(true);
        PhoneNumberAuthHelper.simPhone = null;
        // With no SIM number the helper is created but the page is never configured, so
        // authUIConfig stays null.
        login.tvMyTelLogin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(login.authHelper);
        assertNull(login.authHelper.authUIConfig);

        // an answer other than 600024 / 600000 is left alone
        login.tokenListener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"唤起授权页成功\",\"token\":\"onekey:13900000052\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep and second idle give any background request time to post back, so the checks
        // below would catch a late sign-in.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(login.authHelper.authUIConfig);
        assertNull(server.user("13904040052"));
        assertEquals("", AppSettings.getToken());
        assertTrue(!login.isFinishing());
    }
}
