package com.example.locationphone.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.ui.dialog.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity 基类，提供生命周期绑定 (bindUntilEvent)、页面跳转和推送消息处理
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Receives the result of an activity a fragment started (see BaseFragment).
     */
    public interface ResultCallback {

        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * 跳转页面
     */
    public void startActivityOf(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Called by JPushReceiver on the UI thread for the screen on top. The message's "msg" text is
     * shown in a dialog; a message without one, or that is not JSON, shows nothing.
     */
    public void handleEventJson(String json) {
        try {
            String msg = new JSONObject(json).optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                new MessageDialog(this)
                        .setMessage(msg)
                        .setConfirmText("确定")
                        .setCallback(Dialog::dismiss)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
