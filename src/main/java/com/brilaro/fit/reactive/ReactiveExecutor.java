package com.brilaro.fit.reactive;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for RxJava chains, used as {@code .compose(ReactiveExecutor.applySchedulers())}:
 * the work runs on the io scheduler and the results arrive on the main thread.
 */
public class ReactiveExecutor {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
