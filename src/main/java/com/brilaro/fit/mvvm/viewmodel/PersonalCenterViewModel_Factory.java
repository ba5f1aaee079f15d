/*
 * Provider of PersonalCenterViewModel that keeps one provider for the Application and one for the
 * BaseModel. get() pulls a value from each and hands them to newInstance, which runs the
 * constructor. Since newInstance always constructs, each get() returns a distinct view model.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import com.king.frame.mvvmframe.base.BaseModel;

import javax.inject.Provider;

public final class PersonalCenterViewModel_Factory implements Provider<PersonalCenterViewModel> {
    private final Provider<Application> applicationProvider;

    private final Provider<BaseModel> modelProvider;

    public PersonalCenterViewModel_Factory(Provider<Application> applicationProvider,
            Provider<BaseModel> modelProvider) {
        this.applicationProvider = applicationProvider;
        this.modelProvider = modelProvider;
    }

    /**
     * Fresh provider reads on every call; reuse of the BaseModel is up to modelProvider.
     */
    @Override
    public PersonalCenterViewModel get() {
        return newInstance(applicationProvider.get(), modelProvider.get());
    }

    public static PersonalCenterViewModel_Factory create(
            Provider<Application> applicationProvider, Provider<BaseModel> modelProvider) {
        return new PersonalCenterViewModel_Factory(applicationProvider, modelProvider);
    }

    public static PersonalCenterViewModel newInstance(Application application, BaseModel model) {
        return new PersonalCenterViewModel(application, model);
    }
}
