/*
 * Checks how BaseObserver routes what a stream delivers: emitted BaseBean answers by their code,
 * and stream errors by their exception type. Recorder subclasses it and keeps every bean handed to
 * onSuccess or onFailure in its own list, and bean() builds answers whose msg carries their code.
 * Code 200 reaches onSuccess and other codes such as 405 reach onFailure, while 502 reaches
 * neither but clears the stored session and opens LoginActivity. Errors become a failure with code
 * 700 and a prefixed message, and with no active network even a 200 answer ends as a 208 failure.
 */
package com.example.locationphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import app.net.BaseObserver;
import app.prefs.AppSettings;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** How BaseObserver sorts answers and errors into codes. */
public class BaseObserverTest extends AppTestCase {

    /**
     * Keeps the beans in arrival order, so assertSame can check that the observer passes on the
     * emitted instance itself.
     */
    static class Recorder extends BaseObserver<String> {
        List<BaseBean<String>> success = new ArrayList<>();
        List<BaseBean<String>> failure = new ArrayList<>();

        Recorder(Context context) {
            super(context, false);
        }

        /**
         * The application instance suits cases that start no screen; the 502 case passes an
         * Activity instead, so the login start is recorded on that activity's shadow.
         */
        Recorder() {
            this(MyApplication.getInstance());
        }

        @Override
        public void onSuccess(BaseBean<String> t) {
            success.add(t);
        }

        @Override
        public void onFailure(BaseBean<String> t) {
            failure.add(t);
        }
    }

    /**
     * For example, bean(405) has code 405 and msg m405, so every recorded bean can be traced back
     * to its code.
     */
    static BaseBean<String> bean(int code) {
        BaseBean<String> bean = new BaseBean<>();
        bean.code = code;
        bean.msg = "m" + code;
        return bean;
    }

    @Test
    public void serverCodes() {
        Recorder ok = new Recorder();
        BaseBean<String> b200 = bean(200);
        Observable.just(b200).subscribe(ok);
        assertSame(b200, ok.success.get(0));
        assertTrue(ok.failure.isEmpty());

        Recorder other = new Recorder();
        BaseBean<String> b405 = bean(405);
        Observable.just(b405).subscribe(other);
        assertSame(b405, other.failure.get(0));
        assertTrue(other.success.isEmpty());

        // Session values are set first so the test can see the 502 answer reset them: the token
        // goes back to an empty string and the privacy flag to false.
        AppSettings.setToken("t");
        AppSettings.setPrivacyAccepted(true);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder expired = new Recorder(screen);
        Observable.just(bean(502)).subscribe(expired);
        assertTrue(expired.success.isEmpty() && expired.failure.isEmpty());
        assertEquals("", AppSettings.getToken());
        assertEquals(false, AppSettings.isPrivacyAccepted());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Feeds one error through a fresh Recorder and returns its single failure bean. The toast flag
     * decides whether the message must also appear as a toast or no toast may appear at all.
     */
    static BaseBean<String> error(Throwable e, boolean toast) {
        Recorder r = new Recorder();
        r.showErrorToast = toast;
        // Cleared first, so the latest toast can only come from this run.
        ShadowToast.reset();
        Observable.<BaseBean<String>>error(e).subscribe(r);
        assertTrue(r.success.isEmpty());
        BaseBean<String> failure = r.failure.get(0);
        assertEquals(700, failure.code);
        assertEquals(toast ? failure.msg : null, ShadowToast.getTextOfLatestToast());
        return failure;
    }

    @Test
    public void errorsGive700ByType() {
        // Each message is the type's prefix, a colon and a space, then the exception's own
        // message; JsonParseException and JSONException share one prefix.
        assertEquals("数据解析异常: j", error(new JsonParseException("j"), true).msg);
        assertEquals("数据解析异常: o", error(new JSONException("o"), true).msg);
        assertEquals("网络连接异常: c", error(new ConnectException("c"), true).msg);
        assertEquals("请求超时: s", error(new SocketTimeoutException("s"), true).msg);
        // The HttpException message reads HTTP, the code and the response message, which
        // Response.error sets to Response.error().
        assertEquals("服务异常: HTTP 500 Response.error()",
                error(new HttpException(Response.error(500, ResponseBody.create(null, ""))), true).msg);
        // UnknownHostException is also an IOException, yet it gets its own prefix, unlike the
        // plain IOException on the next line.
        assertEquals("服务Host异常: u", error(new UnknownHostException("u"), true).msg);
        assertEquals("未知网络异常: i", error(new IOException("i"), true).msg);
        // An Error, which is not an Exception, still ends as a 700 failure under the same prefix
        // as the plain IOException.
        assertEquals("未知网络异常: e", error(new Error("e"), true).msg);
        // A ConnectException built without a message yields null, appended as text; with the toast
        // turned off, no toast may be shown.
        assertEquals("网络连接异常: null", error(new ConnectException(), false).msg);
    }

    @Test
    public void noNetworkGives208() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on, this test's connectivity shadow reports no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder r = new Recorder();
        // The 200 answer never reaches onSuccess. The single failure carries 208 and the
        // no-network text, that text is also toasted, and loadingDialog stays null.
        Observable.just(bean(200)).subscribe(r);
        assertTrue(r.success.isEmpty());
        assertEquals(1, r.failure.size());
        assertEquals(208, r.failure.get(0).code);
        assertEquals("暂无网络", r.failure.get(0).msg);
        assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
        assertNull(r.loadingDialog);
    }
}
