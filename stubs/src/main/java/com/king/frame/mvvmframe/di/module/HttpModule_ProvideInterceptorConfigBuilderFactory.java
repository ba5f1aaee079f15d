// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the InterceptorConfigBuilder binding of HttpModule.
 */
public final class HttpModule_ProvideInterceptorConfigBuilderFactory {
    private HttpModule_ProvideInterceptorConfigBuilderFactory() {
    }

    public static com.king.frame.mvvmframe.http.InterceptorConfig.Builder provideInterceptorConfigBuilder(HttpModule instance) {
        return instance.provideInterceptorConfigBuilder();
    }
}
