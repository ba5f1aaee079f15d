/*
 * Holds two parts for SeartchFirendViewModel: BindsModule declares it as a ViewModel, and
 * KeyModule yields its fully qualified class name as a string key.
 */
package com.brilaro.fit.mvvm.viewmodel;

import androidx.lifecycle.ViewModel;

public final class SeartchFirendViewModel_HiltModules {
    private SeartchFirendViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(SeartchFirendViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "com.brilaro.fit.mvvm.viewmodel.SeartchFirendViewModel";
        }
    }
}
