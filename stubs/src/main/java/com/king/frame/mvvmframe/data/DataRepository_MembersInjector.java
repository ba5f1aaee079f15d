// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.data;

import android.app.Application;

import com.king.frame.mvvmframe.config.AppliesOptions;

import dagger.Lazy;
import retrofit2.Retrofit;

/**
 * Sets the injected fields of the repository.
 */
public final class DataRepository_MembersInjector {
    private DataRepository_MembersInjector() {
    }

    public static void injectMRetrofit(DataRepository instance, Lazy<Retrofit> mRetrofit) {
        instance.mRetrofit = mRetrofit;
    }

    public static void injectMApplication(DataRepository instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    public static void injectMRoomDatabaseOptions(DataRepository instance, AppliesOptions.RoomDatabaseOptions mRoomDatabaseOptions) {
        instance.mRoomDatabaseOptions = mRoomDatabaseOptions;
    }
}
