package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of FriendListViewModel (from FriendListViewModel_HiltModules.KeyModule).
 */
public final class FriendListViewModel_HiltModules_KeyModule_ProvideFactory {
  private FriendListViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return FriendListViewModel_HiltModules.KeyModule.provide();
  }
}
