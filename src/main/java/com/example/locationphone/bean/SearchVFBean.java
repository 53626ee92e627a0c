package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Whole answer of the buyer notices (advertising). Each entry's label is the buyer's number and
 * value the text put before it.
 */
public class SearchVFBean {

    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("label")
        public String label;
        @SerializedName("value")
        public String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
