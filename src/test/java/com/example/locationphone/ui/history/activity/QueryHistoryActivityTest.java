/*
 * Tests the request history screen for one request type at a time. history launches the screen
 * with type and title extras and returns once rows or the empty view are present; text reads one
 * TextView of a row. The first test creates two phone requests and one type 1 request, authorises
 * one of them, and checks the rows, statuses, coordinates and the see-result link. The second
 * checks the empty view, paging of twelve requests as pages of 10 and 2, and what a failed page
 * does to the list.
 */
package com.example.locationphone.ui.history.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.example.locationphone.R;
import com.example.locationphone.ui.kefu.WebViewActivity;
import com.example.locationphone.ui.search.SearchTestCase;

import org.junit.Test;


public class QueryHistoryActivityTest extends SearchTestCase {

    /**
     * Rows and the empty view both count as loaded, so callers can assert on either outcome.
     */
    public static QueryHistoryActivity history(int type, String title) throws Exception {
        QueryHistoryActivity activity = start(QueryHistoryActivity.class, new Intent().putExtra("type", type).putExtra("title", title));
        waitFor(() -> activity.adapter.getData().size() > 0 || activity.adapter.hasEmptyView());
        return activity;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The type's requests with number, attribution, status, coordinates; "see result" opens the web screen. */
    @Test
    public void rowsOfTheTypeAndSeeResult() throws Exception {
        String token = trialVip("13600000171");
        // The last argument is the request type: 0 for these phone requests, and 1 for the third
        // request, which passes its ID in place of the phone number.
        api().requestLocation(token, "13900000171", null, null, 0).blockingFirst();
        api().requestLocation(token, "18900000172", null, null, 0).blockingFirst();
        api().requestLocation(token, null, null, "wx_friend171", 1).blockingFirst();
        // Only the first phone request is authorised, with latitude 39.9 and longitude 116.4; the
        // second one stays waiting.
        authorise(request("13900000171"), "39.9", "116.4");

        QueryHistoryActivity activity = history(0, "手机号码定位");
        assertEquals("手机号码定位记录", activity.tbHistory.titleView.getText().toString());
        // Type 0 lists only the two phone requests, not the type 1 request.
        assertEquals(2, activity.adapter.getData().size());
        waitFor(() -> activity.recylerView.getChildCount() == 2);
        // Row 0 is the later, still waiting request, so the list is newest first.
        View waiting = activity.recylerView.getChildAt(0);
        assertEquals("手机号：18900000172", text(waiting, R.id.tv_attribution));
        assertEquals("归属地：中国电信", text(waiting, R.id.tv_gsd));
        assertEquals("等待授权", text(waiting, R.id.tv_status));
        assertEquals("等待授权定位", text(waiting, R.id.tv_address));
        // A waiting row hides its see-result button.
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_see_result).getVisibility());
        View found = activity.recylerView.getChildAt(1);
        assertEquals("手机号：13900000171", text(found, R.id.tv_attribution));
        assertEquals("定位成功", text(found, R.id.tv_status));
        // Longitude comes first: a request authorised with 39.9 and 116.4 reads 116.4, 39.9.
        assertEquals("116.4, 39.9", text(found, R.id.tv_address));
        found.findViewById(R.id.tv_see_result).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(request("13900000171").viewUrl, web.getStringExtra("url"));

        QueryHistoryActivity wechat = history(1, "微信定位查询");
        waitFor(() -> wechat.recylerView.getChildCount() == 1);
        assertEquals("微信号：wx_friend171", text(wechat.recylerView.getChildAt(0), R.id.tv_attribution));
        // Type 1 rows hide the tv_gsd line that phone rows fill.
        assertEquals(View.GONE, wechat.recylerView.getChildAt(0).findViewById(R.id.tv_gsd).getVisibility());
    }

    /** Empty list: the empty view. The user's load-more appends the later pages until a short one; a failed later page keeps the rows and is asked for again, a failed page 1 shows the empty view. */
    @Test
    public void emptyListAndPaging() throws Exception {
        String token = trialVip("13600000173");
        // Type 3 has no requests, so the first load ends on the empty view.
        assertTrue(history(3, "历史轨迹查询").adapter.hasEmptyView());

        // i runs from 10 to 21, which makes twelve type 4 requests with numbers ending 110 to 121.
        for (int i = 10; i < 22; i++) {
            api().requestLocation(token, "139000001" + i, null, null, 4).blockingFirst();
        }
        QueryHistoryActivity activity = history(4, "实时位置跟踪");
        // Page 1 holds ten rows, newest first, so it starts with the number ending 121.
        assertEquals(10, activity.adapter.getData().size());
        assertEquals("13900000121", activity.adapter.getData().get(0).getMobile());
        pullUp(activity.refreshView, activity.recylerView);
        waitFor(() -> activity.adapter.getData().size() == 12);
        assertEquals("13900000121", activity.adapter.getData().get(0).getMobile());
        // Page 2 adds the last two rows, so the oldest, ending 110, lands at index 11.
        assertEquals("13900000110", activity.adapter.getData().get(11).getMobile());
        // After the short last page load-more is off: a further pull asks for nothing.
        pullUp(activity.refreshView, activity.recylerView);
        // pageNum stays 2, so no third page was requested.
        assertEquals(2, activity.pageNum);

        QueryHistoryActivity again = history(4, "实时位置跟踪");
        ConnectivityManager manager = (ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        pullUp(again.refreshView, again.recylerView);
        // Waits for both the toast and the refresh view to settle, so the failed load has fully
        // ended before the rows are checked.
        waitFor(() -> "暂无网络".equals(toast()) && settled(again.refreshView));
        assertEquals(10, again.adapter.getData().size());
        assertFalse(again.adapter.hasEmptyView());
        // the next pull asks for the failed page again
        shadowOf(manager).setActiveNetworkInfo(network);
        pullUp(again.refreshView, again.recylerView);
        // With the network back, the same page 2 loads and brings the total to twelve.
        waitFor(() -> again.adapter.getData().size() == 12);

        shadowOf(manager).setActiveNetworkInfo(null);
        // The screen opens with no network: page 1 fails, the empty view is the only child, and no
        // data is held.
        QueryHistoryActivity third = history(4, "实时位置跟踪");
        waitFor(() -> third.adapter.hasEmptyView() && third.recylerView.getChildCount() == 1);
        assertEquals(0, third.adapter.getData().size());
        // The network is restored so later tests are not left offline.
        shadowOf(manager).setActiveNetworkInfo(network);
    }
}
