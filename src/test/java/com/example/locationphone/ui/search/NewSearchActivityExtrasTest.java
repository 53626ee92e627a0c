/*
 * Drives NewSearchActivity through the SearchTestCase helpers against the shared stub server. The
 * first test checks the top label, the rolling buyer notices, the channel dialog and the title-bar
 * history button for each search type. The second checks how a short buyer and all-empty server
 * answers are shown. Each test signs a user in, opens the screen with a type code and waits for
 * the asynchronous loads before asserting. The second test points the API base at a second
 * MockWebServer through a system property and puts it back in finally, so later tests reach the
 * shared server again.
 */
package com.example.locationphone.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.locationphone.R;
import com.example.locationphone.ui.history.activity.QueryHistoryActivity;
import com.example.locationphone.ui.history.activity.SOSHistoryActivity;
import com.example.locationphone.ui.search.activity.VipActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import java.util.ArrayList;
import java.util.List;

public class NewSearchActivityExtrasTest extends SearchTestCase {

    /** Top text (label 7), buyer notices, channel dialog to the VIP screen, title-bar right to the history. */
    @Test
    public void topTextNoticesChannelAndHistory() throws Exception {
        signedIn("13600000161");
        NewSearchActivity activity = open(1, "微信定位查询");
        // The label and the notices arrive asynchronously. Waiting for at least three flipper
        // children lets the notice check below see the full list rather than a partial one.
        waitFor(() -> activity.textBlowTitle.getText().length() > 0 && activity.viewFlipper.getChildCount() >= 3);
        assertEquals(server.labels.get(7), activity.textBlowTitle.getText().toString());
        List<String> notices = texts(activity.viewFlipper, R.id.tv_adv);
        assertTrue(notices.toString(), notices.contains("3分钟前恭喜1509876****购买VIP成功"));
        assertTrue(activity.viewFlipper.isFlipping());

        activity.tvChannel.performClick();
        // Idling the main looper runs the click's posted work, so the dialog is built and shown
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog channel = ShadowDialog.getLatestDialog();
        channel.findViewById(R.id.tv_cofirm).performClick();
        assertFalse(channel.isShowing());
        // getNextStartedActivity removes the intent it returns, so the history click below is
        // checked against an empty queue.
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.tbSearch.rightView.performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueryHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history intent carries the type code and title the screen was opened with: 1 and its
        // name here.
        assertEquals(1, history.getIntExtra("type", -1));
        assertEquals("微信定位查询", history.getStringExtra("title"));

        NewSearchActivity sos = open(5, "SOS求助好友");
        sos.tbSearch.rightView.performClick();
        assertEquals(SOSHistoryActivity.class.getName(), shadowOf(sos).getNextStartedActivity().getComponent().getClassName());
        NewSearchActivity other = open(6, "其他");
        other.tbSearch.rightView.performClick();
        // For type 6 the right button starts nothing, and the search button's text stays empty.
        assertNull(shadowOf(other).getNextStartedActivity());
        assertEquals("", other.tvSearch.getText().toString());
    }

    /**
     * Collects, in child order, the text of the view with the given id inside each flipper child.
     * Every child must hold a TextView with that id, or the cast or getText call fails.
     */
    public static List<String> texts(ViewFlipper flipper, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < flipper.getChildCount(); i++) {
            texts.add(((TextView) flipper.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A buyer shorter than seven characters shows whole on the search and VIP screens; empty answers change nothing. */
    @Test
    public void shortBuyerAndEmptyAnswers() throws Exception {
        // The paid order of this five-character buyer feeds the notices on both screens. The
        // finally block removes that user again so other tests do not see it.
        paidVip("12345");
        signedIn("13600000162");
        try {
            NewSearchActivity activity = open(1, "微信定位查询");
            waitFor(() -> texts(activity.viewFlipper, R.id.tv_adv).contains("刚刚恭喜12345****购买VIP成功"));
            VipActivity vip = start(VipActivity.class, null);
            waitFor(() -> texts(vip.viewFlipper, R.id.tvVeilTitle).contains("刚刚恭喜12345****购买VIP成功"));
        } finally {
            // The user is removed while holding the server's monitor, as offer in VipActivityTest
            // does for its own edits of server data.
            synchronized (server) {
                server.users.remove(server.user("12345"));
            }
        }

        MockWebServer empty = new MockWebServer();
        ((QueueDispatcher) empty.getDispatcher()).setFailFast(new MockResponse());
        empty.start();
        // Setting locationphone.api.base to the empty server is what sends the two screens opened
        // below to it. The finally block restores server.baseUrl.
        System.setProperty("locationphone.api.base", "http://" + empty.getHostName() + ":" + empty.getPort());
        try {
            NewSearchActivity activity = open(1, "微信定位查询");
            start(VipActivity.class, null);
            // At least three requests must reach the empty server first. runFor(300) then leaves
            // time for late callbacks, so an empty flipper means nothing was added rather than not
            // yet added.
            waitFor(() -> empty.getRequestCount() >= 3);
            runFor(300);
            assertEquals(0, activity.viewFlipper.getChildCount());
        } finally {
            System.setProperty("locationphone.api.base", server.baseUrl);
            empty.shutdown();
        }
    }
}
