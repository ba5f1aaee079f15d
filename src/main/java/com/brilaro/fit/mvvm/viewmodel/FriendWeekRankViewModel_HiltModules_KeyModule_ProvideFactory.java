package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of FriendWeekRankViewModel (from FriendWeekRankViewModel_HiltModules.KeyModule).
 */
public final class FriendWeekRankViewModel_HiltModules_KeyModule_ProvideFactory {
  private FriendWeekRankViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return FriendWeekRankViewModel_HiltModules.KeyModule.provide();
  }
}
