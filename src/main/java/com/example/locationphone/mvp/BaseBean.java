/*
 * Gson fills code, msg and data, and the caller's declared T decides the type data is read as.
 * code tells a server answer apart from the local failures BaseObserver builds.
 */
package com.example.locationphone.mvp;

import com.google.gson.annotations.SerializedName;

/**
 * Every API answer: {"code":200,"msg":"...","data":...}. BaseObserver also builds one itself for
 * local failures (700, 208).
 */
public class BaseBean<T> {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data prints through its own toString, so a bean without one shows only its class name
        // and hash; a null data prints "null".
        return "BaseBean{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
