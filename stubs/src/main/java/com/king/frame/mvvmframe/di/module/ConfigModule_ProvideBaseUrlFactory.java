// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the BaseUrl binding of ConfigModule.
 */
public final class ConfigModule_ProvideBaseUrlFactory {
    private ConfigModule_ProvideBaseUrlFactory() {
    }

    public static okhttp3.HttpUrl provideBaseUrl(ConfigModule instance, ConfigModule.Builder builder) {
        return instance.provideBaseUrl(builder);
    }
}
