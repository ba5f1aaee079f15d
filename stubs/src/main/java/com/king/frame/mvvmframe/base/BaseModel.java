// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.base;

import com.king.frame.mvvmframe.data.DataRepository;

import javax.inject.Inject;

/**
 * The model a view model works through: it hands out the Retrofit services of the shared
 * repository.
 */
public class BaseModel {

    private final DataRepository mDataRepository;

    @Inject
    public BaseModel(DataRepository dataRepository) {
        this.mDataRepository = dataRepository;
    }

    public <T> T getRetrofitService(Class<T> service) {
        return mDataRepository.getRetrofitService(service);
    }
}
