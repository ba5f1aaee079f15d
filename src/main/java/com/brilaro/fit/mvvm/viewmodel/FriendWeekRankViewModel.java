/*
 * Loads a page of friends' sport data from UserService.getFriendSportList into a new LiveData for
 * each call. The request is subscribed on an io thread and retried once, two seconds after an
 * error, by RetryWithDelay. It then passes through ReactiveExecutor.applySchedulers before the
 * handler maps isSuccess to success with the list, or to failure with the server code.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.FriendSportResponse;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.lifecycle.HiltViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

@HiltViewModel
public class FriendWeekRankViewModel extends DataViewModel {

    @Inject
    public  FriendWeekRankViewModel(@NonNull Application application, BaseModel model) {
        super(application,model);
    }


    /**
     * Unlike the other friend lists, a request failure reaches the observer as Resource.failure carrying
     * the exception message.
     */
    public LiveData<Resource<List<FriendSportResponse>>> getFirendList(String token,int page, int pageSize) {
        final MutableLiveData<Resource<List<FriendSportResponse>>> result = new MutableLiveData();


        // Here retryWhen sits before compose, so the retry wraps only the io-thread request and
        // doOnSubscribe. onWeekRankSubscribe therefore runs again on each attempt.
        getRetrofitService(UserService.class)
                .getFriendSportList(token,page+"",pageSize+"")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(FriendWeekRankViewModel::onWeekRankSubscribe)
                .retryWhen(new RetryWithDelay(1, 2))
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(inviteCodeResponses -> {
                    handleWeekRankResult(result, inviteCodeResponses);
                }, throwable -> {
                    handleWeekRankError(result, throwable);
                });
        return result;
    }

    /**
     * getMessage can be null for some exceptions, so the failure may carry no text.
     */
    private static void handleWeekRankError(MutableLiveData<Resource<List<FriendSportResponse>>> result, Throwable throwable) throws Exception {
        result.setValue(Resource.failure(throwable.getMessage()));
    }

    private static void handleWeekRankResult(MutableLiveData<Resource<List<FriendSportResponse>>> result, BaseEntity inviteCodeResponses) throws Exception {
        if(inviteCodeResponses.isSuccess()){
            result.setValue(Resource.success((List<FriendSportResponse>)inviteCodeResponses.getData()));
        }else{
            result.setValue(Resource.failure(inviteCodeResponses.getCode()));
        }
    }

    private static void onWeekRankSubscribe(Disposable disposable) throws Exception {

    }
}
