package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A submitted VIP order. orderNo is the order_sn of the later pay calls.
 */
public class OrderBean {

    @SerializedName("orderNo")
    public String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
