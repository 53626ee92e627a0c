/*
 * Tests the SOS history screen's paging and empty view. sosHistory starts the screen and waits for
 * its first child view, which is either a row or the empty view. Twelve SOS records arrive as a
 * page of 10 and a page of 2, newest first. A new account with no records, or a failed first page,
 * leaves the empty view.
 */
package com.example.locationphone.ui.history.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.example.locationphone.R;
import com.example.locationphone.ui.search.SearchTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SOSHistoryActivityTest extends SearchTestCase {

    /**
     * The empty view is also a child, so this wait ends when there are no records too.
     */
    public static SOSHistoryActivity sosHistory() throws Exception {
        SOSHistoryActivity activity = start(SOSHistoryActivity.class, null);
        waitFor(() -> activity.recylerView.getChildCount() > 0);
        return activity;
    }

    /** The user's SOS records, newest first, 10 a page; the user's load-more appends the later page. */
    @Test
    public void pagedSosRows() throws Exception {
        String token = signedIn("13600000181");
        // Twelve SOS records with numbers ending 110 to 121, all at the same coordinates.
        for (int i = 10; i < 22; i++) {
            api().sendSos(token, "139000001" + i, 31.23, 121.47).blockingFirst();
        }
        SOSHistoryActivity activity = sosHistory();
        assertEquals("SOS求助记录", activity.tvHistoryLocationSearch.titleView.getText().toString());
        assertEquals(10, activity.adapter.getData().size());
        View row = activity.recylerView.getChildAt(0);
        assertEquals("13900000121", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        // The newest row's time equals the createTime of the server's record at index 11, the
        // twelfth one sent, which matches its number ending 121.
        assertEquals(server.user("13600000181").sos.get(11).createTime, ((TextView) row.findViewById(R.id.tv_request_time)).getText().toString());
        pullUp(activity.refreshView, activity.recylerView);
        waitFor(() -> activity.adapter.getData().size() == 12);
        // Page 2 adds the two oldest records, so the one ending 110 lands at index 11.
        assertEquals("13900000110", activity.adapter.getData().get(11).getMobile());
        // After the short last page load-more is off: a further pull asks for nothing.
        pullUp(activity.refreshView, activity.recylerView);
        assertEquals(2, activity.pageNum);
    }

    /** No records, or a failed page 1: the empty view. */
    @Test
    public void noRecordsOrFailedFirstPageShowEmptyView() throws Exception {
        String token = signedIn("13600000182");
        assertTrue(sosHistory().adapter.hasEmptyView());
        // One record now exists, so the empty view below comes from the failed page 1 and not from
        // missing data.
        api().sendSos(token, "13900000210", 31.23, 121.47).blockingFirst();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        SOSHistoryActivity activity = sosHistory();
        assertTrue(activity.adapter.hasEmptyView());
        assertEquals(0, activity.adapter.getData().size());
        // The network is restored so later tests are not left offline.
        shadowOf(manager).setActiveNetworkInfo(network);
    }
}
