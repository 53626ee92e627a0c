/*
 * Robolectric tests of the my-center tab of MainActivity, run against the shared stub server. A
 * session is made as login would leave it: the server signs the phone in, the token and phone go
 * into AppSettings, and MainActivity is started with the "vipActivity" extra. Then the radio
 * button switches to the tab, and the test waits until the tab shows that user's phone. The static
 * helpers for opening, finding dialogs, clicking inside them and turning intents into classes are
 * reused by VipTimeRulesTest. The tests cover the profile card, share, contact, usage notes,
 * logout and deletion, agreement screens and the update check. Tests that change a server label,
 * the server version or the API base URL put it back in a finally block.
 */
package com.example.locationphone.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.R;
import com.example.locationphone.ui.home.MainActivity;
import com.example.locationphone.ui.kefu.KeFuActivity;
import com.example.locationphone.ui.kefu.WebViewActivity;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.example.locationphone.ui.mycenter.activity.AboutMeActivity;
import com.example.locationphone.ui.mycenter.activity.PersonInfoActivity;
import com.example.locationphone.ui.mycenter.activity.PrivateAgreementActivity;
import com.example.locationphone.ui.mycenter.activity.ServiceAgreementActivity;
import com.example.locationphone.ui.search.activity.VipActivity;
import com.open.hule.library.update.UpdateManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.prefs.AppSettings;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The my-center tab of MainActivity. */
public class MyCenterTest extends AppTestCase {

    /** Signs the phone in (a session as login leaves it) and opens MainActivity. */
    public static MainActivity openMain(String phone, boolean trial) throws Exception {
        // signIn returns the session token, and it is stored as the app's token.
        AppSettings.setToken(server.signIn(phone));
        AppSettings.setPhone(phone);
        // With trial true, MainActivity shows the new-user trial dialog that openMainWithTrial
        // confirms.
        return start(MainActivity.class, new Intent().putExtra("vipActivity", trial));
    }

    /** Takes the new-user trial through MainActivity's dialog. */
    public static MainActivity openMainWithTrial(String phone) throws Exception {
        MainActivity main = openMain(phone, true);
        // Confirms the trial in the dialog.
        click(R.id.tv_message_confirm);
        // The success toast appears only after the server answers, so waiting for it means the
        // trial is in place.
        waitFor(() -> "领取成功".equals(toast()));
        return main;
    }

    public static MyCenterFragment myCenter(MainActivity main, String phone) throws Exception {
        // Checking the radio button is what switches MainActivity to the my-center tab.
        main.rbtHomeMycenter.setChecked(true);
        MyCenterFragment f = main.myCenterFragment;
        // The null check covers the time before the fragment's views exist. Matching the phone
        // waits until this user's profile has loaded, not an earlier user's.
        waitFor(() -> f.tvMyCenterPhone != null && phone.equals(f.tvMyCenterPhone.getText().toString()));
        return f;
    }

