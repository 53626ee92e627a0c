/*
 * Tests the locate flow of NewSearchActivity end to end against the stub server. SearchTestCase
 * helpers make a trial (big) or paid (small) VIP, open the screen with a type code, type a target
 * and tap search. Each outcome is then read back as a started intent, a toast, a dialog, a UMeng
 * share record or a server-side locate request. request(target) matches the server's locate
 * requests by mobile, WeChat id or QQ number, and a null result proves that nothing was sent. The
 * last test calls the static phone-number check directly.
 */
package com.example.locationphone.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.locationphone.R;
import com.example.locationphone.ui.kefu.WebViewActivity;
import com.example.locationphone.ui.search.activity.VipActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.prefs.AppSettings;
import app.ui.dialog.DataLoadDialog;
import stubs.server.ApiServer;

public class NewSearchActivityLocateTest extends SearchTestCase {

    /** A big VIP locates a phone: progress, the locate link by SMS; once authorised, the result page. */
    @Test
    public void bigVipSendsLinkBySmsThenOpensResultPage() throws Exception {
        trialVip("13600000141");
        NewSearchActivity activity = open(0, "手机号码定位");
        assertEquals("开始定位", activity.tvSearch.getText().toString());
        activity.etSearch.setText("13900000141");
        activity.tvSearch.performClick();
        // Right after the tap, before the looper runs, a DataLoadDialog is showing. The ten-second
        // idle lets it run out so the answer can be handled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DataLoadDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The SMS intent starts only after the server's answer is handled, so waitFor polls for it
        // instead of asserting at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        ApiServer.LocateRequest r = request("13900000141");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000141", sms.getDataString());
        assertEquals(r.sms, sms.getStringExtra("sms_body"));
        // The SMS body must equal the text the server stored for the request and must contain that
        // request's locate URL.
        assertTrue(r.sms.contains(r.locateUrl));

        // authorise posts the target's position for this request without a token. The second
        // search for the same number then has coordinates, and it opens the request's view URL in
        // WebViewActivity instead of texting again.
        authorise(r, "39.9", "116.4");
        search(activity, "13900000141");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(r.viewUrl, result.getStringExtra("url"));
    }

    /** Input refusals (empty, bad number, own number, short ids) send nothing; a valid number without VIP opens the VIP screen. */
    @Test
    public void inputRulesAndNotVip() throws Exception {
        signedIn("13600000142");
        NewSearchActivity phone = open(0, "手机号码定位");
        search(phone, "");
        // Each refusal shows its own toast. The order tested is an empty input, then the prefix
        // rule (12345678901 has no listed prefix), then the signed-in user's own number.
        assertEquals("手机号码不能为空", toast());
        search(phone, "12345678901");
        assertEquals("请输入正确的电话号码", toast());
        search(phone, "13600000142");
        assertEquals("无法查询自己哦，输入别的手机号试试吧", toast());
        NewSearchActivity wechat = open(1, "微信定位查询");
        // The WeChat id with surrounding spaces and the four-digit QQ number are both refused
        // before any request is made.
        search(wechat, " abcd ");
        assertEquals("请输入正确的微信号！！", toast());
        NewSearchActivity qq = open(2, "QQ定位查询");
        search(qq, "1234");
        assertEquals("请输入正确的QQ号！！", toast());
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertNull(shadowOf(wechat).getNextStartedActivity());
        assertNull(shadowOf(qq).getNextStartedActivity());

        // For a user without VIP, a valid number of someone else opens VipActivity. request then
        // returns null, showing that no locate request reached the server.
        search(phone, "13900000142");
        assertEquals(VipActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        assertNull(request("13900000142"));
    }

    /** Without coordinates: WeChat ids and QQ numbers share the locate link there; a small VIP is told to wait. */
    @Test
    public void noCoordinatesSharesLinkByTypeOrWaits() throws Exception {
        trialVip("13600000143");
        // ShareAction.shares is a static list. It is cleared so the two shares below are counted
        // from zero.
        ShareAction.shares.clear();
        search(open(1, "微信定位查询"), "wx_friend143");
        waitFor(() -> ShareAction.shares.size() == 1);
        search(open(2, "QQ定位查询"), "10000143");
        waitFor(() -> ShareAction.shares.size() == 2);
        // Shares are recorded in search order: index 0 is the WeChat id and index 1 the QQ number,
        // each carrying its own request's locate URL.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shares.get(0).platform);
        assertEquals(request("wx_friend143").locateUrl, ShareAction.shares.get(0).media.url);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.shares.get(1).platform);
        assertEquals(request("10000143").locateUrl, ShareAction.shares.get(1).media.url);

        // paidVip signs a new phone in, replacing the trial user with a small VIP for the type-3
        // search.
        paidVip("13600000144");
        NewSearchActivity track = open(3, "历史轨迹查询");
        assertEquals("开始查询", track.tvSearch.getText().toString());
        search(track, "13900000144");
        waitFor(() -> dialogText() != null);
        assertEquals("等待对方授权，你可以稍后在操作记录页面查看结果", dialogText());
        // The server still recorded the request, with type 3. Only the follow-up differs for a
        // small VIP: a waiting dialog and no started screen.
        assertEquals(3, request("13900000144").type);
        assertNull(shadowOf(track).getNextStartedActivity());
    }

