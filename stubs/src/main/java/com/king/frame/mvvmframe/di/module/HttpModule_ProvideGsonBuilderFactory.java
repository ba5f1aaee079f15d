// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the GsonBuilder binding of HttpModule.
 */
public final class HttpModule_ProvideGsonBuilderFactory {
    private HttpModule_ProvideGsonBuilderFactory() {
    }

    public static com.google.gson.GsonBuilder provideGsonBuilder(HttpModule instance) {
        return instance.provideGsonBuilder();
    }
}
