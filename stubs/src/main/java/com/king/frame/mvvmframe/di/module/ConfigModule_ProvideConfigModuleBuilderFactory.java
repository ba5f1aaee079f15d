// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the ConfigModuleBuilder binding of ConfigModule.
 */
public final class ConfigModule_ProvideConfigModuleBuilderFactory {
    private ConfigModule_ProvideConfigModuleBuilderFactory() {
    }

    public static com.king.frame.mvvmframe.di.module.ConfigModule.Builder provideConfigModuleBuilder(ConfigModule instance, android.content.Context context) {
        return instance.provideConfigModuleBuilder(context);
    }
}
