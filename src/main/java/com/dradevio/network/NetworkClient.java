package com.dradevio.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit on NetworkUrl.BASE_URL. The system property "news.base_url" points it
 * at another server instead (for example the news server stand-in on this machine); it must end
 * in '/' like BASE_URL. Callbacks run on the main thread.
 */
public class NetworkClient {

    private static final String BASE_URL_PROPERTY = "news.base_url";

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, NetworkUrl.BASE_URL);
        // Built again only when the setting names another server.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
