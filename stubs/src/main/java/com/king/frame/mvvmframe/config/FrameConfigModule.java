// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.config;

import android.content.Context;

import com.king.frame.mvvmframe.di.module.ConfigModule;

/**
 * The app's configuration of the framework (base URL and builder options). A subclass is named
 * in the manifest as {@code <meta-data android:name="<class>" android:value="FrameConfigModule"/>}.
 */
public abstract class FrameConfigModule {

    public abstract void applyOptions(Context context, ConfigModule.Builder builder);
}
