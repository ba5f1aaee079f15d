package com.qweather.sdk.request;

import java.util.List;

/**
 * Result of an HTTP request: the reply bodies, or the error that ended it.
 */
public abstract class ResultCallback<T> {
    public abstract void onError(Throwable e);

    public abstract void onSuccess(List<T> results);
}
