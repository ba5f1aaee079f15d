// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the Gson binding of HttpModule.
 */
public final class HttpModule_ProvideGsonFactory {
    private HttpModule_ProvideGsonFactory() {
    }

    public static com.google.gson.Gson provideGson(HttpModule instance, com.google.gson.GsonBuilder builder, com.king.frame.mvvmframe.config.AppliesOptions.GsonOptions options) {
        return instance.provideGson(builder, options);
    }
}
