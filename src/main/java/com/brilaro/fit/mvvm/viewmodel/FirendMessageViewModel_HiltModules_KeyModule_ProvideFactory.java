package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of FirendMessageViewModel (from FirendMessageViewModel_HiltModules.KeyModule).
 */
public final class FirendMessageViewModel_HiltModules_KeyModule_ProvideFactory {
  private FirendMessageViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return FirendMessageViewModel_HiltModules.KeyModule.provide();
  }
}
