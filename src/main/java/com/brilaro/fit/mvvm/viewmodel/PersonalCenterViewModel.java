/*
 * Requests a user's profile or a page of their friends through UserService, and returns each
 * outcome as a LiveData of Resource that is set once the request finishes. Both public methods
 * follow the same path: a new MutableLiveData, a subscription using ReactiveExecutor's schedulers,
 * then an immediate return. Entities that report success yield Resource.success with their data,
 * other entities yield Resource.failure carrying their code, and exceptions yield Resource.error.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import java.util.List;

import javax.inject.Inject;

public class PersonalCenterViewModel extends DataViewModel {
    @Inject
    public PersonalCenterViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    /**
     * Nothing is cached: calling this twice issues two requests and returns two unrelated LiveData
     * objects.
     */
    public LiveData<Resource<UserBean>> getPersonalCenterInfo(String userId, String token) {
        MutableLiveData<Resource<UserBean>> data = new MutableLiveData<>();
        getRetrofitService(UserService.class)
                .getUserInfo(userId, token)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(baseEntity -> setUserInfoResult(data, baseEntity),
                        it -> {
                            // The error hook runs before the error is set, so if it threw, data
                            // would never receive Resource.error.
                            onUserInfoError(it);
                            data.setValue(Resource.error(it));
                        });
        return data;
    }

    /**
     * setValue is only legal on the main thread, so results must reach here through the schedulers
     * applied above.
     */
    private static void setUserInfoResult(MutableLiveData<Resource<UserBean>> data, BaseEntity<UserBean> baseEntity) throws Exception {
        if (baseEntity.isSuccess()) {
            data.setValue(Resource.success(baseEntity.getData()));
        } else {
            data.setValue(Resource.failure(baseEntity.getCode()));
        }
    }

    private static void onUserInfoError(Throwable it) throws Exception {
    }

    /**
     * Paging ints are turned into strings by concatenation; for example, pageNum 0 and pageSize 15
     * are sent as "0" and "15".
     */
    public LiveData<Resource<List<FriendResponse>>> getFirendList(String userId, int pageNum, int pageSize) {
        MutableLiveData<Resource<List<FriendResponse>>> data = new MutableLiveData<>();
        getRetrofitService(UserService.class)
                .getFriendPage(userId, "" + pageNum, "" + pageSize)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(baseEntity -> setFriendListResult(data, baseEntity),
                        it -> {
                            // As with the profile request, the hook comes first, and an exception
                            // from it would stop the error from being posted.
                            onFriendListError(it);
                            data.setValue(Resource.error(it));
                        });
        return data;
    }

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
