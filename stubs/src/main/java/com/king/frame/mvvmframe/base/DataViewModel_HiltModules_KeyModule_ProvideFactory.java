// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.base;

/**
 * The Hilt view model key of DataViewModel.
 */
public final class DataViewModel_HiltModules_KeyModule_ProvideFactory {
    private DataViewModel_HiltModules_KeyModule_ProvideFactory() {
    }

    public static String provide() {
        return "com.king.frame.mvvmframe.base.DataViewModel";
    }
}
