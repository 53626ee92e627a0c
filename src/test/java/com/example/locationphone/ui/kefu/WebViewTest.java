/*
 * Checks WebViewActivity in two ways. With a url extra, it loads that url with the saved token
 * added as a token query parameter and shows the title extra in its title bar. Without extras, it
 * falls back to the support chat page, still carrying the token. The screen also registers an
 * object named android for page scripts, and its navigation call starts a route-planning intent.
 */
package com.example.locationphone.ui.kefu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.example.locationphone.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import app.prefs.AppSettings;

/** The web screen, its token and its navigation bridge. */
public class WebViewTest extends AppTestCase {

    public static ShadowWebView page(WebViewActivity w) {
        // Reaches the WebView through webView.getView() and returns its Robolectric shadow, which
        // records the last loaded url and the added JavaScript interfaces.
        return shadowOf((WebView) w.webView.getView());
    }

    @Test
    public void loadsUrlWithTokenAndBridgeOpensNavigation() throws Exception {
        AppSettings.setToken(server.signIn("13800003101"));
        WebViewActivity w = start(WebViewActivity.class, new Intent()
                .putExtra("url", "https://share.example/page").putExtra("title", "商务合作"));
        assertEquals("https://share.example/page?token=" + AppSettings.getToken(), page(w).getLastLoadedUrl());
        assertEquals("商务合作", w.getTitleBar().titleView.getText().toString());

        ((WebViewActivity) page(w).getJavascriptInterface("android")).navigation("116.40", "39.90");
        Intent nav = shadowOf(w).getNextStartedActivity();
        // navigation takes longitude first and latitude second: "116.40", "39.90" become dlat=39.9
        // and dlon=116.4 in the uri, and the intent is aimed at the maps package checked below.
        assertEquals("amapuri://route/plan/?dlat=39.9&dlon=116.4&dev=0&t=0", nav.getDataString());
        assertEquals("com.autonavi.minimap", nav.getPackage());

        WebViewActivity chat = start(WebViewActivity.class, new Intent());
        assertEquals("https://support.example/addons/kefu/index/mobile?token=" + AppSettings.getToken(), page(chat).getLastLoadedUrl());
    }
}
