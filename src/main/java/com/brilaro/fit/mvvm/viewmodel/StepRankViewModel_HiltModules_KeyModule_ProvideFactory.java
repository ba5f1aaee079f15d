package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of StepRankViewModel (from StepRankViewModel_HiltModules.KeyModule).
 */
public final class StepRankViewModel_HiltModules_KeyModule_ProvideFactory {
  private StepRankViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return StepRankViewModel_HiltModules.KeyModule.provide();
  }
}
