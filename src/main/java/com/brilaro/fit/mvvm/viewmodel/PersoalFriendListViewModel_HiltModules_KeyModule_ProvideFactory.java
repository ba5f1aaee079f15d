package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of PersoalFriendListViewModel (from PersoalFriendListViewModel_HiltModules.KeyModule).
 */
public final class PersoalFriendListViewModel_HiltModules_KeyModule_ProvideFactory {
  private PersoalFriendListViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return PersoalFriendListViewModel_HiltModules.KeyModule.provide();
  }
}
