package app.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares web links through the Umeng share service.
 */
public class ShareUtil {

    /**
     * A link card (title, description, optional thumbnail URL) to the given platform.
     */
    public static void shareWeb(Activity activity, String title, String description, String url, String iconUrl, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        if (iconUrl != null) {
            web.setThumb(new UMImage(activity, iconUrl));
        }
        new ShareAction(activity).setPlatform(platform).withMedia(web).share();
    }

    /**
     * A link card to QQ; the link itself is its description.
     */
    public static void shareToQq(Activity activity, String title, String url) {
        shareWeb(activity, title, url, url, null, SHARE_MEDIA.QQ);
    }
}
