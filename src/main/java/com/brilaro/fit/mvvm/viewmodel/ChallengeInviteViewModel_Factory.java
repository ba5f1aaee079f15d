package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import com.king.frame.mvvmframe.base.BaseModel;

import javax.inject.Provider;

/**
 * Supplies ChallengeInviteViewModel objects as a javax.inject Provider. The two providers are kept
 * from construction and read only inside get(), which passes their current values to newInstance.
 */
public final class ChallengeInviteViewModel_Factory implements Provider<ChallengeInviteViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<BaseModel> modelProvider;

  public ChallengeInviteViewModel_Factory(Provider<Application> applicationProvider,
      Provider<BaseModel> modelProvider) {
    this.applicationProvider = applicationProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ChallengeInviteViewModel get() {
    // Both providers are asked again on each call, so every get() returns a new view model.
    return newInstance(applicationProvider.get(), modelProvider.get());
  }

  public static ChallengeInviteViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<BaseModel> modelProvider) {
    return new ChallengeInviteViewModel_Factory(applicationProvider, modelProvider);
  }

  /**
   * Direct construction for callers that already hold the application and model; get() goes
   * through it as well.
   */
  public static ChallengeInviteViewModel newInstance(Application application, BaseModel model) {
    return new ChallengeInviteViewModel(application, model);
  }
}
