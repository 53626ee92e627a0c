/*
 * Exercises the session guards through real screens. A history screen opened without a token
 * starts LoginActivity and finishes. One opened with a token the server rejects clears the token,
 * phone and privacy flag before starting it. On the login screen, asking for a code with no active
 * network toasts the no-network text, and pointing ApiClient at a closed port gives a toast with
 * the connection-error prefix.
 */
package com.example.locationphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.locationphone.ui.history.activity.QueryHistoryActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;

import org.junit.Test;

import app.net.ApiClient;
import app.prefs.AppSettings;

/** Session guards and server errors, through the screens. */
public class SessionGuardsTest extends AppTestCase {

    /**
     * Pops the next intent the activity started and returns its class name, or null when nothing
     * was started.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void noTokenAndRejectedTokenOpenLogin() throws Exception {
        Intent intent = new Intent(MyApplication.getInstance(), QueryHistoryActivity.class).putExtra("type", 0);
        QueryHistoryActivity noToken = start(QueryHistoryActivity.class, intent);
        assertEquals(LoginActivity.class.getName(), started(noToken));
        assertTrue(noToken.isFinishing());

        // a token the server does not know answers 502: session cleared, login opened
        AppSettings.setToken("not-a-token");
        // The same intent as the first launch is reused, so only the stored session differs
        // between the two cases.
        AppSettings.setPhone("13833330001");
        AppSettings.setPrivacyAccepted(true);
        QueryHistoryActivity rejected = start(QueryHistoryActivity.class, intent);
        // The rejection arrives asynchronously, so the test waits for the token to be emptied
        // before checking the phone, the flag and the started screen.
        waitFor(() -> AppSettings.getToken().isEmpty());
        assertEquals("", AppSettings.getPhone());
        assertEquals(false, AppSettings.isPrivacyAccepted());
        assertEquals(LoginActivity.class.getName(), started(rejected));
    }

    @Test
    public void noNetworkAndTransportErrorToast() throws Exception {
        AppSettings.setPrivacyAccepted(true);
        LoginActivity login = start(LoginActivity.class, null);
        login.etPhone.setText("13833330002");

        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored before the second click.
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        login.tvSendVertifyCode.performClick();
        assertEquals("暂无网络", toast());
        shadowOf(cm).setActiveNetworkInfo(connected);

        // nothing listens on port 1: the request fails in transport
        ApiClient client = ApiClient.getInstance();
        // The base URL is a field of the singleton client; the finally block restores it so later
        // requests reach the server again.
        String base = client.baseUrl;
        client.baseUrl = "http://127.0.0.1:1";
        try {
            login.tvSendVertifyCode.performClick();
            // This is the same prefix BaseObserver gives a ConnectException.
            waitFor(() -> toast().startsWith("网络连接异常: "));
        } finally {
            client.baseUrl = base;
        }
    }
}
