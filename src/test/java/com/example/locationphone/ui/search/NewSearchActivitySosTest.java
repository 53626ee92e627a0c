/*
 * Tests the SOS type (5) of NewSearchActivity. fix feeds a GPS location through LocationUtil's
 * listener so the screen knows the user's position, and search sends the SOS to another number.
 * The server's per-user sos list, together with the weekly count in AppSettings, shows what was
 * sent and what was counted. Refusals must leave both at zero. Users without the big plan stop at
 * three a week, while a trial big VIP's sends are not counted. weeklyKey pins the SharedPrefs key
 * that holds the count.
 */
package com.example.locationphone.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.prefs.AppSettings;
import app.prefs.SharedPrefs;
import app.util.LocationUtil;
import stubs.server.ApiServer;

public class NewSearchActivitySosTest extends SearchTestCase {

    /** A fix from the device's location service, through LocationUtil's listener. */
    public static void fix(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and initLocation runs before restartLocation, so LocationUtil
        // is listening when the simulated fix arrives.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUtil.initLocation(app);
        LocationUtil.restartLocation();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper delivers the location callback before the caller searches.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int sent(String phone) {
        // Counts the SOS records the server keeps for the sender, meaning what arrived rather than
        // what was counted locally.
        return server.user(phone).sos.size();
    }

    /** With a fix and another valid number the SOS reaches the server and the "sent" dialog shows. */
    @Test
    public void sosIsSentWithTheFix() throws Exception {
        signedIn("13600000151");
        fix(31.23, 121.47);
        NewSearchActivity activity = open(5, "SOS求助好友");
        assertEquals("发送求救信息", activity.tvSearch.getText().toString());
        search(activity, "13900000151");
        // The weekly-count toast is read right after the search, while the "sent" dialog is polled
        // for because it waits on the server.
        assertEquals("SOS每周可以使用3次，本周已经使用1次", toast());
        waitFor(() -> dialogText() != null);
        assertEquals("成功向对方发送你的位置！", dialogText());
        ApiServer.Sos sos = server.user("13600000151").sos.get(0);
        assertEquals("13900000151", sos.mobile);
        assertEquals(31.23, sos.lat, 1e-9);
        assertEquals(121.47, sos.lng, 1e-9);
    }

    /** No fix, a bad number and the own number are refused before anything is counted or sent. */
    @Test
    public void noFixBadAndOwnNumberAreRefused() throws Exception {
        signedIn("13600000152");
        NewSearchActivity activity = open(5, "SOS求助好友");
        search(activity, "13900000152");
        // Without a fix the refusal is a dialog, not a toast. The later checks come after a fix so
        // they reach the number rules.
        assertEquals("没有定位到你的位置哦，请检查手机定位有没有开启以及App是否具有定位权限，然后重试。", dialogText());
        fix(31.23, 121.47);
        search(activity, "1390000015");
        assertEquals("请输入正确的电话号码", toast());
        search(activity, "13600000152");
        assertEquals("无法求助自己哦，输入别的手机号试试吧", toast());
        // Neither the local count nor the server's list moved, so every refusal happened before
        // counting and sending.
        assertEquals(0, AppSettings.getWeeklySosCount());
        assertEquals(0, sent("13600000152"));
    }

    /** Without the big plan at most 3 SOS a week; the big plan (trial) is not counted. */
    @Test
    public void weeklyLimitForNonBigVip() throws Exception {
        signedIn("13600000153");
        fix(31.23, 121.47);
        NewSearchActivity activity = open(5, "SOS求助好友");
        for (int i = 1; i <= 3; i++) {
            search(activity, "13900000153");
            assertEquals("SOS每周可以使用3次，本周已经使用" + i + "次", toast());
            // The lambda needs an effectively final copy of i.
            int n = i;
            waitFor(() -> sent("13600000153") == n);
        }
        // The fourth SOS is refused with the limit toast. The local count and the server's list
        // both stay at 3.
        search(activity, "13900000153");
        assertEquals("SOS每周可以使用3次，本周次数已用完，下周再来试试吧", toast());
        assertEquals(3, AppSettings.getWeeklySosCount());
        assertEquals(3, sent("13600000153"));

        trialVip("13600000154");
        NewSearchActivity big = open(5, "SOS求助好友");
        for (int i = 1; i <= 4; i++) {
            search(big, "13900000154");
            int n = i;
            waitFor(() -> sent("13600000154") == n);
        }
        // The weekly count lives in this device's settings and still holds 3 from the first user.
        // The big VIP's four sends all reached the server without raising it.
        assertEquals(3, AppSettings.getWeeklySosCount());
    }

    /** The weekly count lives under "week_<week of year, weeks from Monday>_soscount". */
    @Test
    public void weeklyKey() {
        Calendar calendar = Calendar.getInstance();
        // Weeks start on Monday here, so around a Sunday this week number can differ from a
        // Sunday-first calendar's.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, AppSettings.getWeeklySosCount());
        AppSettings.resetWeeklySosCount(2);
        assertEquals(2, SharedPrefs.getInt(context, "week_" + week + "_soscount", -1));
        assertEquals(2, AppSettings.getWeeklySosCount());
        // week % 52 + 1 is the next week's number, wrapping at the end of the year (10 gives 11,
        // 52 gives 1). A value stored under that key must not change the current week's count.
        SharedPrefs.putInt(context, "week_" + (week % 52 + 1) + "_soscount", 7);
        assertEquals(2, AppSettings.getWeeklySosCount());
    }
}
