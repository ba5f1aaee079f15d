/*
 * Fetches one page of a user's relation list. getRelativeFriend sends the token, the user id and
 * the page numbers to UserService.getRelationList and returns a new LiveData for that request. The
 * reply handler maps isSuccess to success or failure. The error branch first calls
 * onRelativeFriendError and then posts Resource.error.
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

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.List;

import javax.inject.Inject;

@HiltViewModel
public class FriendFsListViewModel extends DataViewModel {

    @Inject
    public  FriendFsListViewModel(@NonNull Application application, BaseModel model) {
        super(application,model);
    }


    /**
     * No retry and no loading flag; a network error posts the error through Resource.error.
     */
    public LiveData<Resource<List<FriendResponse>>> getRelativeFriend(String token,String userId, int page, int pageSize) {
        final MutableLiveData<Resource<List<FriendResponse>>> result = new MutableLiveData();


        // page and pageSize become decimal strings, so 1 and 10 give "1" and "10". userId is
        // passed through as given.
        getRetrofitService(UserService.class)
                .getRelationList(token,userId,page+"",pageSize+"")
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(inviteCodeResponses -> {
                    handleRelativeFriendResult(result, inviteCodeResponses);
                }, e -> {
                    onRelativeFriendError(e);
                    result.setValue(Resource.error(e));
                });
        return result;
    }


    private static void onRelativeFriendError(Throwable e) throws Exception {

    }

    /**
     * Success posts the list through Resource.e; failure posts only the server code through
     * Resource.failure.
     */
    private static void handleRelativeFriendResult(MutableLiveData<Resource<List<FriendResponse>>> result, BaseEntity inviteCodeResponses) throws Exception {
        if(inviteCodeResponses.isSuccess()){
            // This cast only checks that the data is a List. Element types are not checked, so a
            // wrong element type surfaces only when the view reads an item.
            result.setValue(Resource.success((List<FriendResponse>)inviteCodeResponses.getData()));
        }else{
            result.setValue(Resource.failure(inviteCodeResponses.getCode()));
        }
    }
}
