package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.base.tplog.TLog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared network client of the app: one OkHttpClient over the shared connection pool, and one
 * Retrofit (Gson, RxJava) on it. Relative service paths resolve against BASE_URL.
 *
 * Server setting: when the system property SERVER_PROPERTY holds a server such as
 * "http://127.0.0.1:54321", every request goes to that scheme, host and port instead of the
 * host the code names. The property is read for each request.
 */
public class NetHandler {

    private static final String TAG = "NetHandler";

    public static final String SERVER_PROPERTY = "app.server";

    private static final String BASE_URL = "https://api.service.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final Interceptor SERVER_SETTING = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The property is read for each request, so setting or clearing it takes effect on the
            // next call without rebuilding the client.
            String server = System.getProperty(SERVER_PROPERTY);
            if (server == null || server.isEmpty()) {
                return chain.proceed(request);
            }
            // Throws IllegalArgumentException for a value that is not an http or https URL.
            HttpUrl target = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };

    private static OkHttpClient sClient;
    private static Retrofit sRetrofit;

    /**
     * The interceptor that applies the server setting; a client built elsewhere adds it to send
     * its requests to the same server.
     */
    public static Interceptor serverSetting() {
        return SERVER_SETTING;
    }

    /**
     * Builds the shared client and Retrofit once; later calls keep them.
     */
    public static synchronized void init() {
        // The check runs under the class lock, so two threads cannot build two clients.
        if (sRetrofit != null) {
            return;
        }
        sClient = new OkHttpClient.Builder()
                .connectionPool(SharedOkHttpConnectPool.getInst())
                .addInterceptor(SERVER_SETTING)
                .build();
        sRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(sClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static <S> S createService(Class<S> serviceClass) {
        // init builds only once, so a service can be made before anyone has called init.
        init();
        return sRetrofit.create(serviceClass);
    }

    /**
     * Posts the body as JSON and waits for the answer. Returns the answer's body text, or null
     * when the request fails or the server answers with an error status.
     */
    public static String postRequest(String url, String body) {
        init();
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, body))
                    .build();
            // try-with-resources closes the response, which hands its connection back to the
            // shared pool.
            try (Response response = sClient.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                if (!response.isSuccessful() || responseBody == null) {
                    TLog.e(TAG, "postRequest url=[%s] code=[%d]", url, response.code());
                    return null;
                }
                // string() reads the whole body into memory and may throw IOException, which is
                // caught below.
                return responseBody.string();
            }
        } catch (IOException | IllegalArgumentException e) {
            TLog.e(TAG, "postRequest url=[%s] failed: %s", url, e.getMessage());
            return null;
        }
    }
}
