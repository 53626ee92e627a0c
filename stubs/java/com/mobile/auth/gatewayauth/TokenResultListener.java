package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the one-key login SDK's result listener (com.mobile.auth.gatewayauth, not served by
 * any registry). Each answer is a JSON text with "code" and "msg" (and "token" on a login).
 */
public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
