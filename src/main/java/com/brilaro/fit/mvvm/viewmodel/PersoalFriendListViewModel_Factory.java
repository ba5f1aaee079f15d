/*
 * Provider for PersoalFriendListViewModel built from an Application provider and a BaseModel
 * provider. get() takes a value from each one and forwards both to newInstance, which calls the
 * constructor directly. Every get() therefore returns a fresh view model, and create() is simply a
 * static wrapper around the constructor.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import com.king.frame.mvvmframe.base.BaseModel;

import javax.inject.Provider;

public final class PersoalFriendListViewModel_Factory implements Provider<PersoalFriendListViewModel> {
    private final Provider<Application> applicationProvider;

    private final Provider<BaseModel> modelProvider;

    public PersoalFriendListViewModel_Factory(Provider<Application> applicationProvider,
            Provider<BaseModel> modelProvider) {
        this.applicationProvider = applicationProvider;
        this.modelProvider = modelProvider;
    }

    /**
     * Both providers are queried again on every call, so any sharing of the model depends on them.
     */
    @Override
    public PersoalFriendListViewModel get() {
        return newInstance(applicationProvider.get(), modelProvider.get());
    }

    public static PersoalFriendListViewModel_Factory create(
            Provider<Application> applicationProvider, Provider<BaseModel> modelProvider) {
        return new PersoalFriendListViewModel_Factory(applicationProvider, modelProvider);
    }

    public static PersoalFriendListViewModel newInstance(Application application, BaseModel model) {
        return new PersoalFriendListViewModel(application, model);
    }
}
