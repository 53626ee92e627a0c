/*
 * Tests the home screen. startMain signs a phone in, stores the token and launches MainActivity
 * with or without the vipActivity trial flag. The helpers find a showing dialog by a view it
 * holds, check whether a fragment is visible, and read the map page's last loaded URL. The tests
 * cover tab switching, the double Back exit (NoExit turns System.exit into ExitCalled), the
 * one-time trial offer, the update download with its certificate check and install intent, and
 * location permission leading to map updates. The After method resets the server's version and APK
 * bytes, which the update test changes.
 */
package com.example.locationphone.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.Permission;

import app.prefs.AppSettings;
import app.ui.dialog.InfoDialog;
import app.util.LocationUtil;

/**
 * Home screen: tabs and double Back, new-user trial, update check, permissions and location
 * fixes.
 */
public class MainActivityTabsTrialUpdateTest extends AppTestCase {

    /**
     * The server is reset to this version after each test; the update test sets a higher one to
     * get the update dialog.
     */
    public static final String VERSION = "1.0.0";

    /**
     * Without this reset, a later test would start against the update test's version and APK
     * bytes.
     */
    @After
    public void restoreServer() {
        server.setVersion(VERSION);
        server.setApk("stand-in APK file, not signed".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Idling the main looper runs the work posted during launch, such as fragment transactions and
     * dialogs, before the activity is returned.
     */
    public static MainActivity startMain(String phone, boolean trial) {
        AppSettings.setToken(server.signIn(phone));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("vipActivity", trial);
        MainActivity main = start(MainActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The showing dialog that holds the view, or null. */
    public static Dialog shownDialogWith(int viewId) {
        // The shadow's list keeps dismissed dialogs too, so isShowing filters them out; the first
        // match in list order wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    public static boolean shown(Fragment fragment) {
        // Tabs are switched by hiding and showing, so a fragment counts as shown only when it is
        // both added and not hidden.
        return fragment.isAdded() && !fragment.isHidden();
    }

    /** What the map page (X5 view over the system WebView) was handed last. */
    public static String lastUrl(WebView webView) {
        // getView gives the underlying android.webkit.WebView, whose shadow records the last URL
        // loaded, javascript: URLs included.
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void opensOnSearchAndSwitchesTabs() throws Exception {
        MainActivity main = startMain("13804040081", false);
        // Launch opens on the search tab, which is also currentFragment.
        assertSame(main.searchFragment, main.currentFragment);
        assertTrue(shown(main.searchFragment));
        assertTrue(main.locationFragment.isHidden());
        // no trial offer without the flag
        assertNull(shownDialogWith(R.id.tv_message_confirm));

        main.rbtHomeMycenter.performClick();
        // The looper is idled after each click so the hide and show transaction has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main.myCenterFragment));
        assertTrue(main.searchFragment.isHidden());

        main.layoutCenter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main.locationFragment));
        assertTrue(main.myCenterFragment.isHidden());
        // Moving to the map tab leaves the my-center radio button unchecked.
        assertFalse(main.rbtHomeMycenter.isChecked());

        main.rbtHomeSearch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main.searchFragment));
        assertTrue(main.locationFragment.isHidden());
    }

    /**
     * It is unchecked, so it propagates out of onKeyDown and reaches the test's catch.
     */
    public static class ExitCalled extends SecurityException {
    }

    /** Turns System.exit into an exception the test can catch. */
    public static class NoExit extends SecurityManager {
        /**
         * Both permission checks pass everything, so while this manager is installed it blocks
         * nothing but exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            throw new ExitCalled();
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain("13804040082", false);
        // One ACTION_DOWN Back event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the hint; the activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回键退出", toast());
        assertFalse(main.isFinishing());

        // the last press lies 2 s back: the window is over, the hint shows again
        main.lastBackPressTime = System.currentTimeMillis() - 2000;
        // A gap of 2000 ms counts as outside the window, and the 1500 ms below counts as inside.
        // The reset is needed because the hint text is the same as the first press's, so a stale
        // toast would pass the check.
        org.robolectric.shadows.ShadowToast.reset();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回键退出", toast());

        // a press within the window ends the process
        main.lastBackPressTime = System.currentTimeMillis() - 1500;
        // The previous manager is put back in finally, so exit is not blocked after this test.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        boolean exited = false;
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (ExitCalled e) {
            exited = true;
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited);
    }

    @Test
    public void trialOfferGrantsOneDayVip() throws Exception {
        MainActivity main = startMain("13804040083", true);
        // With the flag set, the offer appears as a dialog, found by its confirm view.
        Dialog offer = shownDialogWith(R.id.tv_message_confirm);
        assertNotNull(offer);
        assertEquals("立即领取", ((TextView) offer.findViewById(R.id.tv_message_confirm)).getText().toString());
        offer.findViewById(R.id.tv_message_confirm).performClick();
        // The claim succeeds: the dialog closes, the server marks the user as VIP, the stored VIP
        // time is the server's end date in the server's format, and vipBig is 0.
        waitFor(() -> "领取成功".equals(toast()));
        assertFalse(offer.isShowing());
        assertTrue(server.user("13804040083").isVip());
        assertEquals(stubs.server.ApiServer.format(server.user("13804040083").getVipEnd()), AppSettings.getVipTime());
        assertEquals("0", AppSettings.getVipBig());

        // the trial is given once: a second claim reports the server's refusal
        main.presenter.loadToken();
        // loadToken above runs the claim again, and the server's refusal message is toasted.
        waitFor(() -> "您已领取过新用户会员".equals(toast()));
    }

    @Test
    public void updateCheckDownloadsChecksSignatureAndInstalls() throws Exception {
        // Set before launch, so the update check at start sees a newer version and shows the
        // update dialog.
        server.setVersion("2.0.0");
        MainActivity main = startMain("13804040084", false);
        waitFor(() -> shownDialogWith(R.id.tv_info_action_view) != null);
        InfoDialog dialog = (InfoDialog) shownDialogWith(R.id.tv_info_action_view);
        // The subtitle is the version with a v prefix, and the close button is hidden.
        assertEquals("v2.0.0", dialog.getSubtitleView().getText().toString());
        assertEquals(View.GONE, dialog.closeButton.getVisibility());

        // the download fails (the host answers 404): the dialog says so and takes the user's next tap
        System.setProperty("locationphone.download.base", server.baseUrl + "/missing");
        // Downloads go to the base with the missing path, which the server answers with 404; the
        // finally block points the base back at the server root.
        try {
            tap(dialog.actionButton);
            assertEquals("开始下载请稍等...", toast());
            waitFor(() -> "下载失败,请稍后重试".equals(dialog.actionButton.getText().toString()));
        } finally {
            System.setProperty("locationphone.download.base", server.baseUrl);
        }

        // the served file is no APK of this app: deleted, and the dialog says so
        ShadowToast.reset();
        // The toast was reset just before, so this check sees only this tap's toast.
        tap(dialog.actionButton);
        assertEquals("开始下载请稍等...", toast());
        // downloading turns false when the attempt ends, and by then the file has been checked.
        waitFor(() -> !main.downloading);
        assertEquals("下载失败,请稍后重试", dialog.actionButton.getText().toString());
        // The downloaded file failed the check, so it has been deleted, and the dialog stays open
        // for another try.
        assertFalse(MainActivity.buildApkFile().exists());
        assertTrue(dialog.isShowing());

        // an APK of this package with this app's certificate is installed
        byte[] apk = "signed APK of the new version".getBytes(StandardCharsets.UTF_8);
        // The server now serves these bytes, and they are compared with the saved file below.
        server.setApk(apk);
        Signature[] certificate = {new Signature(new byte[]{1, 2, 3, 4})};
        PackageManager pm = main.getPackageManager();
        // The installed package and the archive at the download path get the same certificate and
        // package name, so the next download passes the check.
        shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).signatures = certificate;
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = certificate;
        shadowOf(pm).setPackageArchiveInfo(MainActivity.buildApkFile().getAbsolutePath(), archive);
        // Cleared so that the next started intent is the installer.
        shadowOf(main).clearNextStartedActivities();

        tap(dialog.actionButton);
        waitFor(() -> !main.downloading);
        // This time the dialog closes, and the saved file holds exactly the served bytes.
        assertFalse(dialog.isShowing());
        assertEquals(new String(apk, StandardCharsets.UTF_8),
                new String(java.nio.file.Files.readAllBytes(MainActivity.buildApkFile().toPath()), StandardCharsets.UTF_8));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI of the app's file provider, with the APK MIME
        // type.
        assertEquals("content://com.example.locationphone.MyFileProvider/download/xingkongdingwei.apk", install.getData().toString());
    }

    @Test
    public void grantedLocationStartsFixesThatReachTheMapPage() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before launch so the location fixes can start once permission is granted.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = startMain("13804040085", false);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Launch requests these five permissions in this order; indexes 0 and 1, the two location
        // permissions, are the ones granted below.
        assertEquals(java.util.Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), java.util.Arrays.asList(request.requestedPermissions));

        // They are also granted on the application shadow, so permission checks made by the app
        // agree with the results passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int[] results = new int[request.requestedPermissions.length];
        // Every other result is denied, so only location is granted.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        results[0] = PackageManager.PERMISSION_GRANTED;
        results[1] = PackageManager.PERMISSION_GRANTED;
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        // The result handler has set up LocationUtil's location manager.
        assertNotNull(LocationUtil.locationManager);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The fix reaches the map page as a setLatLng call with latitude first, the reverse of the
        // history rows' order.
        assertEquals("javascript:setLatLng(31.2, 121.5);", lastUrl(main.locationFragment.webView));
    }
}
