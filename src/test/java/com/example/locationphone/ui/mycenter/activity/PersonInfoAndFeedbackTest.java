/*
 * Exercises the profile screen PersonInfoActivity, with its avatar, nickname and phone rows, plus
 * the feedback screen ContactActivity. An avatar change passes through an OptionDialog, a runtime
 * permission request answered by answerPermissions, the PictureSelector picker and its result,
 * then an upload to the server; shownWith finds the dialog by a view id. Each test signs in the
 * shared PHONE first and reads that user's server record to see what was actually sent. The
 * @Before hook resets PictureSelector's static click mark so that opening the picker in one test
 * cannot block the next.
 */
package com.example.locationphone.ui.mycenter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.locationphone.AppTestCase;
import com.example.locationphone.R;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.prefs.AppSettings;
import app.ui.dialog.OptionDialog;
import stubs.server.ApiServer;

public class PersonInfoAndFeedbackTest extends AppTestCase {

    /** PictureSelector ignores an open within 800 ms of the last one (a static clock mark): no test inherits it. */
    @Before
    public void forgetLastPickerOpen() throws Exception {
        // The field is static, so it is written through reflection with a null target.
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * Shared by every test, so the server record may already carry earlier changes; checks compare
     * against values read during the test.
     */
    public static final String PHONE = "13700000028";

    /**
     * Polls the shown dialogs for one that is showing and contains viewId, keeping the last match;
     * the one-element array lets the lambda store it.
     */
    public static Dialog shownWith(int viewId) throws Exception {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Android's answer to the screen's permission request, delivered as the system delivers it; returns the names asked. */
    public static String[] answerPermissions(Activity activity, boolean grant) {
        // Idling first lets the screen issue its permission request.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the permission request as an intent started for a result, with the
        // asked names in its REQUEST_PERMISSIONS_NAMES extra.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Cleared so the next getNextStartedActivity returns the picker or camera, not this
        // request.
        shadowOf(activity).clearNextStartedActivities();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting also updates the application's permission state, so a later permission check
        // agrees with the result delivered.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // The result carries the same names and one code per name, all granted or all denied.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Runs the screen's permission callback before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    /** Profile loads; avatar: album option -> permissions -> picker -> its result -> uploads -> update_avater. */
    @Test
    public void profileLoadsAndPickedAvatarIsUploadedAndSet() throws Exception {
        AppSettings.setToken(server.signIn(PHONE));
        PersonInfoActivity info = start(PersonInfoActivity.class, null);
        // userInfo is set once the profile request has answered.
        waitFor(() -> info.userInfo != null);
        assertEquals(PHONE, info.tvPhone.getText().toString());
        assertEquals(server.user(PHONE).nickname, info.tvNickName.getText().toString());
        assertEquals("去绑定", info.tvBindWechat.getText().toString());

        info.llAvaral.performClick();
        // tv_confirm_view is the album option of the dialog.
        shownWith(R.id.tv_confirm_view).findViewById(R.id.tv_confirm_view).performClick();
        assertTrue(Arrays.asList(answerPermissions(info, true)).contains(Manifest.permission.READ_PHONE_STATE));
        Intent picker = shadowOf(info).getNextStartedActivity();
        assertTrue(picker.getComponent().getClassName().startsWith("com.luck.picture.lib."));

        File png = File.createTempFile("avatar", ".png");
        // A few bytes starting with the PNG signature; they are compared with what the server
        // stored.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setCompressPath(png.getPath());
        // putIntentResult packs the chosen media into the result intent the screen receives from
        // the picker.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor(() -> "修改头像成功".equals(toast()));
        String avatar = server.user(PHONE).avatar;
        // The server stores the avatar under /uploads/ with the temporary file's name and keeps
        // the exact bytes uploaded.
        assertTrue(avatar, avatar.startsWith("/uploads/") && avatar.endsWith(png.getName()));
        assertArrayEquals(Files.readAllBytes(png.toPath()), server.uploads.get(avatar));
    }

    /** Avatar by camera: asks storage and camera only; refused permissions open no picker, granted ones open the camera. */
    @Test
    public void cameraOptionNeedsItsPermissions() throws Exception {
        AppSettings.setToken(server.signIn(PHONE));
        PersonInfoActivity info = start(PersonInfoActivity.class, null);
        waitFor(() -> info.userInfo != null);
        // Refused first, then granted, on the same screen.
        for (boolean grant : new boolean[]{false, true}) {
            info.llAvaral.performClick();
            // tv_cancel_view is the camera option; it asks for the two storage permissions and
            // camera, in that order.
            shownWith(R.id.tv_cancel_view).findViewById(R.id.tv_cancel_view).performClick();
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, answerPermissions(info, grant));
            Intent picker = shadowOf(info).getNextStartedActivity();
            if (!grant) assertNull(picker);
            else assertEquals("com.luck.picture.lib.PictureSelectorCameraEmptyActivity", picker.getComponent().getClassName());
        }

        // an option dialog with no callback set ignores cancel; a listener cleared with null adds nothing to the dismiss
        OptionDialog option = new OptionDialog(info);
        option.show();
        tap(option.getDialog().findViewById(R.id.tv_cancel_view));
        option.getDialog().setOnDismissListener(null);
        option.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel on a dialog without a callback and a null dismiss listener both leave dismiss
        // working.
        assertFalse(option.getDialog().isShowing());
    }

    /** The nickname row opens the nickname screen (update_nickname, toast, close); the phone row binds a missing phone. */
    @Test
    public void nicknameRowChangesNicknameAndPhoneRowOpensBindPhoneWithoutPhone() throws Exception {
        AppSettings.setToken(server.signIn(PHONE));
        PersonInfoActivity info = start(PersonInfoActivity.class, null);
        waitFor(() -> info.userInfo != null);
        // This user already has a phone, so the phone row starts nothing.
        info.llPhone.performClick();
        assertNull(shadowOf(info).peekNextStartedActivity());
        info.llNickName.performClick();
        // next(info) gives the screen started by the nickname row, here ChangeNickNameActivity.
        ChangeNickNameActivity nick = (ChangeNickNameActivity) next(info);
        nick.etNickname.setText("小明");
        nick.tvSumbit.performClick();
        waitFor(nick::isFinishing);
        assertEquals("修改昵称成功", toast());
        assertEquals("小明", server.user(PHONE).nickname);

        // A server user created with a null phone, signed in by token alone, so its phone row
        // opens binding.
        ApiServer.User wechatUser = server.newUser(null);
        AppSettings.setToken(wechatUser.token);
        PersonInfoActivity noPhone = start(PersonInfoActivity.class, null);
        waitFor(() -> noPhone.userInfo != null);
        noPhone.llPhone.performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(noPhone).getNextStartedActivity().getComponent().getClassName());
    }

    /** Feedback -> callplat -> thanks, close. */
    @Test
    public void feedbackIsSentThankedAndScreenCloses() throws Exception {
        AppSettings.setToken(server.signIn(PHONE));
        ContactActivity contact = start(ContactActivity.class, null);
        contact.etContactUs.setText("定位很准，谢谢");
        contact.tvSumbit.performClick();
        waitFor(contact::isFinishing);
        assertEquals("感谢你提出宝贵的意见", toast());
        // The feedback list in the server record shows the text actually arrived.
        assertTrue(server.user(PHONE).feedback.contains("定位很准，谢谢"));
    }

    /** Empty-input refusals: nothing is sent; blank text passes the app and the server's refusal keeps the screen open; no token goes to login. */
    @Test
    public void emptyNicknameAndFeedbackAreRefused() throws Exception {
        AppSettings.setToken(server.signIn(PHONE));
        // Kept to show that the refused submit below leaves the nickname unchanged.
        String before = server.user(PHONE).nickname;
        ChangeNickNameActivity nick = start(ChangeNickNameActivity.class, null);
        nick.tvSumbit.performClick();
        assertEquals("昵称不能为空", toast());
        // Spaces pass the local empty check and are refused by the server, so the screen stays
        // open once any dialog has closed.
        nick.etNickname.setText("   ");
        nick.tvSumbit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(nick.isFinishing());
        assertEquals(before, server.user(PHONE).nickname);

        // The count before, to prove below that no feedback was sent.
        int sent = server.user(PHONE).feedback.size();
        ContactActivity contact = start(ContactActivity.class, null);
        contact.tvSumbit.performClick();
        assertEquals("内容不能为空", toast());
        assertFalse(contact.isFinishing());
        // With the token cleared, a non-empty submit finishes the screen at once and opens
        // LoginActivity without sending anything.
        AppSettings.setToken("");
        contact.etContactUs.setText("你好");
        contact.tvSumbit.performClick();
        assertTrue(contact.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        assertEquals(sent, server.user(PHONE).feedback.size());
    }
}
