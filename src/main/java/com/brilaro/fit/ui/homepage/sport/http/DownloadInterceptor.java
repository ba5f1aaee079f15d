/*
 * OkHttp interceptor that wraps each response body in a DownloadResponseBody, so reading the
 * download posts its progress.
 */
package com.brilaro.fit.ui.homepage.sport.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new DownloadResponseBody(response.body()))
                .build();
    }
}
