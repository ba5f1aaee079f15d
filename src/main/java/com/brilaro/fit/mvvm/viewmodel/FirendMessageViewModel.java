/*
 * Friend-message screen logic. Each public call builds a fresh MutableLiveData, starts one
 * UserService request through Retrofit, and returns that LiveData at once so the view can observe
 * the later outcome. Replies pass through a small static handler that turns isSuccess into
 * Resource.success with the payload, or into Resource.failure with the server code. Only getMsg
 * drives the shared state flag, so a view can show a loading indicator from getState.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.MessageResponse;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.lifecycle.HiltViewModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

@HiltViewModel
public class FirendMessageViewModel extends DataViewModel {


    /**
     * Loading flag shared by the view model. It holds no value until getMsg first runs. Views must
     * observe the instance returned by getState, because setState swaps it out.
     */
    MutableLiveData<Boolean> state ;

    @Inject
    public  FirendMessageViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
        state= new MutableLiveData();
    }


    /**
     * Ids are joined to the empty string, so a null id is sent as the text null. An error left
     * over after the retry goes to onDeleteError, and the returned LiveData gets no value.
     */
    public LiveData<Resource<Object>> deleteMsg(String token, String userId,String msgId) {

        final MutableLiveData<Resource<Object>> result = new MutableLiveData();


        // RetryWithDelay(1, 2) resubscribes once, two seconds after the first error, so the
        // request can reach the server twice.
        getRetrofitService(UserService.class)
                .markFriendComparisonMessagesRead(token,userId+"",msgId+"")
                .compose(ReactiveExecutor.applySchedulers())
                .retryWhen(new RetryWithDelay(1, 2))
                .subscribe(inviteCodeResponses -> {
                    handleDeleteResult(result, inviteCodeResponses);
                }, FirendMessageViewModel::onDeleteError);
        return result;
    }

    private static void onDeleteError(Throwable e) throws Exception {

    }

    /**
     * A successful reply carries the server data through Resource.e; a failed one carries only the
     * server code through Resource.failure.
     */
    private static void handleDeleteResult(MutableLiveData<Resource<Object>> result, BaseEntity inviteCodeResponses) throws Exception {
        if (inviteCodeResponses.isSuccess()) {
            result.setValue(Resource.success(inviteCodeResponses.getData()));
        } else {
            result.setValue(Resource.failure(inviteCodeResponses.getCode()));
        }
    }


    public LiveData<Resource<List<MessageResponse>>> getMsg(String token,int page,int size) {


        final MutableLiveData<Resource<List<MessageResponse>>> result = new MutableLiveData();


        // doOnSubscribe and doFinally sit above retryWhen, so each attempt posts true when it
        // starts and false when it ends, including the retry.
        getRetrofitService(UserService.class)
                .getMessages(token,page+"",size+"")
                .compose(ReactiveExecutor.applySchedulers())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideMessagesLoading)
                .retryWhen(new RetryWithDelay(1, 2))
                .subscribe(inviteCodeResponses -> {
                    handleMsgListResult(result, inviteCodeResponses);
                }, e -> result.setValue(Resource.error(e)));
        return result;
    }


    public LiveData<Resource<Object>> readMsg(String token, String msgId) {

        final MutableLiveData<Resource<Object>> result = new MutableLiveData();


        getRetrofitService(UserService.class)
                .markMessagesRead(token,msgId+"")
                .compose(ReactiveExecutor.applySchedulers())
                .retryWhen(new RetryWithDelay(1, 2))
                .subscribe(inviteCodeResponses -> {
                    handleReadResult(result, inviteCodeResponses);
                }, FirendMessageViewModel::onReadError);
        return result;
    }

    private static void onReadError(Throwable e) throws Exception {

    }

    private static void handleReadResult(MutableLiveData<Resource<Object>> result, BaseEntity inviteCodeResponses) throws Exception {
        if (inviteCodeResponses.isSuccess()) {
            result.setValue(Resource.success(inviteCodeResponses.getData()));
        } else {
            result.setValue(Resource.failure(inviteCodeResponses.getCode()));
        }
    }

    /**
     * This uses postValue because doFinally may run off the main thread. If several posts arrive
     * before the main thread runs, only the latest is kept.
     */
    private  void hideMessagesLoading() throws Exception {
        state.postValue(false);

    }

    private  void showLoading(Disposable disposable) throws Exception {
        state.postValue(true);
    }

    private static void handleMsgListResult(MutableLiveData<Resource<List<MessageResponse>>> result, BaseEntity inviteCodeResponses) throws Exception {
        if (inviteCodeResponses.isSuccess()) {
            result.setValue(Resource.success((List<MessageResponse>) inviteCodeResponses.getData()));
        } else {
            result.setValue(Resource.failure(inviteCodeResponses.getCode()));
        }
    }

    public MutableLiveData<Boolean> getState() {
        return state;
    }

    /**
     * Replacing the field does not move observers, so anything still watching the old LiveData
     * stops seeing loading updates.
     */
    public void setState(MutableLiveData<Boolean> state) {
        this.state = state;
    }

}
