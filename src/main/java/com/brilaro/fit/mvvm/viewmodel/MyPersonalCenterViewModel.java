/*
 * Loads a user's profile and one page of their friends through UserService, and hands each result
 * to the caller as a LiveData of Resource. Each public method builds a fresh MutableLiveData,
 * subscribes to the request with the schedulers from ReactiveExecutor, and returns the LiveData at
 * once, before any result arrives. A reply whose entity reports success becomes Resource.success
 * with its data. Any other reply becomes Resource.failure with the entity's code, and a thrown
 * error becomes Resource.error.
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

public class MyPersonalCenterViewModel extends DataViewModel {
    @Inject
    public MyPersonalCenterViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    /**
     * The value arrives later, so callers must observe the returned LiveData; each call sends its
     * own request and gets its own LiveData.
     */
    public LiveData<Resource<UserBean>> getPersonalCenterInfo(String userId, String token) {
        MutableLiveData<Resource<UserBean>> data = new MutableLiveData<>();
        getRetrofitService(UserService.class)
                .getUserInfo(userId, token)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(baseEntity -> setUserInfoResult(data, baseEntity),
                        it -> {
                            data.setValue(Resource.error(it));
                            onUserInfoError(it);
                        });
        return data;
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread, so this depends on
     * applySchedulers delivering results there.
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
     * Page number and size go out as decimal strings; for example, pageNum 2 and pageSize 20
     * become "2" and "20".
     */
    public LiveData<Resource<List<FriendResponse>>> getFirendList(String userId, int pageNum, int pageSize) {
        MutableLiveData<Resource<List<FriendResponse>>> data = new MutableLiveData<>();
        getRetrofitService(UserService.class)
                .getFriendPage(userId, "" + pageNum, "" + pageSize)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(baseEntity -> setFriendListResult(data, baseEntity),
                        it -> {
                            data.setValue(Resource.error(it));
                            onFriendListError(it);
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
