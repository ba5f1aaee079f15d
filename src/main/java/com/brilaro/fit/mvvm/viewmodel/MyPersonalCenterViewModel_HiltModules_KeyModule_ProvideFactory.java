package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of MyPersonalCenterViewModel (from MyPersonalCenterViewModel_HiltModules.KeyModule).
 */
public final class MyPersonalCenterViewModel_HiltModules_KeyModule_ProvideFactory {
  private MyPersonalCenterViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return MyPersonalCenterViewModel_HiltModules.KeyModule.provide();
  }
}
