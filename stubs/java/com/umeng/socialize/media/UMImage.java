package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's image (com.umeng.socialize.media, not served by any registry): an
 * image given by its URL, used as a shared card's thumbnail.
 */
public class UMImage {

    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
