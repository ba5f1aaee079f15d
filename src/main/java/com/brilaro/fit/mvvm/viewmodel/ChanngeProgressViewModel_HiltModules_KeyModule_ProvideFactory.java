package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of ChanngeProgressViewModel (from ChanngeProgressViewModel_HiltModules.KeyModule).
 */
public final class ChanngeProgressViewModel_HiltModules_KeyModule_ProvideFactory {
  private ChanngeProgressViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return ChanngeProgressViewModel_HiltModules.KeyModule.provide();
  }
}
