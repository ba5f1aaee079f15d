/*
 * Builds a one-per-second countdown as an RxJava Observable that emits on the Android main thread.
 */
package com.brilaro.fit.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class RxCountDown {
    /**
     * Emits time, time-1, …, 0 and then completes, with the first value emitted immediately. For 3
     * that is 3, 2, 1, 0 over about three seconds. A negative time is clamped to 0 and emits a
     * single 0.
     */
    public static Observable<Integer> countdown(int time) {

        if (time < 0) time = 0;

        final int countTime = time;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long increaseTime) throws Exception {
                        //因为是每次递增1的，所以需要 总时间 - 递增的时间 才是倒计时的时间
                        return countTime - increaseTime.intValue();
                    }
                })
                .take(countTime + 1);//最后需要显示0，所以加1
    }

}
