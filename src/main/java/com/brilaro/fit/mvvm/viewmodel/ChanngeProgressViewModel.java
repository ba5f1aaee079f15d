/*
 * Loads challenge review lists, either a page at a time or as a further batch keyed by calendar
 * and review ids. Both public methods run the same pipeline: call UserService, apply the shared
 * schedulers, tag each ReviewResponse with an itemType in a map step, then post a Resource to a
 * new LiveData. The tagging reads the static MyApplication.userId, so that value must be set
 * before a response arrives. Server failures post the response code, while network errors and
 * exceptions thrown during tagging post Resource.error with the throwable.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.ReviewResponse;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import java.util.List;

import javax.inject.Inject;

public class ChanngeProgressViewModel extends DataViewModel {

    @Inject
    public ChanngeProgressViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    /**
     * Page and pageSize are sent as text, e.g. page 0 and size 10 become "0" and "10"; no retry is
     * applied, so one failed attempt ends the load.
     */
    public LiveData<Resource<List<ReviewResponse>>> getNewReviewResponse(String token, String sportIds, int page, int pageSize) {
        MutableLiveData<Resource<List<ReviewResponse>>> liveData = new MutableLiveData<>();
        // The map step comes after compose, and any exception it throws skips the success handler
        // and reaches the error lambda.
        getRetrofitService(UserService.class)
                .getChallengeReviews(token, sportIds, page + "", pageSize + "")
                .compose(ReactiveExecutor.applySchedulers())
                .map(ChanngeProgressViewModel::markNewReviewItems)
                .subscribe(reviewResponseBaseEntity -> handleNewResult(liveData, reviewResponseBaseEntity)
                        , e -> {
                            handleNewError(e);
                            // Transport errors and tagging exceptions both end here as
                            // Resource.error holding the throwable.
                            liveData.setValue(Resource.error(e));
                        });
        return liveData;
    }

    // Items of type 2 and above use the second layout, the current user's own items the first
    private static BaseEntity markNewReviewItems(BaseEntity baseEntity) throws Exception {
        // Assumes the payload is a list of ReviewResponse. A null list throws here and observers
        // get an error value.
        List<ReviewResponse> reviewResponses = (List<ReviewResponse>) baseEntity.getData();
        // Tags are written in place on the parsed objects. Example: type 3 gives itemType 2
        // whoever wrote it, type 1 from the current user gives 1, and type 0 from another user
        // keeps the itemType it was parsed with.
        for (ReviewResponse reviewResponse : reviewResponses) {
            if (reviewResponse.type >= 2) {
                reviewResponse.itemType = 2;
            } else {
                // A null reviewResponse.userId simply fails the match, while a null
                // MyApplication.userId throws NullPointerException and the load posts an error.
                if (MyApplication.userId.equals(reviewResponse.userId)) {
                    reviewResponse.itemType = 1;
                }
            }
        }
        // The list was changed in place, so the same object goes back, and the entity is returned
        // for subscribe with only the tags altered.
        baseEntity.setData(reviewResponses);
        return baseEntity;
    }


    /**
     * Runs only when tagging did not throw, so a failure response reaches this branch only if it
     * still carried a list.
     */
    private static void handleNewResult(MutableLiveData<Resource<List<ReviewResponse>>> liveData, BaseEntity<List<ReviewResponse>> reviewResponseBaseEntity) throws Exception {
        if (reviewResponseBaseEntity.isSuccess()) {
            liveData.setValue(Resource.success(reviewResponseBaseEntity.getData()));
        } else {
            liveData.setValue(Resource.failure(reviewResponseBaseEntity.getCode()));
        }
    }


    private static void handleNewError(Throwable e) throws Exception {
    }

    /**
     * 查询更多评论
     */
    public LiveData<Resource<List<ReviewResponse>>> getMoreReviewResponse(String token, String sportIds, String calendarId, String reviewId) {
        // Fetches a further batch by calendarId and reviewId; appending "" to these Strings means
        // a null argument is sent as the text "null".
        MutableLiveData<Resource<List<ReviewResponse>>> liveData = new MutableLiveData<>();
        // Same pipeline as getNewReviewResponse but against getChallengeReviewsByDate, again with
        // no retry.
        getRetrofitService(UserService.class)
                .getChallengeReviewsByDate(token, sportIds, calendarId + "", reviewId + "")
                .compose(ReactiveExecutor.applySchedulers())
                .map(ChanngeProgressViewModel::markMoreReviewItems)
                .subscribe(reviewResponseBaseEntity -> handleMoreResult(liveData, reviewResponseBaseEntity)
                        , e -> {
                            handleMoreError(e);
                            liveData.setValue(Resource.error(e));
                        });
        return liveData;
    }


    /**
     * Applies the same itemType rule and null-list behavior as markNewReviewItems; the two lists
     * are tagged alike only while both bodies stay identical.
     */
    private static BaseEntity markMoreReviewItems(BaseEntity baseEntity) throws Exception {
        List<ReviewResponse> reviewResponses = (List<ReviewResponse>) baseEntity.getData();
        for (ReviewResponse reviewResponse : reviewResponses) {
            if (reviewResponse.type >= 2) {
                reviewResponse.itemType = 2;
            } else {
                if (MyApplication.userId.equals(reviewResponse.userId)) {
                    reviewResponse.itemType = 1;
                }
            }
        }
        baseEntity.setData(reviewResponses);
        return baseEntity;
    }


    /**
     * Same success/failure split as handleNewResult, posting the response code on failure.
     */
    private static void handleMoreResult(MutableLiveData<Resource<List<ReviewResponse>>> liveData, BaseEntity<List<ReviewResponse>> reviewResponseBaseEntity) throws Exception {
        if (reviewResponseBaseEntity.isSuccess()) {
            liveData.setValue(Resource.success(reviewResponseBaseEntity.getData()));
        } else {
            liveData.setValue(Resource.failure(reviewResponseBaseEntity.getCode()));
        }
    }


    private static void handleMoreError(Throwable e) throws Exception {
    }


}
