/*
 * Provider that creates SeartchFirendViewModel from an Application provider and a BaseModel
 * provider. get() reads one value from each provider and passes both to newInstance, which calls
 * the constructor directly. A new view model, with its own state LiveData, therefore comes from
 * every get().
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import com.king.frame.mvvmframe.base.BaseModel;

import javax.inject.Provider;

public final class SeartchFirendViewModel_Factory implements Provider<SeartchFirendViewModel> {
    private final Provider<Application> applicationProvider;

    private final Provider<BaseModel> modelProvider;

    public SeartchFirendViewModel_Factory(Provider<Application> applicationProvider,
            Provider<BaseModel> modelProvider) {
        this.applicationProvider = applicationProvider;
        this.modelProvider = modelProvider;
    }

    /**
     * Both providers are asked again on each call, so any shared BaseModel comes from their own
     * scoping.
     */
    @Override
    public SeartchFirendViewModel get() {
        return newInstance(applicationProvider.get(), modelProvider.get());
    }

    public static SeartchFirendViewModel_Factory create(
            Provider<Application> applicationProvider, Provider<BaseModel> modelProvider) {
        return new SeartchFirendViewModel_Factory(applicationProvider, modelProvider);
    }

    public static SeartchFirendViewModel newInstance(Application application, BaseModel model) {
        return new SeartchFirendViewModel(application, model);
    }
}
