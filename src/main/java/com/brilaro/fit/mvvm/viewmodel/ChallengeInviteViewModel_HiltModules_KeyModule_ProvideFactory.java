package com.brilaro.fit.mvvm.viewmodel;

/**
 * Provides the Hilt view model key of ChallengeInviteViewModel (from ChallengeInviteViewModel_HiltModules.KeyModule).
 */
public final class ChallengeInviteViewModel_HiltModules_KeyModule_ProvideFactory {
  private ChallengeInviteViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return ChallengeInviteViewModel_HiltModules.KeyModule.provide();
  }
}
