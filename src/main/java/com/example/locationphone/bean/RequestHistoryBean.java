/*
 * Gson fills data from the answer's "data" array, one LocateBean per element.
 */
package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of locate requests.
 */
public class RequestHistoryBean {

    /**
     * Null, not an empty list, when the answer has no "data" key.
     */
    @SerializedName("data")
    public List<LocateBean> data;

    public List<LocateBean> getData() {
        return data;
    }

    public void setData(List<LocateBean> data) {
        this.data = data;
    }
}
