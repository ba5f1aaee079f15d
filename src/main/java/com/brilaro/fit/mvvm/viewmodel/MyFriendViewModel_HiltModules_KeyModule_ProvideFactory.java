package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of MyFriendViewModel (from MyFriendViewModel_HiltModules.KeyModule).
 */
public final class MyFriendViewModel_HiltModules_KeyModule_ProvideFactory {
  private MyFriendViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return MyFriendViewModel_HiltModules.KeyModule.provide();
  }
}
