/*
 * Builds and caches the HTTP stack for service interfaces: one OkHttpClient per client instance,
 * with 50-second timeouts, retry on connection failure, logging and a shared disk cache, and one
 * Retrofit per base URL and interface with Gson conversion and RxJava2 call adapters. getRetrofit
 * is the entry point and pulls in getOkHttpClient on its first build.
 */
package app.net;

import android.util.Log;

import com.example.locationphone.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiClient implements BaseUrlProvider{
    public static HashMap<String, Retrofit> retrofitCache = new HashMap<>();
    /**
     * Static, so the "httpCache" directory under the application's cache dir is resolved when the
     * class loads, which requires MyApplication.getInstance() to return a usable context by then.
     */
    public static final File httpCacheDir = new File(MyApplication.getInstance().getCacheDir().getAbsolutePath(), "httpCache");
    /**
     * Limit is 10 * 1024 * 1024 = 10,485,760 bytes, shared by every client because the field is
     * static.
     */
    public static Cache httpCache = new Cache(httpCacheDir, 10 * 1024 * 1024);
    public OkHttpClient okHttpClient;
    public String baseUrl;
    public static boolean debugMode=true;

    public BaseApiClient() {
        if (!debugMode) {
            baseUrl = getTestUrl();
        }
        baseUrl = getBaseUrl();
    }

    public final OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //构造日志拦截器
            builder.readTimeout(50, TimeUnit.SECONDS);
            builder.writeTimeout(50, TimeUnit.SECONDS);
            builder.connectTimeout(50, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.e("http", message);
                }
            });
            // BASIC level logs only the request and response lines under the tag "http"; headers
            // and bodies, which carry the token and locations, stay out of the log.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(loggingInterceptor);
            builder.cache(httpCache);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * The key is baseUrl plus the interface's full class name, e.g. base "B/" and app.net.Api give
     * "B/app.net.Api"; a repeat call with the same pair returns the cached Retrofit, while a
     * different baseUrl builds a new one.
     */
    public Retrofit getRetrofit(Class clazz) {
        if (retrofitCache.get(baseUrl + clazz.getName()) != null) {
            return retrofitCache.get(baseUrl + clazz.getName());
        }
        Retrofit.Builder builder=new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(getOkHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit retrofit=builder.build();
        retrofitCache.put(baseUrl + clazz.getName(), retrofit);
        return retrofit;
    }
}
