package com.example.locationphone.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.R;
import com.example.locationphone.bean.SearchTypesBean;
import com.example.locationphone.bean.UserInfoBean;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.net.ApiClient;
import app.prefs.AppSettings;
import locationphone.api.ApiService;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.ApiServer;

/**
 * Shared steps of the search, SOS and history tests. A VIP user comes only from the
 * server's own paths (the new-user trial, or an order the test marks paid); the app then stores
 * the profile the server reports, as login does.
 */
public abstract class SearchTestCase extends AppTestCase {

    public static ApiService api() {
        return ApiClient.createService(ApiService.class);
    }

    /** The server's locate request for the target. */
    public static ApiServer.LocateRequest request(String target) {
        for (ApiServer.LocateRequest r : server.locateRequests) {
            if (target.equals(r.mobile) || target.equals(r.wechat) || target.equals(r.qq)) return r;
        }
        return null;
    }

    /** The target agrees on the locate page, which posts its position without a token. */
    public static void authorise(ApiServer.LocateRequest r, String lat, String lng) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl + "/api/we_chat/post_location")
                .post(new FormBody.Builder().add("id", "" + r.id).add("auth", "1").add("lat", lat).add("lng", lng).build())
                .build()).execute().close();
    }

    /** Signs the phone in on the server and stores its token and phone as login does. */
    public static String signedIn(String phone) {
        String token = server.signIn(phone);
        AppSettings.setToken(token);
        AppSettings.setPhone(phone);
        return token;
    }

    /** Big VIP through the new-user trial. */
    public static String trialVip(String phone) {
        String token = signedIn(phone);
        assertEquals(200, api().getOneDayVip(token).blockingFirst().getCode());
        return storeProfile(token);
    }

    /** Small VIP through a monthly plan order that the test marks paid. */
    public static String paidVip(String phone) {
        String token = signedIn(phone);
        Map<String, Object> plan = new HashMap<>();
        plan.put("price", "29.9");
        plan.put("vipType", "1");
        plan.put("vipTime", "30");
        assertEquals(200, api().submitOrder(token, plan).blockingFirst().getCode());
        server.markPaid(server.lastOrder(phone).orderNo);
        return storeProfile(token);
    }

    public static String storeProfile(String token) {
        UserInfoBean info = api().getUserInfo(token).blockingFirst().getData();
        AppSettings.setVipTime(info.getTime());
        AppSettings.setVipSmall(info.getSmallVip());
        AppSettings.setVipBig(info.getBigVip());
        return token;
    }

    /** The search screen as the search tab opens it for a type. */
    public static NewSearchActivity open(int type, String name) {
        Intent intent = new Intent().putExtra("data", new SearchTypesBean(R.drawable.search_phone, name, "hint", "desc", type));
        return start(NewSearchActivity.class, intent);
    }

    /** Types the text and taps the search button; the progress dialog runs out. */
    public static void search(NewSearchActivity activity, String text) {
        activity.etSearch.setText(text);
        activity.tvSearch.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** The user scrolls the list to its end, waits a moment, pulls it up as far as a finger goes, then lets go. */
    public static void pullUp(SmartRefreshLayout layout, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x = layout.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, layout.getHeight() - 10, 0));
        for (int y = layout.getHeight() - 30; y > 10; y -= 20) {
            time += 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time + 10, time + 10, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Whether the layout's refresh and load-more have settled; its finish animates, so the looper's clock runs on. */
    public static boolean settled(SmartRefreshLayout layout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return layout.getState() == RefreshState.None;
    }

    /** The message of the newest dialog while it shows, else null. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(R.id.tv_message_view);
        return message == null ? null : message.getText().toString();
    }
}
