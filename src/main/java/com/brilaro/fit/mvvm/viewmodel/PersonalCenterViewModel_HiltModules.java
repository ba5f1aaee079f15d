/*
 * Provides two holders for PersonalCenterViewModel: BindsModule declares it as a ViewModel, and
 * KeyModule gives its fully qualified class name as a string key.
 */
package com.brilaro.fit.mvvm.viewmodel;

import androidx.lifecycle.ViewModel;

public final class PersonalCenterViewModel_HiltModules {
    private PersonalCenterViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(PersonalCenterViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "com.brilaro.fit.mvvm.viewmodel.PersonalCenterViewModel";
        }
    }
}
