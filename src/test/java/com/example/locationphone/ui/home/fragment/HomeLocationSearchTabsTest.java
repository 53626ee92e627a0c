/*
 * Robolectric tests of MainActivity's location and search tabs, run against the shared stub server
 * from AppTestCase. Static helpers seed that server with an authorised locate answer, read its
 * labels, treat an open loading dialog as a request still running, drain started intents into a
 * list of actions, and record how a WebChromeClient answers a geolocation prompt. Screen start,
 * the last WebView URL and dialog lookup come from MainActivityTabsTrialUpdateTest. Coordinates
 * reach the map page only as a `javascript:setLatLng(lat, lng);` URL. The tests check the GPS
 * settings check across a pause and resume, which origins get geolocation, the search grid and
 * tutorial video, and a first-launch tip that depends on the VipBig flag.
 */
package com.example.locationphone.ui.home.fragment;

import static com.example.locationphone.ui.home.MainActivityTabsTrialUpdateTest.lastUrl;
import static com.example.locationphone.ui.home.MainActivityTabsTrialUpdateTest.shownDialogWith;
import static com.example.locationphone.ui.home.MainActivityTabsTrialUpdateTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.R;
import com.example.locationphone.bean.SearchTypesBean;
import com.example.locationphone.ui.home.MainActivity;
import com.example.locationphone.ui.kefu.WebViewActivity;
import com.example.locationphone.ui.location.NoticesDetailActivity;
import com.example.locationphone.ui.search.NewSearchActivity;
import com.tencent.smtt.sdk.WebChromeClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.prefs.AppSettings;
import app.ui.dialog.LoadingDialog;
import app.util.LocationUtil;
import stubs.server.ApiServer;

/**
 * The home tabs: location tab with the map page's origin check, search tab with
 * the first-launch tip.
 */
public class HomeLocationSearchTabsTest extends AppTestCase {

    /**
     * Fetched again before each test from the Robolectric application, so the test can switch its
     * GPS provider on and off through its shadow.
     */
    public LocationManager locationManager;

    @Before
    public void takeLocationManager() {
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    public static String label(int type) {
        // Takes the same lock that recordLocation holds, so a label is never read in the middle of
        // a change to the server.
        synchronized (server) {
            return server.labels.get(type);
        }
    }

    /** A position the user found: a locate request (on the new-user trial) the target authorised. */
    public static void recordLocation(String phone, String target, String lat, String lng) {
        synchronized (server) {
            ApiServer.User user = server.user(phone);
            // The one-day VIP is granted before the request, which gives the requester the trial
            // state the locate request is made on.
            server.oneDayVip(user);
            Map<String, String> p = new HashMap<>();
            p.put("type", "0");
            p.put("mobile", target);
            server.requestLocation(user, p);
            p.clear();
            // The request just made is the last entry in locateRequests, and its id ties this
            // answer to it; the lock keeps any other request from being appended between the two
            // calls.
            p.put("id", String.valueOf(server.locateRequests.get(server.locateRequests.size() - 1).id));
            p.put("auth", "1");
            p.put("lat", lat);
            p.put("lng", lng);
            // The map was cleared and refilled, so the type and mobile of the request do not go
            // into the answer; auth "1" marks the locate as authorised.
            server.postLocation(null, p);
        }
    }

    /** true once no request of the screen is running (each shows a loading dialog until done). */
    public static boolean requestsDone() {
        // isShowing skips dialogs that were shown and have since closed. With no dialog at all the
        // method returns true, so it also reads as done before any request has begun.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void locationTabShowsNoticesAndRecordedLocations() throws Exception {
        server.signIn("13804040121");
        recordLocation("13804040121", "13804040122", "31.23", "121.47");
        MainActivity main = startMain("13804040121", false);
        // Clicking the centre tab button switches MainActivity to the location tab.
        main.layoutCenter.performClick();
        LoactionFragment location = main.locationFragment;
        // Waits for two things: two notices in the flipper, and the coordinates recorded on the
        // server pushed into the map page as a setLatLng call.
        waitFor(() -> location.viewFlipperNotice.getChildCount() == 2
                && "javascript:setLatLng(31.23, 121.47);".equals(lastUrl(location.webView)));
        assertTrue(location.viewFlipperNotice.isFlipping());

        TextView first = location.viewFlipperNotice.getChildAt(0).findViewById(R.id.textHeadLines);
        assertEquals("系统升级公告", first.getText().toString());
        // Clears earlier starts, so that next(main) returns the screen this tap opens.
        shadowOf(main).clearNextStartedActivities();
        tap(first);
        NoticesDetailActivity detail = (NoticesDetailActivity) next(main);
        // The expected HTML is the label of the first notice in the server data, and the detail
        // WebView must load that text as it stands.
        String html = server.data.getAsJsonArray("notices").get(0).getAsJsonObject().get("label").getAsString();
        assertEquals(html, shadowOf(detail.webView).getLastLoadDataWithBaseURL().data);
    }

    /** The actions of the screens the activity started, taken off its list. */
    public static List<String> startedActions(MainActivity main) {
        List<String> actions = new ArrayList<>();
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // list; a second call for the same activity returns an empty list.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            actions.add(started.getAction());
        }
        return actions;
    }

