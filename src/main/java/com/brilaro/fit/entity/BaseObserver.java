/*
 * Adapts an RxJava observer to responses wrapped in BaseEntity. onNext passes the data of a
 * successful entity to onHandleSuccess, and otherwise passes the entity's code to onHandleError.
 * onError maps known network failures to localized strings for the same onHandleError, so
 * subclasses handle server and network errors in one place.
 */
package com.brilaro.fit.entity;

import android.app.ProgressDialog;
import android.content.Context;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract  class  BaseObserver<T> implements Observer<BaseEntity<T>> {

    private final static String TAG = "BaseObserver";

    private Context mContext;

    private Disposable mDisposable;

    protected BaseObserver(Context context) {
        // Keeps the application context instead of the passed one, so no activity is held.
        this.mContext = context.getApplicationContext();

    }

    /**
     * Keeps the given context as is; the dialog is not stored.
     */
    public BaseObserver(Context mContext, ProgressDialog dialog) {
        this.mContext = mContext;
    }


    @Override
    public void onComplete() {
        LogUtil.logDebug("onComplete");
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(BaseEntity<T> entityBaseEntity) {
        if (entityBaseEntity.isSuccess()) {
            onHandleSuccess(entityBaseEntity.getData());
        } else {
            LogUtil.logDebug(" handle error "+entityBaseEntity.getMsg());
            onHandleError(entityBaseEntity.getCode());
        }
    }


    @Override
    public void onError(Throwable e) {

        // Checks run in order and stop at the first match. A throwable of any other type is only
        // logged, with no onHandleError call. An HttpException gets the no-network string whatever
        // its status.
        if (e instanceof ResultException) {
            ResultException resultException = (ResultException) e;
            onHandleError(resultException.getCode());
            LogUtil.logDebug("ResultException BaseObserver  onError: " + resultException.getCode());
        } else if (e instanceof SocketException) {
            LogUtil.logDebug("SocketException 网络异常，请检查网络重试");
            onHandleError(mContext.getResources().getString(R.string.no_net));
        } else if (e instanceof UnknownHostException) {
            LogUtil.logDebug("UnknownHostException 请求失败，请稍后重试...");
            onHandleError(mContext.getResources().getString(R.string.no_net));
        } else if (e instanceof SocketTimeoutException) {
            LogUtil.logDebug("SocketTimeoutException 请求超时");
            onHandleError(mContext.getResources().getString(R.string.pleaseTimeout));
        } else if (e instanceof HttpException){
            onHandleError(mContext.getResources().getString(R.string.no_net));
            LogUtil.logDebug("HttpException 400 ，请检查网络重试");
        }
        LogUtil.logDebug("onError 错误啦。。。。。。。。。。");
        e.printStackTrace();


    }

    protected abstract void onHandleSuccess(T model);

    protected void onHandleError(String code) {

    }
}
