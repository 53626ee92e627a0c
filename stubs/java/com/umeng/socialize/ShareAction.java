package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng share's ShareAction (com.umeng.socialize, not served by any registry). The
 * WeChat / QQ apps it would hand the card to are not rebuilt: share() records the share (its
 * platform and web card) in shares, in order, where a run or a test reads it.
 */
public class ShareAction {

    public static final List<ShareAction> shares = Collections.synchronizedList(new ArrayList<>());

    public SHARE_MEDIA platform;
    public UMWeb media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public void share() {
        shares.add(this);
    }
}
