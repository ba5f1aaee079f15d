/*
 * Holds one shared Retrofit setup for downloads: init builds an OkHttp client with
 * DownloadInterceptor and 15-second connect and read timeouts, then creates the DownloadService
 * proxy. getDownloadService returns null until init or initDefault has run.
 */
package com.brilaro.fit.ui.homepage.sport.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpMethods {

    private Retrofit retrofit;
    private DownloadService downloadService;


    public void init(Context context, String baseUrl) {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new DownloadInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Replaces any earlier service, so calling init again switches later downloads to the new
        // base URL.
        downloadService = retrofit.create(DownloadService.class);
    }

    public static HttpMethods getInstance() {
        return HttpMethodsHolder.getInstance();
    }

    public DownloadService getDownloadService() {
        return downloadService;
    }

    private static class HttpMethodsHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();

        static HttpMethods getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Calls init with a null context and a fixed base URL.
     */
    public void initDefault() {
        init(null, "https://videos.example/");
    }
}
