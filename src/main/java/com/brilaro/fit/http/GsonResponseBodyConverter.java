/*
 * Converts a Retrofit response body into the requested type after first checking its status code.
 * A code of "1" yields the parsed object, and any other code throws ResultException. A code of
 * "10003" may first trigger a throttled auto-login. The retry counter and the last-attempt time
 * are shared by all calls on one converter instance.
 */
package com.brilaro.fit.http;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.ErrorResponse;
import com.brilaro.fit.entity.ResultException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 接收到服务器的数据后再数据进行一次解析转换准换成可用类实例
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }
    private final  String tag =GsonResponseBodyConverter.class.getSimpleName();
    /**
     * Milliseconds of the last auto-login attempt; the initial 0 lets the first attempt pass the
     * 10-second check.
     */
    long lastRetryTime = 0;
    /**
     * Auto-login attempts since the last success. It stops attempts once it reaches 6 and is reset
     * to 0 by a code of "1".
     */
    int retryCount;

    @Override
    public T convert(ResponseBody value) throws IOException {

        // The body text is kept so the same JSON can be parsed once for its status and again into
        // the target type.
        String response = value.string();

        ErrorResponse httpResult = gson.fromJson(response, ErrorResponse.class);
        if ("1".equals(httpResult.getCode())) {
           synchronized (this) { retryCount = 0; }
            return gson.fromJson(response, type);
        } else {
            ErrorResponse errorResponse = gson.fromJson(response, ErrorResponse.class);
            LogUtil.logDebug("convert: errorResponse.getCode():"+new Gson().toJson(errorResponse));
            if ("10003".equals(errorResponse.getCode())&&retryCount<6) {
                LogUtil.logDebug("GsonResponseBodyConverter 数据解析错误。。。。。。");
                // at most one auto-login every 10 seconds
                synchronized (this) {
                    // Whole seconds are compared. With lastRetryTime 12,345 ms and the clock at
                    // 21,999 ms, 21 − 12 = 9 and no login runs; at 22,000 ms the difference is 10
                    // and it does.
                    if(retryCount<6 && (System.currentTimeMillis() /1000) - (lastRetryTime/1000) >= 10){
                        MyApplication.getInstance().autoLogin();
                        lastRetryTime = System.currentTimeMillis();
                        retryCount++;
                    }
                }
            }
            // Thrown whether or not an auto-login ran, so the caller still sees this failure.
            throw new ResultException(errorResponse.getCode(), errorResponse.getMsg());
        }

    }
}
