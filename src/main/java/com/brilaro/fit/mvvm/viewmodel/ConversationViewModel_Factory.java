package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import com.king.frame.mvvmframe.base.BaseModel;

import javax.inject.Provider;

/**
 * Supplies ConversationViewModel objects as a javax.inject Provider. The two providers are stored
 * at construction and read only when get() runs, which passes their values to newInstance.
 */
public final class ConversationViewModel_Factory implements Provider<ConversationViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<BaseModel> modelProvider;

  public ConversationViewModel_Factory(Provider<Application> applicationProvider,
      Provider<BaseModel> modelProvider) {
    this.applicationProvider = applicationProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ConversationViewModel get() {
    // Both providers are queried on every call, so each get() returns a separate view model.
    return newInstance(applicationProvider.get(), modelProvider.get());
  }

  public static ConversationViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<BaseModel> modelProvider) {
    return new ConversationViewModel_Factory(applicationProvider, modelProvider);
  }

  /**
   * Builds the view model from dependencies already in hand; get() uses the same path, so
   * construction stays in one place.
   */
  public static ConversationViewModel newInstance(Application application, BaseModel model) {
    return new ConversationViewModel(application, model);
  }
}
