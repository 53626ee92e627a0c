package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's entry point (com.lzy.okgo, not served by any registry): builds GET requests
 * that run on one shared OkHttp client.
 */
public class OkGo {

    public static final OkHttpClient client = new OkHttpClient();

    public static <T> Request<T, ?> get(String url) {
        return new Request<>(url);
    }
}
