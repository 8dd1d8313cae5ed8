/*
 * Builds one lazily created Retrofit client for the ad-duration request and forwards other network
 * calls to the base library's class of the same simple name. The private constructor wires an
 * OkHttp client into Retrofit with Gson conversion and RxJava Observables. That client has a
 * shared connection pool, logging, the base library's server-setting interceptor and fixed
 * timeouts. It is reached only through getInst. The static helpers createService and postRequest
 * delegate straight to the base class and do not use this instance's Retrofit.
 */
package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.daltedex.dialer.base.account.AccountUtil;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public final class NetHandler {

    public static final String TAG = NetHandler.class.getSimpleName();
    private static final String HOST = "https://touchlife.example";
    /**
     * volatile so that a thread that sees a non-null sInst in getInst's unlocked first check also
     * sees the fully built mRetrofit.
     */
    private static volatile NetHandler sInst;
    private Retrofit mRetrofit;

    private NetHandler() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // A debug build logs full request and response bodies for every call made through this
        // client; a release build logs none, as they carry the user's auth token.
        loggingInterceptor.setLevel(BaseUtil.getAdapter().isDebugMode()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        TLog.i(TAG, "http client cannot get the proxy info");

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Using the shared pool lets connections opened here be reused by other clients that take
        // the same pool, and the reverse.
        clientBuilder.connectionPool(SharedOkHttpConnectPool.getInst());
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.addInterceptor(com.daltedex.dialer.base.baseutil.net.NetHandler.serverSetting());
        // A host that cannot be reached within 5 seconds fails fast; once connected, a read or
        // write may stall up to 20 seconds before the call fails.
        clientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Relative paths declared on AdService are resolved against this host.
        retrofitBuilder.baseUrl(HOST);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofitBuilder.client(client);
        mRetrofit = retrofitBuilder.build();
    }

    public static <S> S createService(Class<S> serviceClass) {
        // The service comes from the base class, so it is not built with this instance's client,
        // host or timeouts.
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(serviceClass);
    }

    public static NetHandler getInst() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building two clients.
        if (sInst == null) {
            synchronized (NetHandler.class) {
                if (sInst == null) {
                    sInst = new NetHandler();
                }
            }
        }
        return sInst;
    }

    public Observable<BaseResponse<JsonObject>> fetchAdDuration() {
        // The auth token is read when this method runs, so a token changed after login is used by
        // the next call. The returned Observable sends the request only when subscribed.
        return mRetrofit.create(AdService.class).getAdDuration(AccountUtil.getAuthToken());
    }

    public static String postRequest(String url, String s) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.postRequest(url, s);
    }

    public static String getUserAgent() {
        // Returns an empty string, never null, when no user agent has been stored.
        return PrefUtil.getKeyString(PrefKeys.WEBVIEW_USER_AGENT, "");
    }
}
