package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of FirendFsSearchViewModel (from FirendFsSearchViewModel_HiltModules.KeyModule).
 */
public final class FirendFsSearchViewModel_HiltModules_KeyModule_ProvideFactory {
  private FirendFsSearchViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return FirendFsSearchViewModel_HiltModules.KeyModule.provide();
  }
}
