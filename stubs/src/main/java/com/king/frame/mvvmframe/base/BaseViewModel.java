// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Base of the app's view models: reaches the Retrofit services through its model and tells the
 * screen when to show or hide its loading dialog.
 */
public class BaseViewModel extends AndroidViewModel {

    private final BaseModel mModel;

    /** true: show the loading dialog, false: hide it. Observed by BaseActivity/BaseFragment. */
    final MutableLiveData<Boolean> loadingEvent = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application, BaseModel model) {
        super(application);
        this.mModel = model;
    }

    public <T> T getRetrofitService(Class<T> service) {
        return mModel.getRetrofitService(service);
    }

    public void showLoading() {
        loadingEvent.postValue(true);
    }

    public void hideLoading() {
        loadingEvent.postValue(false);
    }
}
