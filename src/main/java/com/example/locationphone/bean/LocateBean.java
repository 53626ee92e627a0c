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

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getGsd() {
        return gsd;
    }

    public void setGsd(String gsd) {
        this.gsd = gsd;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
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

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getLocateUrl() {
        return locateUrl;
    }

    public void setLocateUrl(String locateUrl) {
        this.locateUrl = locateUrl;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}
