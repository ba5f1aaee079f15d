package com.brilaro.fit.mvvm.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import javax.annotation.processing.Generated;

@Module
@InstallIn(ViewModelComponent.class)
@Generated("androidx.hilt.processor.internal.viewmodel.ViewModelModuleGenerator")
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class MsgViewModel_HiltModules {
  private MsgViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @Generated("androidx.hilt.processor.internal.viewmodel.ViewModelModuleGenerator")
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.brilaro.fit.mvvm.viewmodel.MsgViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MsgViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  @Generated("androidx.hilt.processor.internal.viewmodel.ViewModelModuleGenerator")
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.brilaro.fit.mvvm.viewmodel.MsgViewModel";
    }
  }
}
