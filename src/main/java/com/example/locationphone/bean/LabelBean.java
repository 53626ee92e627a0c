package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One platform text (plat) or notice. label holds the text (HTML for notices), value the notice
 * title.
 */
public class LabelBean {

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
