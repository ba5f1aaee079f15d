/*
 * Declares the Hilt entry point that injects dependencies into MyFriendActivity.
 */
package com.brilaro.fit.mvvm.activity;

public interface MyFriendActivity_GeneratedInjector {
  void injectMyFriendActivity(MyFriendActivity myFriendActivity);
}
