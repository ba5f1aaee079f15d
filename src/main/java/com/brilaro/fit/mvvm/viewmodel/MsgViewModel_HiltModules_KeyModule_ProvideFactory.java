package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of MsgViewModel (from MsgViewModel_HiltModules.KeyModule).
 */
public final class MsgViewModel_HiltModules_KeyModule_ProvideFactory {
  private MsgViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return MsgViewModel_HiltModules.KeyModule.provide();
  }
}
