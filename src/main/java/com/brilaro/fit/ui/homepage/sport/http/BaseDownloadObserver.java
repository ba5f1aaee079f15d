/*
 * Adapts an RxJava Observer to two callbacks: each onNext becomes onSuccess and onError becomes
 * onFailure, while onComplete does nothing and onSubscribe is left to subclasses.
 */
package com.brilaro.fit.ui.homepage.sport.http;

import io.reactivex.Observer;

public abstract class BaseDownloadObserver<T> implements Observer<T> {


    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    protected abstract void onFailure(Throwable e);

    protected abstract void onSuccess(T t);
}
