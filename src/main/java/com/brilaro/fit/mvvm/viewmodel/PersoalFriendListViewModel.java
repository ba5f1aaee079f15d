/*
 * Fetches one page of a user's friend list through UserService.getFriendListByUser and returns it
 * as a LiveData of Resource that is filled in after the call completes. The reply is sorted three
 * ways. A successful entity gives success with the list, any other entity gives failure with its
 * code, and a thrown exception gives error.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import java.util.List;

import javax.inject.Inject;

public class PersoalFriendListViewModel extends DataViewModel {

    @Inject
    public PersoalFriendListViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    /**
     * token and userId pass through unchanged, and the paging ints become strings; for example,
     * pageNum 1 and pageSize 10 give "1" and "10". A new LiveData per call means pages are never
     * merged here.
     */
    public LiveData<Resource<List<FriendResponse>>> getFirendList(String token, String userId, int pageNum, int pageSize) {
        MutableLiveData<Resource<List<FriendResponse>>> data = new MutableLiveData<>();
        getRetrofitService(UserService.class)
                .getFriendListByUser(token, userId, "" + pageNum, "" + pageSize)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(baseEntity -> setFriendListResult(data, baseEntity),
                        it -> {
                            onFriendListError(it);
                            data.setValue(Resource.error(it));
                        });
        return data;
    }

    /**
     * setValue must run on the main thread, which this relies on the applied schedulers to ensure.
     */
    private static void setFriendListResult(MutableLiveData<Resource<List<FriendResponse>>> data, BaseEntity<List<FriendResponse>> baseEntity) throws Exception {
        if (baseEntity.isSuccess()) {
            data.setValue(Resource.success(baseEntity.getData()));
        } else {
            data.setValue(Resource.failure(baseEntity.getCode()));
        }
    }

    private static void onFriendListError(Throwable it) throws Exception {
    }
}
