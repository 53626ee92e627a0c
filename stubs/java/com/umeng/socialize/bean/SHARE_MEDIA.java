package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform list (com.umeng.socialize.bean, not served by any
 * registry): the platforms the app signs in with or shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
