package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One VIP plan. vipTime is the plan length in days, vipType "1" opens membership and "2" upgrades
 * to the senior plan. selected is screen state only and never comes from the server.
 */
public class VipPriceBean {

    @SerializedName("title")
    public String title;
    @SerializedName("vipTime")
    public String vipTime;
    @SerializedName("vipType")
    public String vipType;
    @SerializedName("discountPrice")
    public String discountPrice;
    @SerializedName("currentPrice")
    public String currentPrice;
    @SerializedName("selected")
    public boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getVipType() {
        return vipType;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
