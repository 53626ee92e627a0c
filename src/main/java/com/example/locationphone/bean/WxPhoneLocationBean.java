/*
 * Gson maps the page's "data" array onto a list of DataDTO entries. Each entry's fields stay
 * strings exactly as the server sent them.
 */
package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of SOS records.
 */
public class WxPhoneLocationBean {

    /**
     * Null, not empty, when the answer carries no "data" key.
     */
    @SerializedName("data")
    public List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One SOS sent: the friend's number and when.
     */
    public static class DataDTO {
        @SerializedName("mobile")
        public String mobile;
        /**
         * Text as sent; no date is parsed here.
         */
        @SerializedName("createTime")
        public String createTime;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
