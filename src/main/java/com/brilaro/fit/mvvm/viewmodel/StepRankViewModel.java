/*
 * Loads step rankings through UserService: a list from getMineStepRankList and a paged list from
 * getFriendStepRankList, both keyed by a token and a time zone. Each call shows the loading
 * indicator first, subscribes using ReactiveExecutor's schedulers with up to two retries, and
 * passes the entity through an identity map. The indicator is hidden on the final outcome. Success
 * sets the list, a non-success reply sets Resource.failure with the entity's message rather than
 * its code, and an exception sets Resource.error.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.FriendSportResponse;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class StepRankViewModel extends DataViewModel {

    @Inject
    public StepRankViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    public LiveData<Resource<List<FriendSportResponse>>> gtMineStepRank(String token, String timeZone) {
        // Matched by exactly one hideLoading, in setRankResult or setRankError, once the stream
        // ends.
        showLoading();
        MutableLiveData<Resource<List<FriendSportResponse>>> data = new MutableLiveData<>();
        getRetrofitService(UserService.class)
                .getMineStepRankList(token, timeZone)
                .compose(ReactiveExecutor.applySchedulers())
                .retryWhen(new RetryWithDelay(2, 3))
                .map(StepRankViewModel::retainMineRankEntity)
                .subscribe(baseEntity -> setRankResult(data, baseEntity),
                        throwable -> setRankError(data, throwable));
        return data;
    }

    public LiveData<Resource<List<FriendSportResponse>>> gtStepRank(String token, String timeZone, int pageNum, int pageSize) {
        showLoading();
        // Logs the paging inputs before the request; pageNum 3 and pageSize 20 are later sent as
        // "3" and "20".
        LogUtil.logHard(" timezone: " + timeZone
                + " pageNum: " + pageNum
                + " pageSize: " + pageSize);
        MutableLiveData<Resource<List<FriendSportResponse>>> data = new MutableLiveData<>();
        getRetrofitService(UserService.class)
                .getFriendStepRankList(token, timeZone, "" + pageNum, "" + pageSize)
                .compose(ReactiveExecutor.applySchedulers())
                .retryWhen(new RetryWithDelay(2, 3))
                .map(StepRankViewModel::retainPagedRankEntity)
                .subscribe(baseEntity -> setPagedRankResult(data, baseEntity),
                        throwable -> setPagedRankError(data, throwable));
        return data;
    }

    private static BaseEntity<List<FriendSportResponse>> retainMineRankEntity(BaseEntity<List<FriendSportResponse>> baseEntity) throws Exception {
        return baseEntity;
    }

    private static BaseEntity<List<FriendSportResponse>> retainPagedRankEntity(BaseEntity<List<FriendSportResponse>> entity) throws Exception {
        return entity;
    }

    /**
     * hideLoading comes first so the indicator clears whichever branch follows.
     */
    private void setRankResult(MutableLiveData<Resource<List<FriendSportResponse>>> data, BaseEntity<List<FriendSportResponse>> baseEntity) throws Exception {
        hideLoading();
        if (baseEntity.isSuccess()) {
            data.setValue(Resource.success(baseEntity.getData()));
        } else {
            // Failure carries getMsg, so observers of this view model read a message, whereas the
            // other view models pass a code.
            data.setValue(Resource.failure(baseEntity.getMsg()));
        }
    }

    private void setRankError(MutableLiveData<Resource<List<FriendSportResponse>>> data, Throwable throwable) throws Exception {
        hideLoading();
        data.setValue(Resource.error(throwable));
    }

    private void setPagedRankResult(MutableLiveData<Resource<List<FriendSportResponse>>> data, BaseEntity<List<FriendSportResponse>> baseEntity) throws Exception {
        hideLoading();
        if (baseEntity.isSuccess()) {
            // Logs the received list before it is set on data.
            LogUtil.logHard(" 返回数据：" + baseEntity.getData());
            data.setValue(Resource.success(baseEntity.getData()));
        } else {
            data.setValue(Resource.failure(baseEntity.getMsg()));
        }
    }

    /**
     * Reached only after every retry has failed, so it fires at most once per call.
     */
    private void setPagedRankError(MutableLiveData<Resource<List<FriendSportResponse>>> data, Throwable throwable) throws Exception {
        hideLoading();
        data.setValue(Resource.error(throwable));
    }
}