    /** The newest dialog on screen that holds the view id. */
    public static Dialog dialog(int id) {
        // Searches from the newest shown dialog back, so when dialogs stack the top one is found;
        // closed dialogs are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    public static void click(int id) {
        // If no showing dialog holds the id, dialog returns null and this throws, which fails the
        // test.
        dialog(id).findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Class<?> classOf(Intent intent) {
        try {
            // Turns the started component into a Class, so it can be compared with class literals.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test instead of throwing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void profileCardShowsNotVipBigVipAndSmallVip() throws Exception {
        // A plain signed-in user: no VIP text, the upgrade arrow visible, and VipBig "1".
        MyCenterFragment f = myCenter(openMain("13800002101", false), "13800002101");
        assertEquals("用户2101", f.tvMyCenterName.getText().toString());
        assertEquals("暂未开通会员", f.tvMyCenterTime.getText().toString());
        assertEquals(View.VISIBLE, f.ivVipRight.getVisibility());
        assertEquals("1", AppSettings.getVipBig());

        f = myCenter(openMainWithTrial("13800002102"), "13800002102");
        // The expected end time is the server's own VIP end, formatted the way the server sends
        // it.
        String end = stubs.server.ApiServer.format(server.user("13800002102").getVipEnd());
        // the given code marks VipBig "0" (the trial) with the branch it comments as the small-VIP card
        assertEquals(end, f.tvMyCenterTime.getText().toString());
        assertEquals(View.GONE, f.tvVipTag.getVisibility());
        assertEquals(View.GONE, f.ivVipRight.getVisibility());
        // The shown end time is also stored in AppSettings.
        assertEquals(end, AppSettings.getVipTime());

        // Buys a VIP by calling the stub server's order endpoint over HTTP with the session token:
        // price 29.9, vipType "1", vipTime "30".
        String token = server.signIn("13800002103");
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl + "/api/we_chat/submit_order").header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"price\":\"29.9\",\"vipType\":\"1\",\"vipTime\":\"30\"}"))
                .build()).execute().close();
        // Marking the order paid on the server gives the user the paid VIP before MainActivity
        // opens.
        server.markPaid(server.lastOrder("13800002103").orderNo);
        f = myCenter(openMain("13800002103", false), "13800002103");
        assertEquals(stubs.server.ApiServer.format(server.user("13800002103").getVipEnd()), f.tvMyCenterTime.getText().toString());
        assertEquals(View.VISIBLE, f.tvVipTag.getVisibility());
        // In these flags "0" marks a tier the user holds: the trial gave VipBig "0", the paid
        // order gives VipSmall "0", and the plain user had VipBig "1".
        assertEquals("0", AppSettings.getVipSmall());
    }

    @Test
    public void shareSendsTheServersWebCardToWechat() throws Exception {
        MyCenterFragment f = myCenter(openMain("13800002201", false), "13800002201");
        // ShareAction keeps its shares in a static list, so it is cleared first and index 0 is
        // this click's share.
        ShareAction.shares.clear();
        f.tv_my_center_share.performClick();
        waitFor(() -> !ShareAction.shares.isEmpty());
        ShareAction share = ShareAction.shares.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        // The share link ends with the user's id on the server.
        assertEquals("https://share.example/invite/" + server.user("13800002201").id, share.media.url);
        assertEquals("守护家人安全，一键共享位置", share.media.title);
    }

    @Test
    public void contactShowsTheServiceNoticeElseOpensCustomerService() throws Exception {
        MainActivity main = openMain("13800002301", false);
        MyCenterFragment f = myCenter(main, "13800002301");
        // Waits for the service notice to load before the click; while it is still null, the click
        // takes the customer-service branch instead.
        waitFor(() -> f.serviceNotice != null);
        f.tvMyCenterContact.performClick();
        assertTrue(((TextView) dialog(R.id.tv_message_view).findViewById(R.id.tv_message_view)).getText().toString().startsWith("客服电话"));
        String notice = f.serviceNotice;
        // With label 13 removed, the next user's tab loads no notice, so contact opens
        // KeFuActivity.
        server.putLabel(13, null);
        try {
            main = openMain("13800002302", false);
            MyCenterFragment g = myCenter(main, "13800002302");
            g.tvMyCenterContact.performClick();
            assertEquals(KeFuActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
        } finally {
            // Puts the label back, since the server is shared with later tests.
            server.putLabel(13, notice);
        }
    }

    @Test
    public void usageNotesShowLabelEightAndTheTierAction() throws Exception {
        MyCenterFragment f = myCenter(openMainWithTrial("13800002401"), "13800002401");
        f.tvMyCenterUse.performClick();
        // The dialog appears only after label 8 has been fetched.
        waitFor(() -> dialog(R.id.tv_tips_action) != null);
        Dialog d = dialog(R.id.tv_tips_action);
        assertTrue(((TextView) d.findViewById(R.id.tv_message_view)).getText().toString().startsWith("使用说明"));
        assertEquals("高级会员授权包", ((TextView) d.findViewById(R.id.tv_tips_action)).getText().toString());
        // A readable width: the message wraps across most of the phone's width, not a narrow column.
        assertTrue(d.findViewById(R.id.tv_message_view).getWidth() > f.getResources().getDisplayMetrics().widthPixels / 2);
        // The action button closes the dialog.
        tap(d.findViewById(R.id.tv_tips_action));
        assertFalse(d.isShowing());

        // no label 8: the server's error answer shows no dialog
        String notes = server.labels.get(8);
        // With label 8 gone, the server sends an error answer, and the tab must show no dialog for
        // it.
        server.putLabel(8, null);
        try {
            f.tvMyCenterUse.performClick();
            // Gives the failed request half a second to come back before checking that no dialog
            // appeared.
            runFor(500);
            assertNull(dialog(R.id.tv_tips_action));
        } finally {
            server.putLabel(8, notes);
        }
    }

    @Test
    public void logoutAndAccountDeletionClearTheSessionAndOpenLogin() throws Exception {
        MainActivity main = openMain("13800002501", false);
        // Exit asks for confirmation first; the confirm click clears the token and starts
        // LoginActivity with no server call to wait for.
        myCenter(main, "13800002501").tvMyCenterExit.performClick();
        click(R.id.tv_message_confirm);
        assertEquals("", AppSettings.getToken());
        assertEquals(LoginActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
        assertTrue(main.isFinishing());

        // tvMyCenterLogout deletes the account: after the confirm the server no longer knows the
        // user.
        main = openMain("13800002502", false);
        myCenter(main, "13800002502").tvMyCenterLogout.performClick();
        click(R.id.tv_message_confirm);
        MainActivity m = main;
        // The deletion goes through the server, so the test waits until the activity finishes.
        waitFor(() -> m.isFinishing());
        assertNull(server.user("13800002502"));
        assertEquals("", AppSettings.getToken());
        assertEquals(LoginActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void agreementAboutRefundCooperationAndVipScreens() throws Exception {
        MainActivity main = openMain("13800002601", false);
        MyCenterFragment f = myCenter(main, "13800002601");
        // Each agreement screen loads its text; the test waits until the text starts with its
        // title and a newline.
        f.tvMyCenterService.performClick();
        ServiceAgreementActivity service = (ServiceAgreementActivity) next(main);
        waitFor(() -> service.tvContent.getText().toString().startsWith("用户服务协议\n"));
        f.tvMyCenterPrivate.performClick();
        PrivateAgreementActivity privacy = (PrivateAgreementActivity) next(main);
        waitFor(() -> privacy.tvContent.getText().toString().startsWith("隐私政策\n"));
        // AboutMeActivity is started directly, not from the tab.
        AboutMeActivity about = start(AboutMeActivity.class, new Intent());
        waitFor(() -> about.tvContent.getText().toString().startsWith("关于我们\n"));
        // The refund entry, for a user without a VIP, only shows a message dialog.
        f.tvMyAboutMe.performClick();
        assertEquals("你没有购买Vip，无法申请退款哦", ((TextView) dialog(R.id.tv_message_view).findViewById(R.id.tv_message_view)).getText().toString());
        // Cooperation opens the web screen titled "商务合作".
        f.llCoor.performClick();
        Intent coop = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class, classOf(coop));
        assertEquals("商务合作", coop.getStringExtra("title"));
        // The upgrade arrow opens a dialog; idling lets it show before its tv_button is clicked,
        // which opens VipActivity.
        f.ivVipRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.tv_button);
        assertEquals(VipActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void updateCheckFromMyCenterAndPersonInfo() throws Exception {
        MainActivity main = openMain("13800002701", false);
        MyCenterFragment f = myCenter(main, "13800002701");
        // PersonInfoActivity is started next to the tab, so its own update row can be checked with
        // the same server state.
        PersonInfoActivity info = start(PersonInfoActivity.class, new Intent());
        // lastUpdate is static; clearing it means a non-null value later marks a new update
        // prompt.
        UpdateManager.lastUpdate = null;
        f.tv_my_center_updata.performClick();
        waitFor(() -> "已是最新版本！！".equals(toast()));
        assertNull(UpdateManager.lastUpdate);
        // A server version above the app's makes both entries offer the update.
        server.setVersion("9.9.9");
        try {
            f.tv_my_center_updata.performClick();
            waitFor(() -> UpdateManager.lastUpdate != null);
            // The download URL is passed on as the relative path the server sends.
            assertEquals("/apk/locationphone.apk", UpdateManager.lastUpdate.newVersionUrl);
            UpdateManager.lastUpdate = null;
            info.llUpdate.performClick();
            waitFor(() -> UpdateManager.lastUpdate != null);
            // From the personal-info screen the update is offered as forced, with forceUpdate 1.
            assertEquals(1, UpdateManager.lastUpdate.forceUpdate);
        } finally {
            server.setVersion("1.0.0");
        }
        // Resets the toasts so the wait sees the new "latest version" toast, not the earlier one.
        ShadowToast.reset();
        info.llUpdate.performClick();
        waitFor(() -> "已是最新版本！！".equals(toast()));

        // an error answer of the version call (here a 404) prompts nothing
        System.setProperty("locationphone.api.base", server.baseUrl + "/missing");
        try {
            ShadowToast.reset();
            UpdateManager.lastUpdate = null;
            f.tv_my_center_updata.performClick();
            info.llUpdate.performClick();
            runFor(500);
            // Neither entry shows a toast or an update prompt for the error answer.
            assertNull(toast());
            assertNull(UpdateManager.lastUpdate);
        } finally {
            System.setProperty("locationphone.api.base", server.baseUrl);
        }
    }
}
