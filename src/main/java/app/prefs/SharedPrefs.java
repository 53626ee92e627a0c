/*
 * Wraps one SharedPreferences file named "config" in private mode with static get and put helpers;
 * every put commits synchronously and discards the returned result.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.locationphone.MyApplication;

public abstract class SharedPrefs {
    public static SharedPreferences prefs;
    /**
     * The first context passed opens the file and the instance is kept in a static field, so later
     * calls ignore their context argument.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return prefs;
    }

    public static void clearAll() {
        // Clears every key in the file, including the token and all settings AppSettings keeps.
        getPrefs(MyApplication.getInstance()).edit().clear().commit();
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }
}
