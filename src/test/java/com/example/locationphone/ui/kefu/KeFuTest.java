/*
 * Drives the customer-service screen, KeFuActivity, against the test server. The first test signs
 * in a user without VIP and checks several steps: the help questions and history that load on
 * start, the refusal of an empty send, a sent message reaching the server, a tapped question
 * adding its answer, and the ivRenGong button leading to VipActivity. The second test gives the
 * user a trial through MyCenterTest.openMainWithTrial and expects the same button to open
 * WebViewActivity instead. Each test saves the token before starting the screen, because the
 * question list fills with no further action.
 */
package com.example.locationphone.ui.kefu;

import static com.example.locationphone.ui.home.fragment.MyCenterTest.classOf;
import static com.example.locationphone.ui.home.fragment.MyCenterTest.click;
import static com.example.locationphone.ui.home.fragment.MyCenterTest.openMainWithTrial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.R;
import com.example.locationphone.ui.search.activity.VipActivity;

import org.junit.Test;

import app.kefu.ChatHistoryBean;
import app.prefs.AppSettings;

/** The customer-service screen. */
public class KeFuTest extends AppTestCase {

    @Test
    public void historyHelpSendQuestionAndHumanAgentForNonVip() throws Exception {
        String phone = "13800003001";
        AppSettings.setToken(server.signIn(phone));
        AppSettings.setPhone(phone);
        KeFuActivity k = start(KeFuActivity.class, new Intent());
        // A new user has three help questions and no chat history.
        waitFor(() -> k.questionAdapter.getData().size() == 3);
        assertEquals(0, k.chatAdapter.getData().size());

        // With the input empty, the send is refused on the device: the toast is there at once and
        // the server records no message.
        k.btnSend.performClick();
        assertEquals("请输入内容！！", toast());
        assertEquals(0, server.user(phone).messages.size());

        k.editContent.setText("你好");
        k.btnSend.performClick();
        // The sent text becomes one chat entry, and the input is cleared afterwards.
        waitFor(() -> k.chatAdapter.getData().size() == 1);
        assertEquals("你好", server.user(phone).messages.get(0).content);
        assertEquals("", k.editContent.getText().toString());

        k.questionList.getChildAt(0).performClick();
        // Tapping a question adds two entries, the question and its answer, so the count goes from
        // 1 to 3 and index 2 holds the answer.
        waitFor(() -> k.chatAdapter.getData().size() == 3);
        ChatHistoryBean.ChatMessage answer = (ChatHistoryBean.ChatMessage) k.chatAdapter.getData().get(2);
        assertTrue(answer.getContent().startsWith("在首页选择手机号码定位"));

        // Without VIP, the button raises a dialog whose tv_button opens VipActivity.
        k.ivRenGong.performClick();
        click(R.id.tv_button);
        assertEquals(VipActivity.class, classOf(shadowOf(k).getNextStartedActivity()));
    }

    @Test
    public void humanAgentOpensWebChatForVip() throws Exception {
        openMainWithTrial("13800003002");
        KeFuActivity k = start(KeFuActivity.class, new Intent());
        k.ivRenGong.performClick();
        Intent chat = shadowOf(k).getNextStartedActivity();
        assertEquals(WebViewActivity.class, classOf(chat));
    }
}