    /** 405 (the stored plan is over on the server): buy-VIP dialog, no error dialog; its share button shares the share URL. */
    @Test
    public void expiredVipGetsBuyDialogWhoseShareButtonShares() throws Exception {
        signedIn("13600000145");
        // The VIP fields are written straight into AppSettings, not set through the server. The
        // server therefore holds no plan for this user, answers 405, and records no locate
        // request.
        AppSettings.setVipSmall("0");
        AppSettings.setVipTime("2020-01-01 00:00:00");
        NewSearchActivity activity = open(4, "实时位置跟踪");
        search(activity, "13900000145");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertEquals("开通VIP会员后即可发起定位", ((TextView) buy.findViewById(R.id.tv_title)).getText().toString());
        assertNull(request("13900000145"));
        ShareAction.shares.clear();
        buy.findViewById(R.id.tv_share).performClick();
        assertFalse(buy.isShowing());
        waitFor(() -> ShareAction.shares.size() == 1);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shares.get(0).platform);
        // The shared URL is the invite link built from this user's server id.
        assertEquals("https://share.example/invite/" + server.user("13600000145").id, ShareAction.shares.get(0).media.url);
    }

    /** Any other error (here: no network, code 208) shows the error dialog with its code and message. */
    @Test
    public void otherErrorShowsErrorDialog() throws Exception {
        trialVip("13600000146");
        NewSearchActivity activity = open(0, "手机号码定位");
        // Clearing the active network is what makes the search fail with code 208 before any
        // request leaves.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(activity, "13900000146");
        waitFor(() -> dialogText() != null);
        assertEquals("操作失败了，错误码：208, 错误信息：暂无网络", dialogText());
        assertNull(request("13900000146"));
    }

    /** The search phone rule: 11 digits behind one of the listed prefixes. */
    @Test
    public void phoneNumberRule() {
        // One sample number per accepted prefix. The rejected list covers unlisted prefixes, 10
        // and 12 digits, a letter in the last place, and the empty string.
        for (String ok : new String[]{"13012345678", "14512345678", "15012345678", "15912345678", "16612345678",
                "17112345678", "17812345678", "18812345678", "19112345678", "19312345678", "19512345678", "19912345678"}) {
            assertTrue(ok, NewSearchActivity.isPhoneNumber(ok));
        }
        for (String bad : new String[]{"12345678901", "14412345678", "15412345678", "16512345678", "17012345678",
                "17912345678", "19212345678", "19412345678", "1381234567", "138123456789", "1381234567a", ""}) {
            assertFalse(bad, NewSearchActivity.isPhoneNumber(bad));
        }
    }
}
