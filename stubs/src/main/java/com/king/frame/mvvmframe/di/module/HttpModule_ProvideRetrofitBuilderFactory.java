// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the RetrofitBuilder binding of HttpModule.
 */
public final class HttpModule_ProvideRetrofitBuilderFactory {
    private HttpModule_ProvideRetrofitBuilderFactory() {
    }

    public static retrofit2.Retrofit.Builder provideRetrofitBuilder(HttpModule instance, okhttp3.HttpUrl baseUrl, okhttp3.OkHttpClient client, com.google.gson.Gson gson, com.king.frame.mvvmframe.http.InterceptorConfig config) {
        return instance.provideRetrofitBuilder(baseUrl, client, gson, config);
    }
}
