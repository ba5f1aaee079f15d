/*
 * Fetches one page of conversations for a token and posts the outcome to a fresh LiveData on each
 * call. The request is retried once before failing. A server failure then posts the response's
 * message text, and a thrown error posts Resource.error with the throwable.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.Conversation;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class ConversationViewModel extends DataViewModel {

    @Inject
    public ConversationViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    MutableLiveData<String> statusLiveData;


    {
        // Instance initializer, run right after super(...) in the constructor, so the field is
        // non-null on any constructed object.
        statusLiveData = new MutableLiveData<>();
    }


    /**
     * 获取会话
     */

    public LiveData<Resource<List<Conversation>>> getConversation(String token, int page, int pageSize) {
        // page and pageSize travel as text, e.g. page 1 and size 20 become "1" and "20".
        MutableLiveData<Resource<List<Conversation>>> liveData = new MutableLiveData<>();
        // RetryWithDelay(1, 3) gives one retry after a three-second wait, longer than the two
        // seconds used for challenge messages.
        getRetrofitService(UserService.class)
                .getConversations(token, page + "", pageSize + "")
                .retryWhen(new RetryWithDelay(1, 3))
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(listBaseEntity -> handleConversationResult(liveData, listBaseEntity), e -> handleConversationError(liveData, e));
        return liveData;
    }

    /**
     * Unlike the challenge view models, a failure here posts getMsg(), the server's message, not
     * its code.
     */
    private static void handleConversationResult(MutableLiveData<Resource<List<Conversation>>> liveData, BaseEntity<List<Conversation>> listBaseEntity) throws Exception {
        if (listBaseEntity.isSuccess()) {
            liveData.setValue(Resource.success(listBaseEntity.getData()));
        } else {
            liveData.setValue(Resource.failure(listBaseEntity.getMsg()));
        }
    }


    /**
     * Passes the whole throwable, so observers can inspect its type.
     */
    private static void handleConversationError(MutableLiveData<Resource<List<Conversation>>> liveData, Throwable e) throws Exception {
        liveData.setValue(Resource.error(e));
    }


}
