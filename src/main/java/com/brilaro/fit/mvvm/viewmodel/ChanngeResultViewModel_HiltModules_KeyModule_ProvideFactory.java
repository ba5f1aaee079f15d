package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of ChanngeResultViewModel (from ChanngeResultViewModel_HiltModules.KeyModule).
 */
public final class ChanngeResultViewModel_HiltModules_KeyModule_ProvideFactory {
  private ChanngeResultViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return ChanngeResultViewModel_HiltModules.KeyModule.provide();
  }
}
