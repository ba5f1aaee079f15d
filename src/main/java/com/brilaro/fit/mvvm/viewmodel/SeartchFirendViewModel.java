/*
 * Searches for users by name through UserService.findUser and reports both the result and a busy
 * flag. The result goes into a fresh LiveData of Resource for each call. The shared state LiveData
 * is set true when an attempt subscribes and false when that attempt ends. One retry is allowed
 * before an error reaches the subscriber.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.User;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class SeartchFirendViewModel extends DataViewModel {

    /**
     * Shared across all searches; setState replaces the whole object, after which observers of the
     * old object receive no further updates.
     */
    MutableLiveData<Boolean> state = new MutableLiveData<>();

    @Inject
    public SeartchFirendViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    public LiveData<Resource<List<User>>> findUser(String token, String name) {
        MutableLiveData<Resource<List<User>>> data = new MutableLiveData<>();
         getRetrofitService(UserService.class)
                .findUser(token, "" + name)
                .compose(ReactiveExecutor.applySchedulers())
                 .doOnSubscribe(this::onSearchStart)
                 .doFinally(this::onSearchEnd)
                 .retryWhen(new RetryWithDelay(1, 2))
                .subscribe(baseEntity -> setUserListResult(data, baseEntity),
                        it -> {
                            onSearchError(it);
                            data.setValue(Resource.error(it));
                        });
         return data;
    }

    private void onSearchStart(Disposable disposable) throws Exception {
        LogUtil.logHard( " 开始查找... ");
        // postValue works from any thread, unlike setValue, which matters because a retry's
        // resubscription need not happen on the main thread.
        state.postValue(true);
    }

    private void onSearchEnd() throws Exception {
        state.postValue(false);
        LogUtil.logHard( " 结束查找... ");
    }

    /**
     * Non-success replies are reported by code through Resource.failure; data itself is set with
     * setValue.
     */
    private static void setUserListResult(MutableLiveData<Resource<List<User>>> data, BaseEntity<List<User>> baseEntity) throws Exception {
        if (baseEntity.isSuccess()) {
            data.setValue(Resource.success(baseEntity.getData()));
        } else {
            data.setValue(Resource.failure(baseEntity.getCode()));
        }
    }

    /**
     * Errors after the retry are delivered to data as an error resource, while state still falls to false.
     */
    private static void onSearchError(Throwable it) throws Exception {
    }


    public MutableLiveData<Boolean> getState() {
        return state;
    }

    public void setState(MutableLiveData<Boolean> state) {
        this.state = state;
    }
}
