/*
 * Pairs MyPersonalCenterViewModel with two holders: BindsModule declares it as a ViewModel, and
 * KeyModule supplies its fully qualified class name as a string key.
 */
package com.brilaro.fit.mvvm.viewmodel;

import androidx.lifecycle.ViewModel;

public final class MyPersonalCenterViewModel_HiltModules {
    private MyPersonalCenterViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(MyPersonalCenterViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "com.brilaro.fit.mvvm.viewmodel.MyPersonalCenterViewModel";
        }
    }
}
