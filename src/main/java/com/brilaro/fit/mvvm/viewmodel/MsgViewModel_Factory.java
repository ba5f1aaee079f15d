package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import com.king.frame.mvvmframe.base.BaseModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.lifecycle.HiltViewModel.assistedFactory")
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MsgViewModel_Factory implements Factory<MsgViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<BaseModel> modelProvider;

  public MsgViewModel_Factory(Provider<Application> applicationProvider,
      Provider<BaseModel> modelProvider) {
    this.applicationProvider = applicationProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MsgViewModel get() {
    return newInstance(applicationProvider.get(), modelProvider.get());
  }

  public static MsgViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<BaseModel> modelProvider) {
    return new MsgViewModel_Factory(applicationProvider, modelProvider);
  }

  public static MsgViewModel newInstance(Application application, BaseModel model) {
    return new MsgViewModel(application, model);
  }
}
