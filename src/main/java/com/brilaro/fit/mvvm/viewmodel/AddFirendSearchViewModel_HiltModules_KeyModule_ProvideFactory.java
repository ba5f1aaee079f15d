package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of AddFirendSearchViewModel (from AddFirendSearchViewModel_HiltModules.KeyModule).
 */
public final class AddFirendSearchViewModel_HiltModules_KeyModule_ProvideFactory {
  private AddFirendSearchViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return AddFirendSearchViewModel_HiltModules.KeyModule.provide();
  }
}
