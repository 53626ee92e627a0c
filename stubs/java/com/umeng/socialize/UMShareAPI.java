package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Umeng share's sign-in API (com.umeng.socialize.UMShareAPI, not served by any
 * registry). It plays the WeChat app: wechatProfile holds the WeChat account signed in on the
 * device (keys uid, name, gender, iconurl; a run or a test sets it). With an account held,
 * authorisation and profile fetches answer onComplete with that profile; with none (null), they
 * answer onCancel, as when the user backs out of WeChat. Answers arrive on the main thread after
 * onStart, as they would on return from WeChat.
 */
public class UMShareAPI {

    public static volatile Map<String, String> wechatProfile;

    public static final UMShareAPI instance = new UMShareAPI();

    public final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN && wechatProfile != null;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform) && isInstall(activity, platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    /**
     * The stand-in answers without opening another screen, so there is no result to take here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> profile = platform == SHARE_MEDIA.WEIXIN ? wechatProfile : null;
        handler.post(() -> {
            if (profile == null) {
                listener.onCancel(platform, action);
            } else {
                authorized.add(platform);
                listener.onComplete(platform, action, new HashMap<>(profile));
            }
        });
    }
}
