// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.base;

import android.app.Application;

import androidx.annotation.NonNull;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

/**
 * The view model for screens whose data comes from the repository.
 */
@HiltViewModel
public class DataViewModel extends BaseViewModel {

    @Inject
    public DataViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }
}
