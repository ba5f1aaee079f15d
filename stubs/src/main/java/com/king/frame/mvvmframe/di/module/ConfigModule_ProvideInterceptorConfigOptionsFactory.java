// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the InterceptorConfigOptions binding of ConfigModule.
 */
public final class ConfigModule_ProvideInterceptorConfigOptionsFactory {
    private ConfigModule_ProvideInterceptorConfigOptionsFactory() {
    }

    public static com.king.frame.mvvmframe.config.AppliesOptions.InterceptorConfigOptions provideInterceptorConfigOptions(ConfigModule instance, ConfigModule.Builder builder) {
        return instance.provideInterceptorConfigOptions(builder);
    }
}
