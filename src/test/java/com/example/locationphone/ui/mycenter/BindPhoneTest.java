/*
 * Tests BindPhoneActivity, opened with a token extra for a server account that has no phone.
 * Requesting a code and submitting it binds the phone on the server, saves the token and phone,
 * and opens MainActivity. An empty phone or an empty code is refused on the device. A malformed
 * number and an unissued code are refused only by the server, which leaves the user unbound and no
 * token saved.
 */
package com.example.locationphone.ui.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.MyApplication;
import com.example.locationphone.ui.home.MainActivity;
import com.example.locationphone.ui.mycenter.activity.BindPhoneActivity;

import org.junit.Test;

import app.prefs.AppSettings;
import stubs.server.ApiServer;

/** Binding a phone to an account signed in without one (WeChat). */
public class BindPhoneTest extends AppTestCase {

    static BindPhoneActivity open(String token) {
        // The account token travels only as this extra; nothing is saved in AppSettings
        // beforehand.
        Intent intent = new Intent(MyApplication.getInstance(), BindPhoneActivity.class).putExtra("token", token);
        return start(BindPhoneActivity.class, intent);
    }

    static ApiServer.User wechatUser() {
        synchronized (server) {
            // Creates a server user with no phone and gives it an openid built from its id, the
            // shape a WeChat sign-up leaves.
            ApiServer.User user = server.newUser(null);
            user.openid = "openid-" + user.id;
            return user;
        }
    }

    @Test
    public void codeThenSubmitBindsAndOpensMain() throws Exception {
        ApiServer.User user = wechatUser();
        String phone = "13822220001";
        BindPhoneActivity bind = open(user.token);
        bind.etPhone.setText(phone);
        bind.tvSendVertifyCode.performClick();
        waitFor(() -> "发送验证码成功".equals(toast()));
        assertTrue(bind.tvSendVertifyCode.getText().toString().matches("\\d+秒后重新获取"));

        // Uses the code the server issued for this phone.
        bind.etVertifyCode.setText(server.lastCode(phone));
        bind.tvSumbit.performClick();
        waitFor(() -> bind.isFinishing());
        // user is the server's own record, so the bound phone shows on it directly.
        assertEquals(phone, user.phone);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.token, AppSettings.getToken());
        assertEquals(phone, AppSettings.getPhone());
    }

    @Test
    public void refusals() throws Exception {
        ApiServer.User user = wechatUser();
        String phone = "13822220002";
        BindPhoneActivity bind = open(user.token);
        bind.tvSendVertifyCode.performClick();
        assertEquals("电话号码不能为空", toast());
        bind.tvSumbit.performClick();
        // Submit checks the phone before the code, so with both empty the phone message shows.
        assertEquals("电话号码不能为空", toast());
        bind.etPhone.setText(phone);
        bind.tvSumbit.performClick();
        assertEquals("验证码不能为空", toast());

        // no format check here: the server refuses the number; then a code the server did not issue
        bind.etPhone.setText("12345");
        bind.tvSendVertifyCode.performClick();
        waitFor(() -> "手机号不正确".equals(toast()));
        bind.etPhone.setText(phone);
        bind.etVertifyCode.setText("000000");
        bind.tvSumbit.performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // After the refused steps, the server record has no phone and the token is still unsaved.
        assertNull(user.phone);
        assertFalse(bind.isFinishing());
        assertEquals("", AppSettings.getToken());
    }
}
