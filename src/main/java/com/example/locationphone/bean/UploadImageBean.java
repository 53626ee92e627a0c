package com.example.locationphone.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of an upload: the name (path) the server stored the file under.
 */
public class UploadImageBean {

    @SerializedName("fileName")
    public String fileName;

    public String getFileName() {
        return fileName;
    }
}
