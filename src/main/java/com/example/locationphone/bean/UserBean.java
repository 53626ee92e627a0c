/*
 * Gson reads the whole info answer into it: code is the answer's status, and data is the profile
 * as a concrete UserInfoBean rather than a generic T.
 */
package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Whole answer of the info call read with plain OkHttp.
 */
public class UserBean {

    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public UserInfoBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }
}
