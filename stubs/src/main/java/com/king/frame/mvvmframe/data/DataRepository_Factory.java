// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.data;

/**
 * Creates the repository; its fields are set afterwards by DataRepository_MembersInjector.
 */
public final class DataRepository_Factory {
    private DataRepository_Factory() {
    }

    public static DataRepository newInstance() {
        return new DataRepository();
    }
}
