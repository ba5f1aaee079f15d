/*
 * Injection entry point: Hilt_PersoalFriendListFragmentFragment casts its component to this type
 * and calls it once per fragment.
 */
package com.brilaro.fit.mvvm.fragment;

public interface PersoalFriendListFragmentFragment_GeneratedInjector {
  void injectPersoalFriendListFragmentFragment(PersoalFriendListFragmentFragment persoalFriendListFragmentFragment);
}
