/*
 * Pairs the view model with its lookup key: BindsModule exposes AddFirendSearchViewModel as a
 * ViewModel, and KeyModule.provide() returns its fully qualified class name as the key.
 */
package com.brilaro.fit.mvvm.viewmodel;

import androidx.lifecycle.ViewModel;

public final class AddFirendSearchViewModel_HiltModules {
  private AddFirendSearchViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AddFirendSearchViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.brilaro.fit.mvvm.viewmodel.AddFirendSearchViewModel";
    }
  }
}
