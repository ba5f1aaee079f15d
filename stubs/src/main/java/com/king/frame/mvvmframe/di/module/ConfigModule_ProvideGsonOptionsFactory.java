// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the GsonOptions binding of ConfigModule.
 */
public final class ConfigModule_ProvideGsonOptionsFactory {
    private ConfigModule_ProvideGsonOptionsFactory() {
    }

    public static com.king.frame.mvvmframe.config.AppliesOptions.GsonOptions provideGsonOptions(ConfigModule instance, ConfigModule.Builder builder) {
        return instance.provideGsonOptions(builder);
    }
}
