/*
 * Covers the consent dialog that LoginActivity shows. Its two links open the service and privacy
 * agreement screens. Agree stores acceptance, sets JPushInterface.initialized and closes only the
 * dialog, while disagree finishes the screen and stores nothing. The second test also calls
 * onStatusLoaded directly, to show that the status value decides whether the dialog appears even
 * once acceptance is stored. Each test clears the push flag first, so its final value shows
 * whether this screen set it.
 */
package com.example.locationphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.MyApplication;
import com.example.locationphone.R;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.example.locationphone.ui.mycenter.activity.PrivateAgreementActivity;
import com.example.locationphone.ui.mycenter.activity.ServiceAgreementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppSettings;
import cn.jpush.android.api.JPushInterface;

/** The privacy consent dialog of the login screen. */
public class LoginConsentTest extends AppTestCase {

    static Dialog consentDialog() {
        // Counts a dialog only if it is the latest one, is showing and contains btn_agreePrivate;
        // a dismissed dialog or any other dialog gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_agreePrivate) != null ? dialog : null;
    }

    static String started(LoginActivity activity) {
        // Consumes the next started intent, so consecutive calls see each link's target in turn;
        // if nothing was started, getComponent fails on null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void consentDialogLinksAndAgree() throws Exception {
        JPushInterface.initialized = false;
        LoginActivity login = start(LoginActivity.class, null);
        waitFor(() -> consentDialog() != null);
        Dialog dialog = consentDialog();

        dialog.findViewById(R.id.btn_serverPrivate).performClick();
        assertEquals(ServiceAgreementActivity.class.getName(), started(login));
        dialog.findViewById(R.id.btn_myPrivate).performClick();
        assertEquals(PrivateAgreementActivity.class.getName(), started(login));

        dialog.findViewById(R.id.btn_agreePrivate).performClick();
        assertTrue(AppSettings.isPrivacyAccepted());
        assertTrue(JPushInterface.initialized);
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
    }

    /** A failed status request shows the dialog and disagree closes the screen; "0" shows nothing, null does. */
    @Test
    public void statusDecidesAndDisagreeCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the status request fails, and that failure is what brings up the
        // dialog here.
        shadowOf(cm).setActiveNetworkInfo(null);
        JPushInterface.initialized = false;
        LoginActivity offline = start(LoginActivity.class, null);
        waitFor(() -> consentDialog() != null);
        consentDialog().findViewById(R.id.btn_disagreePrivate).performClick();
        assertTrue(offline.isFinishing());
        assertFalse(AppSettings.isPrivacyAccepted());
        assertFalse(JPushInterface.initialized);

        // Acceptance is stored, yet the status value passed in still decides: "0" raises no dialog
        // and null raises one.
        AppSettings.setPrivacyAccepted(true);
        LoginActivity login = start(LoginActivity.class, null);
        login.onStatusLoaded("0");
        // The condition is already true, so this wait only lets queued main-thread work run before
        // the dialog is checked as absent.
        waitFor(() -> true);
        assertNull(consentDialog());
        login.onStatusLoaded(null);
        waitFor(() -> consentDialog() != null);
    }
}
