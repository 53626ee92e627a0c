/*
 * Typed getters and setters over the shared "config" preferences, each bound to a fixed key and
 * the application context, for login data, VIP flags, first-launch and privacy state, and a
 * per-week SOS counter. Each setter commits immediately through SharedPrefs.
 */
package app.prefs;

import com.example.locationphone.MyApplication;

import java.util.Calendar;
import java.util.Date;

public class AppSettings extends SharedPrefs{
    public static String getToken() {
        // Returns "" when no token was ever stored.
        return getString(MyApplication.getInstance(), "token", "");
    }

    public static void setToken(String token) {
        putString(MyApplication.getInstance(), "token", token);
    }
    public static void setAvatar(String avatar) {
        putString(MyApplication.getInstance(), "avaral", avatar);
    }

    public static void setName(String name) {
        putString(MyApplication.getInstance(), "name", name);
    }

    public static String getPhone() {
        return getString(MyApplication.getInstance(), "phone", "");
    }

    public static void setPhone(String phone) {
        putString(MyApplication.getInstance(), "phone", phone);
    }
    public static void setVipTime(String vipTime) {
        putString(MyApplication.getInstance(), "viptime", vipTime);
    }

    public static String getVipTime() {
        return getString(MyApplication.getInstance(), "viptime", "");
    }

    public static String getVipBig() {
        return getString(MyApplication.getInstance(), "vipbig", "");
    }

    public static boolean isVipBigFree() {
        // Only the stored string "0" counts as free; the "" default or any other value gives
        // false.
        return "0".equals(getVipBig());
    }

    public static String getVipSmall() {
        return getString(MyApplication.getInstance(), "vipsmall", "");
    }
    public static boolean isPrivacyAccepted() {
        // Defaults to false until setPrivacyAccepted stores a value.
        return getBoolean(MyApplication.getInstance(), "privacy", false);
    }
    public static void setPrivacyAccepted(boolean b) {
        putBoolean(MyApplication.getInstance(), "privacy", b);
    }
    public static boolean isVipSmallFree() {
        return "0".equals(getVipSmall());
    }
    public static boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reports a first launch until setFirstLaunch(false)
        // is called.
        return getBoolean(MyApplication.getInstance(), "isFirst", true);
    }

    public static void setFirstLaunch(boolean b) {
        putBoolean(MyApplication.getInstance(), "isFirst", b);
    }

    public static boolean isVipFree() {
        return isVipBigFree() || isVipSmallFree();
    }

    public static void setVipBig(String vipBig) {
        putString(MyApplication.getInstance(), "vipbig", vipBig);
    }

    public static void setVipSmall(String vipSmall) {
        putString(MyApplication.getInstance(), "vipsmall", vipSmall);
    }
    /**
     * Stores position as the count for the current week, under a key built from the week number
     * with Monday as first day, e.g. week 23 gives "week_23_soscount".
     */
    public static void resetWeeklySosCount(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(new Date());
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        putInt(MyApplication.getInstance(), "week_" + weekOfYear + "_soscount", position);
    }
    public static void markVipJoined() {
        putBoolean(MyApplication.getInstance(), "JoinedVipActivity", true);
    }

    public static boolean isVipJoined() {
        return getBoolean(MyApplication.getInstance(), "JoinedVipActivity", false);
    }
    public static int getWeeklySosCount() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(new Date());
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        // Reads the same week key as resetWeeklySosCount; when the week number changes the key
        // changes, so a new week starts at the default 0 without clearing anything.
        return getInt(MyApplication.getInstance(), "week_" + weekOfYear + "_soscount", 0);
    }
}
