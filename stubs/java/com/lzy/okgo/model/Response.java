package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's result holder (com.lzy.okgo.model.Response, not served by any registry):
 * the converted body on success, the exception on failure.
 */
public class Response<T> {

    public final T body;
    public final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }
}
