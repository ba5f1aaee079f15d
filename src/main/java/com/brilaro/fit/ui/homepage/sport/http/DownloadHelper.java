/*
 * Runs one file download at a time through a single shared instance: download cancels any earlier
 * job, registers the new callback, fetches the URL, writes the body to disk with the callback's
 * saveToFile, and reports the File or the error back on the main thread. The stored callback and
 * disposable are the state that cancel uses to stop a running job.
 */
package com.brilaro.fit.ui.homepage.sport.http;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class DownloadHelper {
    private FileDownloadCallback<File> callback;
    private Disposable disposable;

    public void download(String url, final String dirPath,final String fileName, final FileDownloadCallback<File> callback) {
        // Cancelling first means a new download replaces, rather than runs beside, an earlier one,
        // and the old callback stops getting progress.
        cancel();
        this.callback = callback;
        // Registering before the request starts lets the callback receive progress events from the
        // first bytes read.
        callback.register();
        //执行下载操作，生成目标file
        HttpMethods.getInstance()
                .getDownloadService()
                .fetchFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        // Any IOException thrown while saving makes the observer's onFailure run,
                        // which passes the error to callback.onError.
                        return callback.saveToFile(responseBody.byteStream(), dirPath,fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDownloadObserver<File>() {

                    @Override
                    protected void onFailure(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    protected void onSuccess(File file) {
                        callback.onSuccess(file);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so a later cancel() can dispose this subscription.
                        disposable = d;
                    }
                });
    }


    /**
     * Safe to call with nothing running, since both fields are null-checked; it does not clear the
     * disposable field.
     */
    public void cancel() {
        if (this.callback != null) {
            this.callback.unregister();
            this.callback = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    public static DownloadHelper getInstance() {
        return DownloadHelperHolder.getInstance();
    }

    /**
     * The holder class creates INSTANCE the first time getInstance is called.
     */
    private static class DownloadHelperHolder {
        private static final DownloadHelper INSTANCE = new DownloadHelper();

        static DownloadHelper getInstance() {
            return INSTANCE;
        }
    }

}
