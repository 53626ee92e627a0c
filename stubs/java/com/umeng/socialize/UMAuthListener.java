package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for Umeng share's authorisation listener (com.umeng.socialize, not served by any
 * registry). action is 0 for an authorisation, 2 for a profile fetch.
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA shareMedia);

    void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data);

    void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA shareMedia, int action);
}
