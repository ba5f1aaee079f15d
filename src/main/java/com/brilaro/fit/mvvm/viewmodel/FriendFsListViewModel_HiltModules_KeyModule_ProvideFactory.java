package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of FriendFsListViewModel (from FriendFsListViewModel_HiltModules.KeyModule).
 */
public final class FriendFsListViewModel_HiltModules_KeyModule_ProvideFactory {
  private FriendFsListViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return FriendFsListViewModel_HiltModules.KeyModule.provide();
  }
}
