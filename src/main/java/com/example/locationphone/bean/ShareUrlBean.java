/*
 * Gson reads the share card and pay-method fields by their snake_case keys. The class has getters
 * only, so its values come from the parse alone.
 */
package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Share card data, and for an order the pay methods offered: a flag of "0" means offered.
 */
public class ShareUrlBean {

    /**
     * Kept as a string, not a boolean or number, so any test against it compares text with "0".
     */
    @SerializedName("is_wxpay")
    public String is_wxpay;
    @SerializedName("is_alipay")
    public String is_alipay;
    @SerializedName("share_title")
    public String share_title;
    @SerializedName("share_desc")
    public String share_desc;
    @SerializedName("share_icon")
    public String share_icon;
    @SerializedName("url")
    public String url;

    public String getIs_wxpay() {
        return is_wxpay;
    }

    public String getIs_alipay() {
        return is_alipay;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getUrl() {
        return url;
    }
}
