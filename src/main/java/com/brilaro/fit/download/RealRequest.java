/*
 * Performs one blocking HTTP GET or POST with HttpURLConnection and returns the outcome as a
 * RealResponse rather than throwing. Both methods open a connection with fixed timeouts, apply
 * headers, connect and pass the connection to readResponse. Any exception goes to handleException,
 * which disconnects and returns a response holding only the exception, with code left at 0.
 */
package com.brilaro.fit.download;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

// 真正的请求实体类
class RealRequest {
    private static final String requestBoundary = UUID.randomUUID().toString();


    // 异常处理
    private RealResponse handleException(HttpURLConnection conn, Exception e) {
        if (conn != null) {
            conn.disconnect();
        }
        e.printStackTrace();
        RealResponse realResponse = new RealResponse();
        realResponse.exception = e;
        return realResponse;
    }

    // 连接服务器
    private HttpURLConnection openConnection(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect waits up to 10 seconds and each read up to 15 seconds; a timeout throws into
        // handleException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method);
        return conn;
    }

    // 读取返回数据流
    private RealResponse readResponse(HttpURLConnection conn) throws IOException {
        RealResponse response = new RealResponse();
        // For status 400 and above getInputStream throws, so only the error stream is read then.
        response.code = conn.getResponseCode();
        // getContentLength gives -1 when the server sends no length, and CallBackFile then posts
        // no progress.
        response.contentLength = conn.getContentLength();
        if (response.code < 400) {
            response.inputStream = conn.getInputStream();
        }
        // Read for every code; it is null when there is no error body.
        response.errorStream = conn.getErrorStream();
        return response;
    }

    // 设置请求头
    private void setHeaders(HttpURLConnection conn, Map<String, String> headerMap) {
        if (headerMap != null) {
            for (String key : headerMap.keySet()) {
                conn.setRequestProperty(key, headerMap.get(key));
            }
        }
    }



    // 真正开始请求的方法
    RealResponse get(String url, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(url, "GET");
            conn.setDoInput(true);
            if (headers != null) {
                setHeaders(conn, headers);
            }
            conn.connect();
            return readResponse(conn);
        } catch (Exception e) {
            return handleException(conn, e);
        }
    }
    RealResponse post(String url, String body, String contentType, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(url, "POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            if (!TextUtils.isEmpty(contentType)) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            // setRequestProperty replaces earlier values, so a Content-Type in headers overrides
            // the one set above.
            if (headers != null) {
                setHeaders(conn, headers);
            }
            conn.connect();
            // The body must be written before readResponse, since getResponseCode completes the
            // request; a null or empty body sends nothing.
            if (!TextUtils.isEmpty(body)) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                writer.write(body);
                writer.close();
            }
            return readResponse(conn);
        } catch (Exception e) {
            return handleException(conn, e);
        }
    }
}
