/*
 * Tests how MyCenterFragment.refreshUserInfo reads the VIP end time and flags of a hand-made
 * profile, and whether KeFuActivity's human-agent button follows the same VIP state. An end that
 * has passed, or one in another date pattern, shows as expired; a missing end shows an unknown
 * date and empties the stored VIP time. A future end in "yyyy-MM-dd HH:mm:ss" is shown as it
 * stands, and refund opens its web page for a trial user.
 */
package com.example.locationphone.ui.home.fragment;

import static com.example.locationphone.ui.home.fragment.MyCenterTest.classOf;
import static com.example.locationphone.ui.home.fragment.MyCenterTest.dialog;
import static com.example.locationphone.ui.home.fragment.MyCenterTest.myCenter;
import static com.example.locationphone.ui.home.fragment.MyCenterTest.openMain;
import static com.example.locationphone.ui.home.fragment.MyCenterTest.openMainWithTrial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.R;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.ui.home.MainActivity;
import com.example.locationphone.ui.kefu.KeFuActivity;
import com.example.locationphone.ui.kefu.WebViewActivity;

import org.junit.Test;

import app.prefs.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Rules of the VIP end time (pattern, expiry, none) and the VIP flags. */
public class VipTimeRulesTest extends AppTestCase {

    /**
     * Builds a profile with a fixed phone and nickname and the given flags and end time; the time
     * may be null.
     */
    public static UserInfoBean profile(String smallVip, String bigVip, String time) {
        UserInfoBean bean = new UserInfoBean();
        bean.phone = "13800002901";
        bean.nickname = "用户2901";
        bean.smallVip = smallVip;
        bean.bigVip = bigVip;
        bean.time = time;
        return bean;
    }

    /** Whether KeFuActivity's human-agent button opens the web chat (else the VIP dialog shows). */
    public static boolean humanAgentOpensWebChat() {
        KeFuActivity k = start(KeFuActivity.class, new Intent());
        // The loop body is empty on purpose: each call removes one earlier start, and the loop
        // ends when the list is empty.
        while (shadowOf(k).getNextStartedActivity() != null) {
            // earlier screens' starts (permission requests) are not this button's
        }
        k.ivRenGong.performClick();
        Intent next = shadowOf(k).getNextStartedActivity();
        // When no screen was started, the VIP dialog with its tv_button must be showing instead.
        if (next == null) {
            assertNotNull(dialog(R.id.tv_button));
            return false;
        }
        assertEquals(WebViewActivity.class, classOf(next));
        return true;
    }

    @Test
    public void endPassedOrUnreadableIsExpiredAndNoEndIsUnknownDate() throws Exception {
        MyCenterFragment f = myCenter(openMain("13800002901", false), "13800002901");
        // An end in 2020 has passed: the text reads expired, the time view is hidden, and the
        // upgrade arrow shows.
        f.refreshUserInfo(profile("1", "0", "2020-01-01 08:00:00"));
        assertEquals("会员已过期", f.tvMyCenterTime.getText().toString());
        assertEquals(View.GONE, f.tvMyCenterTime.getVisibility());
        assertEquals(View.VISIBLE, f.ivVipRight.getVisibility());
        assertEquals(false, humanAgentOpensWebChat());

        // A slash-separated date counts as expired even though its year is far ahead, so only the
        // dashed pattern is read as a date.
        f.refreshUserInfo(profile("0", "1", "2099/01/01"));
        assertEquals("会员已过期", f.tvMyCenterTime.getText().toString());

        // No end at all shows the unknown-date text.
        f.refreshUserInfo(profile("0", "1", null));
        assertEquals("日期未知", f.tvMyCenterTime.getText().toString());
        assertEquals("", AppSettings.getVipTime());
        assertEquals(false, humanAgentOpensWebChat());
    }

    @Test
    public void vipEndingInTheTwelveOClockHourIsReadOnTheTwentyFourHourClock() throws Exception {
        MyCenterFragment f = myCenter(openMain("13800002902", false), "13800002902");
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where the end, one hour ahead, falls at 12:30 local time
            long end = System.currentTimeMillis() + 3600_000L;
            // end/60000 % 1440 is the minute of the UTC day, and 750 minutes is 12:30. For
            // example, an end at 03:10 UTC is minute 190, which gives an offset of 560 minutes:
            // UTC+9:20, where the end is at 12:30.
            int offset = (int) Math.floorMod(750 - (end / 60000) % 1440, 1440L);
            // Offsets above 720 are moved into the negative range so the zone stays within ±12
            // hours. For example, minute 1000 gives 1190, which becomes −250 minutes, and 1000 −
            // 250 = 750.
            TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "T"));
            // The end is formatted in the new default zone, so the hour field reads 12.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end));
            f.refreshUserInfo(profile("1", "0", time));
            // Read with a 12-hour hour field, "12:30" would mean 00:30, twelve hours earlier and
            // already past. The test expects the time shown as it stands and the VIP treated as
            // active.
            assertEquals(time, f.tvMyCenterTime.getText().toString());
            assertEquals(View.GONE, f.ivVipRight.getVisibility());
            assertEquals(true, humanAgentOpensWebChat());
        } finally {
            // Restores the default zone, which is shared by the whole JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void refundOpensItsWebPageOnlyForVip() throws Exception {
        // The trial makes this user a VIP, so refund skips the no-VIP message.
        MainActivity main = openMainWithTrial("13800002903");
        MyCenterFragment f = myCenter(main, "13800002903");
        f.tvMyAboutMe.performClick();
        assertNull(dialog(R.id.tv_message_view));
        Intent refund = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class, classOf(refund));
        // The refund page is opened by the URL passed in the "url" extra.
        assertEquals("https://second-host.example/index/index/sqtk", refund.getStringExtra("url"));
    }
}