    @Test
    public void withoutRecordedLocationsTheGpsCheckOpensSettingsOrLocates() throws Exception {
        // GPS is switched off before the activity is built, so its first check already sees the
        // provider as disabled.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppSettings.setToken(server.signIn("13804040123"));
        // The activity is built directly rather than through startMain, which keeps the controller
        // so it can be paused and resumed below.
        ActivityController<MainActivity> off = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(HomeLocationSearchTabsTest::requestsDone);
        // back from the settings with GPS still off: they do not open again
        off.pause().resume();
        waitFor(HomeLocationSearchTabsTest::requestsDone);
        // Exactly one settings intent is expected across the first resume and the second one.
        assertEquals(1, Collections.frequency(startedActions(off.get()), Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        // With GPS still off, no location updates were started, so LocationUtil keeps no
        // LocationManager.
        assertNull(LocationUtil.locationManager);

        // The second user starts with GPS on, so the tab skips the settings screen and starts
        // locating instead.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity on = startMain("13804040124", false);
        waitFor(HomeLocationSearchTabsTest::requestsDone);
        assertFalse(startedActions(on).contains(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        assertNotNull(LocationUtil.locationManager);
    }

    /** Records what the page's geolocation prompt was answered with. */
    public static List<String> prompt(WebChromeClient chrome, String origin) {
        // The callback records each answer as "allow/retain". The list stays empty if the client
        // never calls back, so comparing it with a one-item list also checks that exactly one
        // answer was given.
        List<String> answers = new ArrayList<>();
        chrome.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> answers.add(allow + "/" + retain));
        return answers;
    }

    @Test
    public void mapPageGetsGeolocationAndCoordinatesOnlyOnItsOrigin() throws Exception {
        MainActivity main = startMain("13804040125", false);
        LoactionFragment location = main.locationFragment;
        WebChromeClient chrome = location.webView.getWebChromeClient();
        // Only https on the exact map host is allowed. The host match ignores case and a path is
        // accepted, and no answer is ever retained.
        assertEquals(List.of("true/false"), prompt(chrome, "https://locate.example"));
        assertEquals(List.of("true/false"), prompt(chrome, "https://LOCATE.example/locate_self.html"));
        // Each of these is refused: plain http, a host that only starts with the map host, an
        // explicit :443 port, and a null origin.
        assertEquals(List.of("false/false"), prompt(chrome, "http://locate.example"));
        assertEquals(List.of("false/false"), prompt(chrome, "https://locate.example.other.example"));
        assertEquals(List.of("false/false"), prompt(chrome, "https://locate.example:443"));
        assertEquals(List.of("false/false"), prompt(chrome, null));

        // coordinates go to the loaded map page once there is a fix
        String page = "https://locate.example/locate_self.html";
        // The map page is loaded when the tab is created, before any fix exists.
        assertEquals(page, lastUrl(location.webView));
        // Progress 100 with no fix in LocationUtil injects nothing.
        chrome.onProgressChanged(location.webView, 100);
        assertEquals(page, lastUrl(location.webView));
        LocationUtil.latitude = 30.5;
        LocationUtil.longitude = 114.3;
        // Progress below 100 injects nothing, even with a fix set.
        chrome.onProgressChanged(location.webView, 60);
        assertEquals(page, lastUrl(location.webView));
        // At 100 the fix is injected, written as Java prints the doubles: 30.5 and 114.3 give
        // "setLatLng(30.5, 114.3);".
        chrome.onProgressChanged(location.webView, 100);
        assertEquals("javascript:setLatLng(30.5, 114.3);", lastUrl(location.webView));

        // a page of another origin gets none
        location.webView.loadUrl("https://other.example/locate_self.html");
        // A fresh fix arrives through updateLocation, then showMarkers runs, while a page of
        // another origin is loaded; that page's URL must stay as it is.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6);
        fix.setLongitude(114.4);
        LocationUtil.updateLocation(fix);
        location.showMarkers();
        assertEquals("https://other.example/locate_self.html", lastUrl(location.webView));
    }

    @Test
    public void searchTabGridNoticesVideoAndServiceLink() throws Exception {
        MainActivity main = startMain("13804040131", false);
        SearchFragment search = main.searchFragment;
        // Waits until the notice label has loaded and both the bottom link and the block title are
        // visible.
        waitFor(() -> search.tvNotice.getText().length() > 0 && search.textBottom.getVisibility() == View.VISIBLE
                && search.textBlowTitle.getVisibility() == View.VISIBLE);
        // Label 6 is HTML, so the comparison uses the text Html.fromHtml makes of it, not the
        // markup.
        assertEquals(Html.fromHtml(label(6)).toString(), search.tvNotice.getText().toString());
        assertEquals(label(12), search.textBottom.getText().toString());
        // Tapping the bottom link (label 12) opens a message dialog holding label 11.
        search.textBottom.performClick();
        Dialog notice = shownDialogWith(R.id.tv_message_view);
        assertEquals(label(11), ((TextView) notice.findViewById(R.id.tv_message_view)).getText().toString());

        // six types; a tap opens the search screen of that type
        assertEquals(6, search.rlvSearchTypes.getAdapter().getItemCount());
        // A RecyclerView binds no view holders until it has been measured and laid out; without
        // these calls findViewHolderForAdapterPosition would return null.
        search.rlvSearchTypes.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        search.rlvSearchTypes.layout(0, 0, 720, 2000);
        shadowOf(main).clearNextStartedActivities();
        search.rlvSearchTypes.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), open.getComponent().getClassName());
        // The search screen receives the tapped SearchTypesBean as the "data" parcelable; position
        // 5 has type 5.
        SearchTypesBean type = open.getParcelableExtra("data");
        assertEquals(5, type.getType());
        assertEquals("SOS求助好友", type.getName());

        // the tutorial plays over its thumbnail, a touch pauses it
        search.ivTutorial.performClick();
        assertEquals(View.VISIBLE, search.vvTutorial.getVisibility());
        assertEquals(View.GONE, search.ivTutorial.getVisibility());
        // The expected path is compared in its percent-encoded form, exactly as the player was
        // given it.
        assertEquals("https://media.example/%E4%BD%BF%E7%94%A8%E6%95%99%E7%A8%8B.mp4", shadowOf(search.vvTutorial).getVideoPath());
        assertTrue(search.vvTutorial.isPlaying());
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN is enough to pause the video and swap the thumbnail back in.
        search.vvTutorial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, search.vvTutorial.getVisibility());
        assertEquals(View.VISIBLE, search.ivTutorial.getVisibility());
        assertFalse(search.vvTutorial.isPlaying());

        // The service link opens the in-app WebViewActivity.
        search.tvSearchService.performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    public static Dialog tip() {
        // Returns the first dialog that is still showing and whose message is label 5. Dialogs
        // without that message view are skipped by the null check, and the result is null when no
        // dialog matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tv_message_view);
            if (dialog.isShowing() && message != null && message.getText().toString().equals(label(5))) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void firstLaunchTipShowsOnceAndOnlyForVipBigZero() throws Exception {
        // not on the free senior plan: no tip, the first launch is not used up
        AppSettings.setVipBig("1");
        startMain("13804040132", false);
        waitFor(HomeLocationSearchTabsTest::requestsDone);
        assertNull(tip());
        assertTrue(AppSettings.isFirstLaunch());

        // With VipBig "0" the tip appears, and the first-launch flag is already used up by the
        // time it shows, before the user confirms it.
        AppSettings.setVipBig("0");
        startMain("13804040132", false);
        waitFor(() -> tip() != null);
        assertFalse(AppSettings.isFirstLaunch());
        tip().findViewById(R.id.tv_message_confirm).performClick();
        assertNull(tip());

        // a later start shows it no more
        startMain("13804040132", false);
        // requestsDone is the wait here, because tip() stays null whether or not the screen has
        // finished loading.
        waitFor(HomeLocationSearchTabsTest::requestsDone);
        assertNull(tip());
    }
}
