/*
 * Tests phone-code login in LoginActivity. Requesting a code starts a 60 s countdown on the
 * button. Submitting the issued code with the agreement ticked saves token, phone and VIP level,
 * sets the push alias to the phone and opens MainActivity. Empty phone, malformed number, empty
 * code and unticked agreement are refused on the device, while an unissued code is refused by the
 * server. onUserInfoLoaded is then called directly to pin down when the vipActivity extra is true,
 * and isPhoneValid is checked against number prefixes.
 */
package com.example.locationphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.ui.home.MainActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.prefs.AppSettings;
import app.prefs.SharedPrefs;
import cn.jpush.android.api.JPushInterface;

/** Phone login with its refusals, and the new-user trial flag rules. */
public class PhoneLoginTest extends AppTestCase {
    /**
     * Opened fresh by open() before each test, with privacy already accepted so no consent dialog
     * covers the form.
     */
    LoginActivity login;

    @Before
    public void open() {
        AppSettings.setPrivacyAccepted(true);
        login = start(LoginActivity.class, null);
    }

    @Test
    public void codeThenLoginOpensMainWithTrialFlag() throws Exception {
        String phone = "13811110001";
        login.etPhone.setText(phone);
        login.tvSendVertifyCode.performClick();
        waitFor(() -> "发送验证码成功".equals(toast()));
        // While counting down, the button shows the seconds left and ignores clicks.
        assertTrue(login.tvSendVertifyCode.getText().toString().matches("\\d+秒后重新获取"));
        assertFalse(login.tvSendVertifyCode.isClickable());

        // lastCode returns the code the server issued; after this login it is null (checked
        // below), so a code works once.
        login.etVertifyCode.setText(server.lastCode(phone));
        login.cbLoginAgree.setChecked(true);
        login.tvSumbit.performClick();
        waitFor(() -> login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The user was created moments ago by this login, so the trial flag is on.
        assertTrue(main.getBooleanExtra("vipActivity", false));
        assertEquals(server.user(phone).token, AppSettings.getToken());
        assertEquals(phone, AppSettings.getPhone());
        assertEquals("1", AppSettings.getVipBig());
        assertEquals(phone, JPushInterface.alias);
        assertNull(server.lastCode(phone));
        // the calls are logged, the token that their headers and answers carry is not
        assertFalse(ShadowLog.getLogsForTag("http").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("http")) {
            assertFalse(item.msg, item.msg.contains(AppSettings.getToken()));
        }
    }

    @Test
    public void refusals() throws Exception {
        String phone = "13811110002";
        login.tvSendVertifyCode.performClick();
        assertEquals("电话号码不能为空", toast());
        // A number starting 120 fails the local rule, so no code is requested and the button keeps
        // its label.
        login.etPhone.setText("12011110002");
        login.tvSendVertifyCode.performClick();
        assertEquals("手机号不正确", toast());
        assertEquals("获取验证码", login.tvSendVertifyCode.getText().toString());
        assertNull(server.lastCode("12011110002"));

        login.etPhone.setText("");
        login.tvSumbit.performClick();
        assertEquals("电话号码不能为空", toast());
        login.etPhone.setText(phone);
        login.tvSumbit.performClick();
        assertEquals("验证码不能为空", toast());
        login.etVertifyCode.setText("123456");
        login.tvSumbit.performClick();
        // Phone and code are present but the agreement box is unticked, so the check happens
        // before any request.
        assertEquals("请查看隐私条款和服务协议", toast());

        // a code the server did not issue is refused by the server
        login.cbLoginAgree.setChecked(true);
        login.tvSumbit.performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // A refused login stores no token, and the server creates no user for the phone.
        assertEquals("", AppSettings.getToken());
        assertNull(server.user(phone));
        assertFalse(login.isFinishing());

        // the countdown gives the button back after 60 s
        login.etPhone.setText(phone);
        login.tvSendVertifyCode.performClick();
        waitFor(() -> server.lastCode(phone) != null);
        // Advancing the main looper by 61 s runs the whole 60 s countdown with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", login.tvSendVertifyCode.getText().toString());
        assertTrue(login.tvSendVertifyCode.isClickable());
    }

    /**
     * Builds just the fields the trial rule reads; createtime is in seconds, like now in
     * trialFlagRules.
     */
    static UserInfoBean info(int vipActivity, String bigVip, long createtime) {
        UserInfoBean bean = new UserInfoBean();
        bean.phone = "13811110003";
        bean.vipActivity = vipActivity;
        bean.bigVip = bigVip;
        bean.createtime = createtime;
        return bean;
    }

    /**
     * Passes the bean with token "tok" to the login callback and returns the vipActivity extra of
     * the MainActivity intent it starts; that intent is consumed.
     */
    boolean trialFlag(UserInfoBean bean) {
        login.onUserInfoLoaded(bean, "tok");
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main.getBooleanExtra("vipActivity", false);
    }

    /** The flag needs vipActivity 1, bigVip not "0", not joined on this install, sign-up within a day. */
    @Test
    public void trialFlagRules() {
        long now = System.currentTimeMillis() / 1000;
        // Traced in order: vipActivity 0 fails; bigVip "0" fails and leaves the install not
        // joined; a sign-up 86 410 s ago fails on age but marks the install joined; after that
        // even a fresh sign-up fails.
        assertFalse(trialFlag(info(0, "1", now)));
        assertFalse(trialFlag(info(1, "0", now)));
        assertFalse(AppSettings.isVipJoined());
        assertFalse(trialFlag(info(1, "1", now - 24 * 60 * 60 - 10)));
        assertTrue(AppSettings.isVipJoined());
        assertFalse(trialFlag(info(1, "1", now)));

        // Clearing all preferences forgets the joined mark, so a sign-up 60 s ago qualifies, and
        // the callback's token, phone and VIP level are stored.
        SharedPrefs.clearAll();
        assertTrue(trialFlag(info(1, "1", now - 60)));
        assertEquals("tok", AppSettings.getToken());
        assertEquals("13811110003", AppSettings.getPhone());
        assertEquals("1", AppSettings.getVipBig());
    }

    @Test
    public void phoneNumberRule() {
        // Accepted: prefixes 130, 140, 149, 153, 155, 167, 172, 178, 180, 191 and 199, each with
        // 11 digits.
        for (String ok : new String[]{"13012345678", "14012345678", "14912345678", "15312345678", "15512345678",
                "16712345678", "17212345678", "17812345678", "18012345678", "19112345678", "19912345678"}) {
            assertTrue(ok, login.isPhoneValid(ok));
        }
        // Refused: prefixes 141, 154, 165, 171, 179, 190 and 120, ten or twelve digits, a letter,
        // and a leading space, which is not trimmed.
        for (String bad : new String[]{"14112345678", "15412345678", "16512345678", "17112345678", "17912345678",
                "19012345678", "12012345678", "1381234567", "138123456789", "1381234567a", " 13812345678"}) {
            assertFalse(bad, login.isPhoneValid(bad));
        }
    }
}
