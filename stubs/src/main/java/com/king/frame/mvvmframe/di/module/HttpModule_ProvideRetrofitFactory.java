// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the Retrofit binding of HttpModule.
 */
public final class HttpModule_ProvideRetrofitFactory {
    private HttpModule_ProvideRetrofitFactory() {
    }

    public static retrofit2.Retrofit provideRetrofit(HttpModule instance, retrofit2.Retrofit.Builder builder, com.king.frame.mvvmframe.config.AppliesOptions.RetrofitOptions options) {
        return instance.provideRetrofit(builder, options);
    }
}
