// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the ClientBuilder binding of HttpModule.
 */
public final class HttpModule_ProvideClientBuilderFactory {
    private HttpModule_ProvideClientBuilderFactory() {
    }

    public static okhttp3.OkHttpClient.Builder provideClientBuilder(HttpModule instance, com.king.frame.mvvmframe.http.InterceptorConfig config) {
        return instance.provideClientBuilder(config);
    }
}
