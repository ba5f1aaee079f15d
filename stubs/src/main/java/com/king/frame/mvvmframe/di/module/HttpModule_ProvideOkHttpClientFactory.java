// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the OkHttpClient binding of HttpModule.
 */
public final class HttpModule_ProvideOkHttpClientFactory {
    private HttpModule_ProvideOkHttpClientFactory() {
    }

    public static okhttp3.OkHttpClient provideOkHttpClient(HttpModule instance, okhttp3.OkHttpClient.Builder builder, com.king.frame.mvvmframe.config.AppliesOptions.OkHttpClientOptions options) {
        return instance.provideOkHttpClient(builder, options);
    }
}
