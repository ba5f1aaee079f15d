package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of ConversationViewModel (from ConversationViewModel_HiltModules.KeyModule).
 */
public final class ConversationViewModel_HiltModules_KeyModule_ProvideFactory {
  private ConversationViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return ConversationViewModel_HiltModules.KeyModule.provide();
  }
}
