/*
 * Plain holder for a status code, length, body or error stream, or an exception.
 */
package com.brilaro.fit.download;

import java.io.InputStream;

// 返回类
public class RealResponse {

    public Exception exception;
    public int code;
    public long contentLength;
    public InputStream inputStream;
    public InputStream errorStream;
}
