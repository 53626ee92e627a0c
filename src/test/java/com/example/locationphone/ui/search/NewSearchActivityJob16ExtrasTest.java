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

import com.example.locationphone.R;
import com.example.locationphone.ui.history.activity.QueryHistoryActivity;
import com.example.locationphone.ui.history.activity.SOSHistoryActivity;
import com.example.locationphone.ui.search.activity.VipActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class NewSearchActivityJob16ExtrasTest extends SearchJobs14To18TestCase {

    /** Job 16: top text (label 7), buyer notices, channel dialog to the VIP screen, title-bar right to the history. */
    @Test
    public void topTextNoticesChannelAndHistory() throws Exception {
        signedIn("13600000161");
        NewSearchActivity activity = open(1, "微信定位查询");
        waitFor(() -> activity.textBlowTitle.getText().length() > 0 && activity.viewFlipper.getChildCount() >= 3);
        assertEquals(server.labels.get(7), activity.textBlowTitle.getText().toString());
        List<String> notices = new ArrayList<>();
        for (int i = 0; i < activity.viewFlipper.getChildCount(); i++) {
            notices.add(((TextView) activity.viewFlipper.getChildAt(i).findViewById(R.id.tv_adv)).getText().toString());
        }
        assertTrue(notices.toString(), notices.contains("3分钟前恭喜1509876****购买VIP成功"));
        assertTrue(activity.viewFlipper.isFlipping());

        activity.tvChannel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog channel = ShadowDialog.getLatestDialog();
        channel.findViewById(R.id.tv_cofirm).performClick();
        assertFalse(channel.isShowing());
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.tbSearch.rightView.performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueryHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(1, history.getIntExtra("type", -1));
        assertEquals("微信定位查询", history.getStringExtra("title"));

        NewSearchActivity sos = open(5, "SOS求助好友");
        sos.tbSearch.rightView.performClick();
        assertEquals(SOSHistoryActivity.class.getName(), shadowOf(sos).getNextStartedActivity().getComponent().getClassName());
        NewSearchActivity other = open(6, "其他");
        other.tbSearch.rightView.performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertEquals("", other.tvSearch.getText().toString());
    }
}
