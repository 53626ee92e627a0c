package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user's profile. The VIP flags read "0" for a plan the user holds and "1" otherwise; time is
 * the VIP end as "yyyy-MM-dd HH:mm:ss". vipActivity is 1 while the new-user trial is still
 * unclaimed. createtime is in seconds.
 */
public class UserInfoBean {

    @SerializedName("phone")
    public String phone;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("time")
    public String time;
    @SerializedName("smallVip")
    public String smallVip;
    @SerializedName("bigVip")
    public String bigVip;
    @SerializedName("vipActivity")
    public int vipActivity;
    @SerializedName("createtime")
    public long createtime;
    /**
     * "0" bound to WeChat, "1" not bound.
     */
    @SerializedName("bindWx")
    public String bindWx;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSmallVip() {
        return smallVip;
    }

    public String getBigVip() {
        return bigVip;
    }

    public int getVipActivity() {
        return vipActivity;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getBindWx() {
        return bindWx;
    }
}
