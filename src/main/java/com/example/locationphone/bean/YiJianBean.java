/*
 * Holds the fields of a JSON response for Gson. Each @SerializedName maps the JSON key of the same
 * name onto a public field, and the getters and setters only read or write those fields without
 * checks. Every field is an object type, so a key absent from the JSON leaves its field null.
 * requestCode is an Integer, so it can be null as well, and unboxing it without a check would
 * throw NullPointerException.
 */
package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

public class YiJianBean {

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("carrierFailedResultData")
    public String carrierFailedResultData;
    @SerializedName("vendorName")
    public String vendorName;
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("token")
    public String token;
    @SerializedName("requestCode")
    public Integer requestCode;

    public String getCarrierFailedResultData() {
        return carrierFailedResultData;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setCarrierFailedResultData(String carrierFailedResultData) {
        this.carrierFailedResultData = carrierFailedResultData;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
