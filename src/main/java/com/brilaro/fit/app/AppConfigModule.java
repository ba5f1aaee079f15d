package com.brilaro.fit.app;

import android.content.Context;

import com.brilaro.fit.http.HttpImpl;
import com.king.frame.mvvmframe.config.FrameConfigModule;
import com.king.frame.mvvmframe.di.module.ConfigModule;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Configures MVVMFrame for the view models: the same server as HttpImpl, and RxJava2 call
 * adapters for the Observable results of their services. Named in the manifest's application
 * meta-data with the value "FrameConfigModule".
 */
public class AppConfigModule extends FrameConfigModule {

    @Override
    public void applyOptions(Context context, ConfigModule.Builder builder) {
        builder.baseUrl(HttpImpl.getBaseUrl())
                .retrofitOptions(retrofitBuilder -> retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()));
    }
}
