package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One recorded position. The coordinates arrive as text; an empty one means the position is
 * unknown.
 */
public class LocationBean {

    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
