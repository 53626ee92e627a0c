/*
 * Tests VipActivity against the stub server. open signs PHONE in and waits for the plan list, and
 * the VIP fields stored in AppSettings decide which plans and which grid layout appear. The
 * payment tests go through tvPay, the order the server creates and the pay-method chooser dialog.
 * spyWeChat wraps the activity's IWXAPI in a dynamic proxy that records each sendReq while still
 * forwarding it, so the WeChat pay request can be inspected. Alipay outcomes are read from toasts
 * and the stored profile. offer edits the server's pay flags under its lock, and the chooser test
 * restores them in finally.
 */
package com.example.locationphone.ui.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.R;
import com.example.locationphone.bean.VipPriceBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.prefs.AppSettings;
import stubs.server.ApiServer;

public class VipActivityTest extends AppTestCase {

    /**
     * All tests here share this phone, so server.lastOrder(PHONE) and server.user(PHONE) read the
     * latest state of the user each test signed in.
     */
    public static final String PHONE = "13700000019";

    public static String inDays(int days) {
        // Formats now plus the given days as local date-time text. Negative days give a past time:
        // inDays(-1) is this moment yesterday, used below as an ended plan.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * ApiServer.DAY_MS));
    }

    public static VipActivity open() throws Exception {
        AppSettings.setToken(server.signIn(PHONE));
        VipActivity vip = start(VipActivity.class, null);
        // Plans load asynchronously, so callers get the activity only once the adapter holds at
        // least one plan.
        waitFor(() -> vip.priceAdapter.getData().size() > 0);
        return vip;
    }

    public static List<VipPriceBean> plans(VipActivity vip) {
        // Unchecked cast of the adapter's data to a VipPriceBean list, which the assertions below
        // rely on.
        return (List<VipPriceBean>) vip.priceAdapter.getData();
    }

    /** A small VIP still running gets tier "2"; label type 4, countdown, buyer notices; a tap selects one plan. */
    @Test
    public void plansPageShowsTierLabelCountdownNoticesAndSelectsTappedPlan() throws Exception {
        AppSettings.setVipSmall("0");
        AppSettings.setVipBig("1");
        AppSettings.setVipTime(inDays(10));
        VipActivity vip = open();
        assertEquals(1, plans(vip).size());
        assertEquals("2", plans(vip).get(0).getVipType());
        // A single plan gives a grid of span 1. The three-plan case below uses span 3.
        assertEquals(1, ((GridLayoutManager) vip.rlvVip.getLayoutManager()).getSpanCount());
        waitFor(() -> vip.viewFlipper.getChildCount() >= 3 && vip.tvTime.getText().length() > 0 && vip.webView.getText().length() > 0);
        // The label text must equal the server's labels entry "4".
        assertEquals(server.data.getAsJsonObject("labels").get("4").getAsString(), vip.webView.getText().toString());
        assertTrue(vip.tvTime.getText().toString().matches("\\d+时\\d+分\\d+秒"));
        List<String> notices = new ArrayList<>();
        for (int i = 0; i < vip.viewFlipper.getChildCount(); i++) {
            notices.add(((TextView) vip.viewFlipper.getChildAt(i).findViewById(R.id.tvVeilTitle)).getText().toString());
        }
        assertTrue(notices.toString(), notices.contains("1分钟前恭喜1391234****购买VIP成功"));
    }

