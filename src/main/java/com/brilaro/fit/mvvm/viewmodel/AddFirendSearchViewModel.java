/*
 * Declares no request methods of its own; the injected constructor passes the application and
 * BaseModel straight to DataViewModel, so any behavior comes from that parent.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;

import javax.inject.Inject;

public class AddFirendSearchViewModel extends DataViewModel {

    @Inject
    public AddFirendSearchViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }


}
