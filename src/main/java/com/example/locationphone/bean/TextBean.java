package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Whole answer of a plat call read with plain OkHttp. data.label holds the text.
 */
public class TextBean {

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

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
