package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the mobile data switch is on (whatever network is in use now).
     */
    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return manager.isDataEnabled();
        }
        // Before API 26 the switch is only readable through the hidden getDataEnabled.
        try {
            return (Boolean) TelephonyManager.class.getMethod("getDataEnabled").invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }
}
