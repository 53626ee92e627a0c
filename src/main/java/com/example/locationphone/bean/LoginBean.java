package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the code and one-key logins: the session token.
 */
public class LoginBean {

    @SerializedName("token")
    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
