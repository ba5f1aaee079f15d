package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of SeartchFirendViewModel (from SeartchFirendViewModel_HiltModules.KeyModule).
 */
public final class SeartchFirendViewModel_HiltModules_KeyModule_ProvideFactory {
  private SeartchFirendViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return SeartchFirendViewModel_HiltModules.KeyModule.provide();
  }
}
