/*
 * Loads one page of friends from UserService.getFriendPage and returns a fresh LiveData for each
 * call. Replies go through handleFriendListResult, which posts the payload list on isSuccess and
 * the server code otherwise. There is no retry and no loading flag.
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
public class FriendListViewModel extends DataViewModel {

    @Inject
    public  FriendListViewModel(@NonNull Application application, BaseModel model) {
        super(application,model);
    }


    /**
     * A request error is passed on to the returned LiveData as an error resource.
     */
    public LiveData<Resource<List<FriendResponse>>> getFirendList(String token, int page, int pageSize) {
        final MutableLiveData<Resource<List<FriendResponse>>> result = new MutableLiveData();


        // page and pageSize are sent as decimal strings, so page 0 goes out as "0"; no range check
        // is made here.
        getRetrofitService(UserService.class)
                .getFriendPage(token,page+"",pageSize+"")
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(inviteCodeResponses -> {
                    handleFriendListResult(result, inviteCodeResponses);
                }, e -> result.setValue(Resource.error(e)));
        return result;
    }

    /**
     * setValue is only allowed on the main thread, so this handler depends on applySchedulers
     * delivering the reply there.
     */
    private static void handleFriendListResult(MutableLiveData<Resource<List<FriendResponse>>> result, BaseEntity inviteCodeResponses) throws Exception {
        if(inviteCodeResponses.isSuccess()){
            result.setValue(Resource.success((List<FriendResponse>)inviteCodeResponses.getData()));
        }else{
            result.setValue(Resource.failure(inviteCodeResponses.getCode()));
        }
    }
}
