package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Whole answer of the version call. data.value is the current version name, data.label the APK
 * path on the download host.
 */
public class UpDateAppBean {

    @SerializedName("data")
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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
