/*
 * Provider for MyPersonalCenterViewModel that holds an Application provider and a BaseModel
 * provider. get() draws one value from each and forwards them to newInstance, which invokes the
 * constructor itself. A new view model is therefore created on every get(), while create() only
 * wraps the two providers.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import com.king.frame.mvvmframe.base.BaseModel;

import javax.inject.Provider;

public final class MyPersonalCenterViewModel_Factory implements Provider<MyPersonalCenterViewModel> {
    private final Provider<Application> applicationProvider;

    private final Provider<BaseModel> modelProvider;

    public MyPersonalCenterViewModel_Factory(Provider<Application> applicationProvider,
            Provider<BaseModel> modelProvider) {
        this.applicationProvider = applicationProvider;
        this.modelProvider = modelProvider;
    }

    /**
     * Each call reads both providers again, so any reuse of the Application or BaseModel comes
     * from those providers.
     */
    @Override
    public MyPersonalCenterViewModel get() {
        return newInstance(applicationProvider.get(), modelProvider.get());
    }

    public static MyPersonalCenterViewModel_Factory create(
            Provider<Application> applicationProvider, Provider<BaseModel> modelProvider) {
        return new MyPersonalCenterViewModel_Factory(applicationProvider, modelProvider);
    }

    public static MyPersonalCenterViewModel newInstance(Application application, BaseModel model) {
        return new MyPersonalCenterViewModel(application, model);
    }
}
