/*
 * Sends only a plain GET of the url; a status outside 200 to 299 or a throw from convertResponse
 * ends in onError, and the raw response is closed right after convertResponse returns.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Stand-in for OkGo's request (com.lzy.okgo.request.base.Request, not served by any registry): a
 * GET of its url on OkHttp, run in the background, whose results reach the callback on the main
 * thread: onStart, then onSuccess or onError, then onFinish.
 */
public class Request<T, R extends Request> {

    public final String url;

    public Request(String url) {
        this.url = url;
    }

    public void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).get().build();
        OkGo.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        fail(new IOException("HTTP " + rawResponse.code() + " for " + url));
                        return;
                    }
                    T body = callback.convertResponse(rawResponse);
                    mainHandler.post(() -> {
                        callback.onSuccess(new Response<>(body, null));
                        callback.onFinish();
                    });
                } catch (Throwable e) {
                    fail(e);
                } finally {
                    rawResponse.close();
                }
            }

            private void fail(Throwable e) {
                mainHandler.post(() -> {
                    callback.onError(new Response<>(null, e));
                    callback.onFinish();
                });
            }
        });
    }
}
