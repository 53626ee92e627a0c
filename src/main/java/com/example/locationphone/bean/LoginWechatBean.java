package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the WeChat login. bindPhone "0" means a phone is bound (log in now), "1" means the
 * account still needs one.
 */
public class LoginWechatBean {

    @SerializedName("token")
    public String token;
    @SerializedName("bindPhone")
    public String bindPhone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBindPhone() {
        return bindPhone;
    }
}
