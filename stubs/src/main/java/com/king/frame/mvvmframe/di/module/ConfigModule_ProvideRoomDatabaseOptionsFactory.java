// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

/**
 * Provides the RoomDatabaseOptions binding of ConfigModule.
 */
public final class ConfigModule_ProvideRoomDatabaseOptionsFactory {
    private ConfigModule_ProvideRoomDatabaseOptionsFactory() {
    }

    public static com.king.frame.mvvmframe.config.AppliesOptions.RoomDatabaseOptions provideRoomDatabaseOptions(ConfigModule instance, ConfigModule.Builder builder) {
        return instance.provideRoomDatabaseOptions(builder);
    }
}
