/*
 * Loads challenge reviews either a page at a time or as a further batch keyed by calendar and
 * review ids. Each public method calls UserService, applies the shared schedulers, tags every
 * ReviewResponse with an itemType in a map step, and posts a Resource to a fresh LiveData. Tagging
 * compares against the static MyApplication.userId, which must be set before a response arrives.
 * Server failures carry the response code; transport errors and tagging exceptions carry the
 * throwable through Resource.error.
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

public class ChanngeResultViewModel extends DataViewModel {

    @Inject
    public ChanngeResultViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    /**
     * 查询评论
     */

    public LiveData<Resource<List<ReviewResponse>>> geReviewResponse(String token, String userId, int page, int pageSize) {
        // The LiveData is new on every call, so each page load needs its own observer.
        MutableLiveData<Resource<List<ReviewResponse>>> liveData = new MutableLiveData<>();
        // userId is sent as the second argument of getChallengeReviews and page/pageSize as text,
        // e.g. 3 and 15 become "3" and "15"; no retry is applied.
        getRetrofitService(UserService.class)
                .getChallengeReviews(token, userId, page + "", pageSize + "")
                .compose(ReactiveExecutor.applySchedulers())
                .map(ChanngeResultViewModel::markReviewItems)
                .subscribe(reviewResponseBaseEntity -> handleReviewResult(liveData, reviewResponseBaseEntity)
                        , e -> liveData.setValue(Resource.error(e)));
        return liveData;
    }

    // Items of type 2 and above use the second layout, the current user's own items the first
    private static BaseEntity markReviewItems(BaseEntity baseEntity) throws Exception {
        // A null payload throws here and is reported to observers as an error.
        List<ReviewResponse> reviewResponses = (List<ReviewResponse>) baseEntity.getData();
        // Tags are set in place: a type of 2 or more gives 2, a lower type gives 1 only for the
        // current user's items, and other items keep their parsed itemType.
        for (ReviewResponse reviewResponse : reviewResponses) {
            if (reviewResponse.type >= 2) {
                reviewResponse.itemType = 2;
            } else {
                // A null MyApplication.userId throws here and the load posts Resource.error
                // instead of a list.
                if (MyApplication.userId.equals(reviewResponse.userId)) {
                    reviewResponse.itemType = 1;
                }
            }
        }
        // Puts back the same list object, now tagged, and returns the entity for subscribe.
        baseEntity.setData(reviewResponses);
        return baseEntity;
    }


    /**
     * The response's own success flag decides; a failure posts its code rather than a message.
     */
    private static void handleReviewResult(MutableLiveData<Resource<List<ReviewResponse>>> liveData, BaseEntity<List<ReviewResponse>> reviewResponseBaseEntity) throws Exception {
        if (reviewResponseBaseEntity.isSuccess()) {
            liveData.setValue(Resource.success(reviewResponseBaseEntity.getData()));
        } else {
            liveData.setValue(Resource.failure(reviewResponseBaseEntity.getCode()));
        }
    }


    /**
     * 查询更多评论
     */
    public LiveData<Resource<List<ReviewResponse>>> getMoreReviewResponse(String token, String userId, String calendarId, String reviewId) {
        // calendarId and reviewId are appended to "", so a null argument goes out as the text
        // "null".
        MutableLiveData<Resource<List<ReviewResponse>>> liveData = new MutableLiveData<>();
        // Same call chain as geReviewResponse, but against getChallengeReviewsByDate.
        getRetrofitService(UserService.class)
                .getChallengeReviewsByDate(token, userId, calendarId + "", reviewId + "")
                .compose(ReactiveExecutor.applySchedulers())
                .map(ChanngeResultViewModel::markMoreReviewItems)
                .subscribe(reviewResponseBaseEntity -> handleMoreResult(liveData, reviewResponseBaseEntity)
                        , e -> liveData.setValue(Resource.error(e)));
        return liveData;
    }


    /**
     * Same tagging rule as markReviewItems, so a null payload here also becomes an error.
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
     * Same split as handleReviewResult: success with the tagged list, or failure with the response
     * code.
     */
    private static void handleMoreResult(MutableLiveData<Resource<List<ReviewResponse>>> liveData, BaseEntity<List<ReviewResponse>> reviewResponseBaseEntity) throws Exception {
        if (reviewResponseBaseEntity.isSuccess()) {
            liveData.setValue(Resource.success(reviewResponseBaseEntity.getData()));
        } else {
            liveData.setValue(Resource.failure(reviewResponseBaseEntity.getCode()));
        }
    }

}
