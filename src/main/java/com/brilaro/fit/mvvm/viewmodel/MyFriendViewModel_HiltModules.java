/*
 * Groups two holders for MyFriendViewModel: BindsModule declares it as a ViewModel, and KeyModule
 * returns its fully qualified class name as a string key.
 */
package com.brilaro.fit.mvvm.viewmodel;

import androidx.lifecycle.ViewModel;

public final class MyFriendViewModel_HiltModules {
    private MyFriendViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(MyFriendViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "com.brilaro.fit.mvvm.viewmodel.MyFriendViewModel";
        }
    }
}
