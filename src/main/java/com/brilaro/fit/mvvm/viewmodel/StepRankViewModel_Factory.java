/*
 * Provider for StepRankViewModel that stores one provider for the Application and one for the
 * BaseModel. get() draws a value from each and forwards them to newInstance, which calls the
 * constructor directly. Every get() therefore yields a new view model, and create() merely wraps
 * the constructor.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import com.king.frame.mvvmframe.base.BaseModel;

import javax.inject.Provider;

public final class StepRankViewModel_Factory implements Provider<StepRankViewModel> {
    private final Provider<Application> applicationProvider;

    private final Provider<BaseModel> modelProvider;

    public StepRankViewModel_Factory(Provider<Application> applicationProvider,
            Provider<BaseModel> modelProvider) {
        this.applicationProvider = applicationProvider;
        this.modelProvider = modelProvider;
    }

    /**
     * Provider reads are repeated per call, so any sharing of the BaseModel comes from
     * modelProvider.
     */
    @Override
    public StepRankViewModel get() {
        return newInstance(applicationProvider.get(), modelProvider.get());
    }

    public static StepRankViewModel_Factory create(
            Provider<Application> applicationProvider, Provider<BaseModel> modelProvider) {
        return new StepRankViewModel_Factory(applicationProvider, modelProvider);
    }

    public static StepRankViewModel newInstance(Application application, BaseModel model) {
        return new StepRankViewModel(application, model);
    }
}
