package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of PersonalCenterViewModel (from PersonalCenterViewModel_HiltModules.KeyModule).
 */
public final class PersonalCenterViewModel_HiltModules_KeyModule_ProvideFactory {
  private PersonalCenterViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return PersonalCenterViewModel_HiltModules.KeyModule.provide();
  }
}
