package app.net;

import android.util.Log;

import com.example.locationphone.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import o.c0;

import s.u_2;
import s.z.a.h_2;

public abstract class BaseApiClient implements BaseUrlProvider{
    /**
     * Static and keyed by base URL plus class name, so every client instance shares entries.
     */
    public static HashMap<String, u_2> retrofitCache = new HashMap<>();
    public static final File httpCacheDir = new File(MyApplication.getInstance().getCacheDir().getAbsolutePath(), "httpCache");
    /**
     * Shared 10 MiB disk cache: 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static o.d_2 httpCache = new o.d_2(httpCacheDir, 10 * 1024 * 1024);
    public c0 okHttpClient;
    public String baseUrl;
    public static boolean debugMode=true;

    public BaseApiClient() {
        if (!debugMode) {
            baseUrl = getTestUrl();
        }
        baseUrl = getBaseUrl();
    }

    public final c0 getOkHttpClient() {
        // Built once per instance on first use and reused for every cached client.
        if (okHttpClient == null) {
            c0.a builder = new c0.a();
            //构造日志拦截器
            builder.J(50, TimeUnit.SECONDS);
            builder.M(50, TimeUnit.SECONDS);
            builder.d(50, TimeUnit.SECONDS);
            builder.K(true);
            o.l0.a loggingInterceptor = new o.l0.a(new o.l0.a.b() {
                @Override
                public void a(String message) {
                    Log.e("http", message);
                }
            });
            // BODY level logs full request and response bodies under the tag "http".
            loggingInterceptor.d(o.l0.a.a_2.BODY);
            builder.a(loggingInterceptor);
            builder.c(httpCache);
            okHttpClient = builder.b();
        }
        return okHttpClient;
    }

    public u_2 getRetrofit(Class clazz) {
        // Example key: the base URL followed directly by "app.net.UserService".
        if (retrofitCache.get(baseUrl + clazz.getName()) != null) {
            return retrofitCache.get(baseUrl + clazz.getName());
        }
        u_2.b builder=new u_2.b();
        builder.c(baseUrl);
        builder.g(getOkHttpClient());
        builder.b(s.a0.a.a.f());
        builder.a(h_2.d());
        u_2 retrofit=builder.e();
        retrofitCache.put(baseUrl + clazz.getName(), retrofit);
        return retrofit;
    }
}
