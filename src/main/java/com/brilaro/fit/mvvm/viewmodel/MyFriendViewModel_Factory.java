/*
 * Provider that builds MyFriendViewModel from two upstream providers, one for the Application and
 * one for the BaseModel. get() asks each provider for a value and passes both to newInstance,
 * which calls the constructor directly, so every get() yields a separate view model.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import com.king.frame.mvvmframe.base.BaseModel;

import javax.inject.Provider;

public final class MyFriendViewModel_Factory implements Provider<MyFriendViewModel> {
    private final Provider<Application> applicationProvider;

    private final Provider<BaseModel> modelProvider;

    public MyFriendViewModel_Factory(Provider<Application> applicationProvider,
            Provider<BaseModel> modelProvider) {
        this.applicationProvider = applicationProvider;
        this.modelProvider = modelProvider;
    }

    /**
     * Whether two view models share a BaseModel depends only on what modelProvider returns on each
     * call.
     */
    @Override
    public MyFriendViewModel get() {
        return newInstance(applicationProvider.get(), modelProvider.get());
    }

    public static MyFriendViewModel_Factory create(
            Provider<Application> applicationProvider, Provider<BaseModel> modelProvider) {
        return new MyFriendViewModel_Factory(applicationProvider, modelProvider);
    }

    public static MyFriendViewModel newInstance(Application application, BaseModel model) {
        return new MyFriendViewModel(application, model);
    }
}
