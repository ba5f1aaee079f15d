// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the InterceptorConfig binding of HttpModule.
 */
public final class HttpModule_ProvideInterceptorConfigFactory {
    private HttpModule_ProvideInterceptorConfigFactory() {
    }

    public static com.king.frame.mvvmframe.http.InterceptorConfig provideInterceptorConfig(HttpModule instance, com.king.frame.mvvmframe.http.InterceptorConfig.Builder builder, com.king.frame.mvvmframe.config.AppliesOptions.InterceptorConfigOptions options) {
        return instance.provideInterceptorConfig(builder, options);
    }
}
