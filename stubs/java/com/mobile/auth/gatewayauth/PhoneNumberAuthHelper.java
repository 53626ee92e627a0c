package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper, not
 * served by any registry). It plays the carrier: simPhone holds the phone number of the SIM in
 * the device (a run or a test sets it; null means no usable SIM).
 *
 * Token format: a login token is "onekey:" followed by the SIM's phone number, e.g.
 * "onekey:13812345678"; the API server stand-in resolves such a token to that number.
 *
 * Answers (JSON with "code" and "msg", plus "token"), on the main thread:
 * checkEnvAvailable: SIM held: onTokenSuccess "600024" (this device can log in); none:
 * onTokenFailed "600007" (no SIM). getLoginToken: SIM held: onTokenSuccess "600000" with the
 * token, as when the user confirms the (not shown) login page; none: onTokenFailed "600007".
 */
public class PhoneNumberAuthHelper {

    public static final String TOKEN_PREFIX = "onekey:";

    public static volatile String simPhone;

    public final TokenResultListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String authSDKInfo;
    public AuthUIConfig authUIConfig;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String authSDKInfo) {
        this.authSDKInfo = authSDKInfo;
    }

    public void setAuthUIConfig(AuthUIConfig authUIConfig) {
        this.authUIConfig = authUIConfig;
    }

    public void checkEnvAvailable(int type) {
        String phone = simPhone;
        if (phone == null) {
            answer(false, "600007", "未检测到sim卡", null);
        } else {
            answer(true, "600024", "终端支持认证", null);
        }
    }

    public void getLoginToken(Context context, int timeout) {
        String phone = simPhone;
        if (phone == null) {
            answer(false, "600007", "未检测到sim卡", null);
        } else {
            answer(true, "600000", "获取token成功", TOKEN_PREFIX + phone);
        }
    }

    /**
     * No login page is shown, so there is no loading mark to hide.
     */
    public void hideLoginLoading() {
    }

    /**
     * No login page is shown, so there is none to leave.
     */
    public void quitLoginPage() {
    }

    private void answer(boolean success, String code, String msg, String token) {
        String result;
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
            result = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> {
            if (success) {
                listener.onTokenSuccess(result);
            } else {
                listener.onTokenFailed(result);
            }
        });
    }
}
