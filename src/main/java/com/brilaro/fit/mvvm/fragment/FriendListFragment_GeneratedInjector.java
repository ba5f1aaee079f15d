package com.brilaro.fit.mvvm.fragment;

/**
 * Hilt injection entry point for FriendListFragment.
 */
public interface FriendListFragment_GeneratedInjector {
  void injectFriendListFragment(FriendListFragment friendListFragment);
}
