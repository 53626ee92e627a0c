package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class MapNavigator {

    /**
     * Opens route planning to latLng ({latitude, longitude}) in the AMap app. The coordinates
     * come from the map page and are taken as already in AMap's system (dev=0). Without the app a
     * toast says so.
     */
    public static void navigateAmap(Activity activity, double[] latLng) {
        Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + latLng[0] + "&dlon=" + latLng[1] + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.autonavi.minimap");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // May be called from the page's script thread, so the toast goes to the UI thread.
            activity.runOnUiThread(() -> ToastUtil.showToast("请先安装高德地图"));
        }
    }
}
