package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of MyDataViewModel (from MyDataViewModel_HiltModules.KeyModule).
 */
public final class MyDataViewModel_HiltModules_KeyModule_ProvideFactory {
  private MyDataViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return MyDataViewModel_HiltModules.KeyModule.provide();
  }
}
