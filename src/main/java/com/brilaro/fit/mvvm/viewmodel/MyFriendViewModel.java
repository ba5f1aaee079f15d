/*
 * View model that adds no behaviour of its own to DataViewModel; its injectable constructor only
 * hands the Application and BaseModel to the base class.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;

import javax.inject.Inject;

public class MyFriendViewModel extends DataViewModel {
    @Inject
    public MyFriendViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }
}
