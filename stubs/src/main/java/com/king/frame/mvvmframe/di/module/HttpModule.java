// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.http.InterceptorConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the network stack of the view models: Gson, OkHttp client and Retrofit, each adjusted
 * by the options of the app's configuration.
 */
public class HttpModule {

    private static final String TAG = "MVVMFrame";

    private static final int TIMEOUT_SECONDS = 10;

    public HttpModule() {
    }

    public Retrofit provideRetrofit(Retrofit.Builder builder, AppliesOptions.RetrofitOptions options) {
        options.applyOptions(builder);
        return builder.build();
    }

    public Retrofit.Builder provideRetrofitBuilder(HttpUrl baseUrl, OkHttpClient client, Gson gson, InterceptorConfig config) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    public OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder, AppliesOptions.OkHttpClientOptions options) {
        options.applyOptions(builder);
        return builder.build();
    }

    public OkHttpClient.Builder provideClientBuilder(InterceptorConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (config.isAddLog()) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
                return response;
            });
        }
        return builder;
    }

    public InterceptorConfig provideInterceptorConfig(InterceptorConfig.Builder builder, AppliesOptions.InterceptorConfigOptions options) {
        options.applyOptions(builder);
        return builder.build();
    }

    public InterceptorConfig.Builder provideInterceptorConfigBuilder() {
        return new InterceptorConfig.Builder();
    }

    public Gson provideGson(GsonBuilder builder, AppliesOptions.GsonOptions options) {
        options.applyOptions(builder);
        return builder.create();
    }

    public GsonBuilder provideGsonBuilder() {
        return new GsonBuilder();
    }
}
