package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One locate request. Exactly one of mobile, wechat and qq names the target. lat and lng stay
 * null until the target authorises.
 */
public class LocateBean {

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("wechat")
    public String wechat;
    @SerializedName("qq")
    public String qq;
    /**
     * 归属地 of the mobile number.
     */
    @SerializedName("gsd")
    public String gsd;
    /**
     * Boxed, so an unlocated request reads null instead of 0.
     */
    @SerializedName("lat")
    public Double lat;
    @SerializedName("lng")
    public Double lng;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("viewUrl")
    public String viewUrl;
    @SerializedName("locateUrl")
    public String locateUrl;
    @SerializedName("sms")
    public String sms;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getGsd() {
        return gsd;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getLocateUrl() {
        return locateUrl;
    }

    public String getSms() {
        return sms;
    }
}
