package com.qweather.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * Base of the request classes: holds the context, adds the parameters that every request sends
 * and runs a request's task. Subclasses name the task's method either onRequest or doRequest, so
 * both are run and each defaults to doing nothing.
 */
public abstract class BaseRequest {
    protected Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * Adds the request time in seconds as "t", replacing a value the caller set under that key.
     */
    protected void addCommonParams(Map<String, String> params) {
        params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * The location is already part of the request's parameters, so the callback starts at once.
     */
    protected void requestLocation(LocationCallback2 callback) {
        callback.onStart();
    }

    protected void execute(RequestTask task) {
        task.onRequest();
        task.doRequest();
    }

    public abstract static class RequestTask {
        public void onRequest() {
        }

        public void doRequest() {
        }
    }
}
