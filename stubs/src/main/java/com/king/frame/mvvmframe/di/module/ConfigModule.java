// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.di.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.config.FrameConfigModule;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Collects the app's configuration: every FrameConfigModule named in the manifest's application
 * meta-data (value "FrameConfigModule") fills one shared Builder.
 */
public class ConfigModule {

    private static final String MODULE_VALUE = "FrameConfigModule";

    public ConfigModule() {
    }

    public Builder provideConfigModuleBuilder(Context context) {
        Builder builder = new Builder();
        for (FrameConfigModule module : parseModules(context)) {
            module.applyOptions(context, builder);
        }
        return builder;
    }

    private static List<FrameConfigModule> parseModules(Context context) {
        List<FrameConfigModule> modules = new ArrayList<>();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    if (MODULE_VALUE.equals(metaData.get(key))) {
                        modules.add((FrameConfigModule) Class.forName(key).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse FrameConfigModule", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate FrameConfigModule", e);
        }
        return modules;
    }

    public HttpUrl provideBaseUrl(Builder builder) {
        if (builder.baseUrl == null) {
            throw new IllegalStateException("No base URL: set one in a FrameConfigModule");
        }
        return builder.baseUrl;
    }

    public AppliesOptions.RetrofitOptions provideRetrofitOptions(Builder builder) {
        return builder.retrofitOptions;
    }

    public AppliesOptions.OkHttpClientOptions provideOkHttpClientOptions(Builder builder) {
        return builder.okHttpClientOptions;
    }

    public AppliesOptions.GsonOptions provideGsonOptions(Builder builder) {
        return builder.gsonOptions;
    }

    public AppliesOptions.InterceptorConfigOptions provideInterceptorConfigOptions(Builder builder) {
        return builder.interceptorConfigOptions;
    }

    public AppliesOptions.RoomDatabaseOptions provideRoomDatabaseOptions(Builder builder) {
        return builder.roomDatabaseOptions;
    }

    public static class Builder {

        private HttpUrl baseUrl;

        private AppliesOptions.RetrofitOptions retrofitOptions = b -> { };

        private AppliesOptions.OkHttpClientOptions okHttpClientOptions = b -> { };

        private AppliesOptions.GsonOptions gsonOptions = b -> { };

        private AppliesOptions.InterceptorConfigOptions interceptorConfigOptions = b -> { };

        private AppliesOptions.RoomDatabaseOptions roomDatabaseOptions = new AppliesOptions.RoomDatabaseOptions() { };

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder baseUrl(HttpUrl baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder retrofitOptions(AppliesOptions.RetrofitOptions retrofitOptions) {
            this.retrofitOptions = retrofitOptions;
            return this;
        }

        public Builder okHttpClientOptions(AppliesOptions.OkHttpClientOptions okHttpClientOptions) {
            this.okHttpClientOptions = okHttpClientOptions;
            return this;
        }

        public Builder gsonOptions(AppliesOptions.GsonOptions gsonOptions) {
            this.gsonOptions = gsonOptions;
            return this;
        }

        public Builder interceptorConfigOptions(AppliesOptions.InterceptorConfigOptions interceptorConfigOptions) {
            this.interceptorConfigOptions = interceptorConfigOptions;
            return this;
        }
    }
}
