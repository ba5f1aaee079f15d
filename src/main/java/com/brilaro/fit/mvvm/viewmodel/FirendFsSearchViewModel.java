/*
 * Follows another user on behalf of the caller's token and reports the server's answer through a
 * LiveData created per call. The success handler uses the response's success flag to choose
 * between Resource.success with the returned data and Resource.failure with the response code.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import javax.inject.Inject;

public class FirendFsSearchViewModel extends DataViewModel {

    @Inject
    public FirendFsSearchViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }


    /**
     * Makes one attempt with no retry, and a new LiveData comes back on each call. A network
     * failure posts an error value carrying the throwable.
     */
    public LiveData<Resource<Object>> focusUser(String token, String concernUserId) {
        MutableLiveData<Resource<Object>> liveData = new MutableLiveData<>();
        // concernUserId is already a String; appending "" changes only a null value, which is sent
        // as the text "null".
        getRetrofitService(UserService.class)
                .followUser(token, concernUserId + "")
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(voidBaseEntity -> handleFocusResult(liveData, voidBaseEntity), e -> {
                    handleFocusError(e);
                    liveData.setValue(Resource.error(e));
                });
        return liveData;
    }

    /**
     * The payload is typed Object and passed through as is, so observers must not assume its
     * shape.
     */
    private static void handleFocusResult(MutableLiveData<Resource<Object>> liveData, BaseEntity<Object> voidBaseEntity) throws Exception {
        if (voidBaseEntity.isSuccess()) {
            liveData.setValue(Resource.success(voidBaseEntity.getData()));
        } else {
            liveData.setValue(Resource.failure(voidBaseEntity.getCode()));
        }
    }


    private static void handleFocusError(Throwable e) throws Exception {
    }


}
