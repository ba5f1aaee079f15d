/*
 * Wraps three challenge-message calls of UserService (list, mark read, delete by type) so that
 * each one returns a fresh LiveData that receives the outcome. Each public method builds its own
 * MutableLiveData, starts the Retrofit call, retries once on error and hands the result to a
 * static success or error handler. The handlers share one pattern: a server-side failure posts
 * Resource.failure with the response code, and a thrown error posts Resource.failure with the
 * exception message rather than the throwable. No state is kept between calls, so callers must
 * observe the LiveData each method returns.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.ChallengeMessageResponse;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 * desc   : 挑战邀请
 */

public class ChallengeInviteViewModel extends DataViewModel {

    @Inject
    public ChallengeInviteViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }


    /**
     * Page numbers go to the service as text, so page 2 with pageSize 20 is sent as "2" and "20";
     * a failed request is resubscribed once after a two-second pause (RetryWithDelay(1, 2)) before
     * the error handler runs.
     */
    public LiveData<Resource<List<ChallengeMessageResponse>>> getMsg(String userId, int page, int pageSize) {
        MutableLiveData<Resource<List<ChallengeMessageResponse>>> liveData = new MutableLiveData<>();
        // The listing call has no subscribeOn of its own, so the thread that performs the request
        // is whatever the ReactiveExecutor transformer sets; setValue in the handlers needs the
        // main thread.
        getRetrofitService(UserService.class).getChallengeMessages(userId, page + "", pageSize + "")
                .doOnSubscribe(disposable -> {
                    })
                .retryWhen(new RetryWithDelay(1, 2))
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(messageResponseBaseEntity -> handleMsgResult(liveData, messageResponseBaseEntity),
                        e -> handleMsgError(liveData, e));
        return liveData;
    }

    /**
     * The response's own success flag chooses the branch; on failure observers get the response
     * code, not a message.
     */
    private static void handleMsgResult(MutableLiveData<Resource<List<ChallengeMessageResponse>>> liveData, BaseEntity<List<ChallengeMessageResponse>> messageResponseBaseEntity) throws Exception {
        if (messageResponseBaseEntity.isSuccess()) {
            liveData.setValue(Resource.success(messageResponseBaseEntity.getData()));
        } else {
            liveData.setValue(Resource.failure(messageResponseBaseEntity.getCode()));
        }
    }


    /**
     * Errors that outlast the retry surface only as the exception's message text, and a throwable
     * with no message passes null to Resource.failure.
     */
    private static void handleMsgError(MutableLiveData<Resource<List<ChallengeMessageResponse>>> liveData, Throwable e) throws Exception {
        liveData.setValue(Resource.failure(e.getMessage()));
    }

    /**
     * 阅读消息
     */

    public LiveData<Resource<Object>> read(String userId, String ids) {
        // Marks the messages named in ids as read for userId; the response body is passed on
        // untyped as Object.
        MutableLiveData<Resource<Object>> liveData = new MutableLiveData<>();
        // subscribeOn(Schedulers.io()) sits nearest the source, and in RxJava the first
        // subscribeOn wins, so the request runs on the IO scheduler even if the transformer adds
        // its own.
        getRetrofitService(UserService.class).markChallengeMessagesRead(userId, ids)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    })
                .retryWhen(new RetryWithDelay(1, 2))
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(messageResponseBaseEntity -> handleReadResult(liveData, messageResponseBaseEntity),
                        e -> handleReadError(liveData, e));
        return liveData;
    }

    /**
     * Same branch as the listing handler, but on the raw BaseEntity, so any payload type is
     * accepted.
     */
    private static void handleReadResult(MutableLiveData<Resource<Object>> liveData, BaseEntity messageResponseBaseEntity) throws Exception {
        if (messageResponseBaseEntity.isSuccess()) {
            liveData.setValue(Resource.success(messageResponseBaseEntity.getData()));
        } else {
            liveData.setValue(Resource.failure(messageResponseBaseEntity.getCode()));
        }
    }


    /**
     * As with the listing call, only the message text of the error reaches observers.
     */
    private static void handleReadError(MutableLiveData<Resource<Object>> liveData, Throwable e) throws Exception {
        liveData.setValue(Resource.failure(e.getMessage()));
    }

    /**
     * 删除消息
     */
    public LiveData<Resource<Object>> delete(String admin, String deleteType, String ids) {
        // Debug trace of the request; deleteType "1" with ids "4" logs " type: 1 ids: 4".
        LogUtil.logDebug(" type: " + deleteType + " ids: " + ids);
        MutableLiveData<Resource<Object>> liveData = new MutableLiveData<>();
        // admin, deleteType and ids go to markChallengeMessagesReadByType unchanged, with the same
        // IO subscription and single two-second retry as read.
        getRetrofitService(UserService.class).markChallengeMessagesReadByType(admin, deleteType, ids)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    })
                .retryWhen(new RetryWithDelay(1, 2))
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(messageResponseBaseEntity -> handleDeleteResult(liveData, messageResponseBaseEntity),
                        e -> handleDeleteError(liveData, e));
        return liveData;
    }

    /**
     * Success carries whatever data the server returned; failure carries the response code.
     */
    private static void handleDeleteResult(MutableLiveData<Resource<Object>> liveData, BaseEntity messageResponseBaseEntity) throws Exception {
        if (messageResponseBaseEntity.isSuccess()) {
            liveData.setValue(Resource.success(messageResponseBaseEntity.getData()));
        } else {
            liveData.setValue(Resource.failure(messageResponseBaseEntity.getCode()));
        }
    }


    /**
     * Posts the exception message, matching the other two error handlers.
     */
    private static void handleDeleteError(MutableLiveData<Resource<Object>> liveData, Throwable e) throws Exception {
        liveData.setValue(Resource.failure(e.getMessage()));
    }


}
