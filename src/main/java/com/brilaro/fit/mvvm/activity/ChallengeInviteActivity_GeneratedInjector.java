/*
 * Declares one injection method that takes a ChallengeInviteActivity instance.
 */
package com.brilaro.fit.mvvm.activity;

public interface ChallengeInviteActivity_GeneratedInjector {
  void injectChallengeInviteActivity(ChallengeInviteActivity unused);
}
