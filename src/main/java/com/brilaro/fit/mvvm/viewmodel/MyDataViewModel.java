/*
 * Hilt-injectable view model that adds no members to DataViewModel. Its constructor only passes
 * the application and model to the base class.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class MyDataViewModel extends DataViewModel {

    @Inject
    public  MyDataViewModel(@NonNull Application application, BaseModel model) {
        super(application,model);
    }
}
