/*
 * Declares the Retrofit call that fetches any file URL as a raw ResponseBody wrapped in an
 * Observable.
 */
package com.brilaro.fit.ui.homepage.sport.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> fetchFile(@Url String url);
}