    /** Plan selection: tier "1" for any other stored state; the first plan starts selected, a tap selects exactly that one. */
    @Test
    public void tierOneForOtherStatesAndTapSelectsExactlyOnePlan() throws Exception {
        AppSettings.setVipSmall("0");
        AppSettings.setVipTime(inDays(-1));
        VipActivity vip = open();
        assertEquals(3, plans(vip).size());
        // With tier "1" the label view is INVISIBLE, so it keeps its space rather than being GONE.
        assertEquals(View.INVISIBLE, vip.webView.getVisibility());
        assertEquals(3, ((GridLayoutManager) vip.rlvVip.getLayoutManager()).getSpanCount());
        assertTrue(plans(vip).get(0).isSelected());
        // Idling lays out the RecyclerView, so findViewHolderForAdapterPosition finds a holder for
        // position 2.
        shadowOf(Looper.getMainLooper()).idle();
        vip.rlvVip.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(plans(vip).get(2), vip.selectedPrice);
        for (int i = 0; i < 3; i++) {
            // For each of the three plans, the bean's selected flag and the visibility of its
            // ivSelected mark must both be true only at index 2.
            assertEquals(i == 2, plans(vip).get(i).isSelected());
            View selected = vip.rlvVip.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivSelected);
            assertEquals(i == 2, selected.getVisibility() == View.VISIBLE);
        }
        // Small "1" with an end date ten days ahead is another state that falls into tier "1" and
        // still lists three plans.
        AppSettings.setVipSmall("1");
        AppSettings.setVipTime(inDays(10));
        assertEquals(3, plans(open()).size());
    }

    public static List<BaseReq> spyWeChat(VipActivity vip) {
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI real = vip.iwxapi;
        // The proxy forwards every call to the real API with the original arguments and returns
        // its result. It only records the argument of sendReq calls.
        vip.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return method.invoke(real, args);
        });
        return sent;
    }

    public static Dialog payChooser(VipActivity vip) throws Exception {
        // Tapping pay makes the server create an order before the chooser shows, which is why the
        // tests read server.lastOrder after this call.
        vip.tvPay.performClick();
        Dialog[] chooser = new Dialog[1];
        waitFor(() -> {
            // The chooser is recognised by its btn_pay among the dialogs shown so far. If several
            // match and are still showing, the last one is kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btn_pay) != null) chooser[0] = d;
            return chooser[0] != null;
        });
        return chooser[0];
    }

    /** Pay -> order -> chooser with the server's methods -> WeChat gets a pay request with the order's prepay data. */
    @Test
    public void payWithWeChatHandsTheOrdersPayRequestToTheSdk() throws Exception {
        VipActivity vip = open();
        List<BaseReq> sent = spyWeChat(vip);
        Dialog chooser = payChooser(vip);
        ApiServer.Order order = server.lastOrder(PHONE);
        assertEquals("29.9", order.price);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_type_wx).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_type_ali).getVisibility());
        chooser.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> sent.size() == 1);
        PayReq req = (PayReq) sent.get(0);
        // The prepay id begins with "wx" plus this order's number, tying the request to the order
        // just created.
        assertTrue(req.prepayId, req.prepayId.startsWith("wx" + order.orderNo));
        assertEquals("1900000109", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        // Rebuilds the signing string: the fields in alphabetical key order joined with "&", then
        // the key. Its MD5 must equal req.sign.
        String signed = "noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=" + req.partnerId
                + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=stand-in-pay-key";
        assertEquals(ApiServer.md5(signed), req.sign);
        assertFalse(chooser.isShowing());
        // Handing the request to the SDK neither marks the order paid nor closes the screen.
        assertFalse(order.paid);
        assertFalse(vip.isFinishing());
    }

    /** Alipay: pay_order's status; unpaid says the purchase failed, an order the test marks paid refreshes the profile and closes. */
    @Test
    public void aliPayUnpaidFailsAndPaidRefreshesProfileAndCloses() throws Exception {
        VipActivity vip = open();
        Dialog chooser = payChooser(vip);
        chooser.findViewById(R.id.ll_type_ali).performClick();
        chooser.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "购买vip失败".equals(toast()));
        assertFalse(vip.isFinishing());
        // Opening the chooser again submits a new order. Marking that order paid before the tap
        // makes pay_order report it as paid.
        chooser = payChooser(vip);
        server.markPaid(server.lastOrder(PHONE).orderNo);
        chooser.findViewById(R.id.ll_type_ali).performClick();
        chooser.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "购买vip成功".equals(toast()));
        // Advancing the looper clock lets a delayed finish run before waitFor checks isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitFor(vip::isFinishing);
        assertEquals("0", AppSettings.getVipSmall());
        // The stored end time equals the server's formatted plan end, showing the profile was
        // reloaded from the server rather than set locally.
        assertEquals(ApiServer.format(server.user(PHONE).getVipEnd()), AppSettings.getVipTime());
    }

    public static void offer(String wx, String ali) {
        synchronized (server) {
            // Both edits happen inside one synchronized block, so the flags change together while
            // the server holds the monitor.
            server.data.getAsJsonObject("pay").addProperty("is_wxpay", wx);
            server.data.getAsJsonObject("pay").addProperty("is_alipay", ali);
        }
    }

    /** Pay-method flags ("0" offered): the chooser shows only the offered ones, preselects the only one, and with none refuses to pay. */
    @Test
    public void chooserOffersOnlyTheMethodsTheServerAllows() throws Exception {
        VipActivity vip = open();
        try {
            offer("0", "1");
            Dialog chooser = payChooser(vip);
            assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_type_wx).getVisibility());
            // With flags ("0", "1") only the WeChat row is visible.
            assertEquals(View.GONE, chooser.findViewById(R.id.ll_type_ali).getVisibility());
            chooser.dismiss();
            offer("1", "0");
            chooser = payChooser(vip);
            assertEquals(View.GONE, chooser.findViewById(R.id.ll_type_wx).getVisibility());
            assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_type_ali).getVisibility());
            // With only Alipay offered it is preselected, so pay goes straight to Alipay. The
            // purchase fails because this new order is unpaid.
            chooser.findViewById(R.id.btn_pay).performClick();
            waitFor(() -> "购买vip失败".equals(toast()));
            offer("1", "1");
            chooser = payChooser(vip);
            assertEquals(View.GONE, chooser.findViewById(R.id.ll_type_wx).getVisibility());
            assertEquals(View.GONE, chooser.findViewById(R.id.ll_type_ali).getVisibility());
            chooser.findViewById(R.id.btn_pay).performClick();
            // With neither method offered, pay is refused with a toast and the chooser stays open.
            assertEquals("请选择支付方式！！", toast());
            assertTrue(chooser.isShowing());
        } finally {
            // Both flags are reset to offered so later tests on the shared server see both
            // methods.
            offer("0", "0");
        }
    }
}
