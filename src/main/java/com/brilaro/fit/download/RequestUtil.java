/*
 * Prepares one background request per instance. The constructor picks GET or POST and builds, but
 * does not start, a thread that runs RealRequest and routes the response to the callback. start
 * must then be called once to launch it. Only status 200 counts as success; any other code goes to
 * handleFailure, including 0 after a connection exception.
 */
package com.brilaro.fit.download;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

//请求类
class RequestUtil {
    private Thread thread;

    /**
     * Any method other than exactly "GET" or "POST" builds no thread, so start does nothing. POST
     * from here always passes a null json, so the body is either form-encoded params or nothing.
     */
    RequestUtil(final String method, final String url, final Map<String, String> params, final Map<String, String> headers, final CallBackUtil callback) {
        switch (method) {
            case "GET":
                startGet(url, params, headers, callback);
                break;
            case "POST":
                startPost(url, params, null, headers, callback);
                break;
        }
    }

    // 请求之前进行处理防止 params  json 冲突
    private String selectBody(Map<String, String> params, String json) {
        if (params != null) {
            return encodeParams(params);
        } else if (!TextUtils.isEmpty(json)) {
            return json;
        } else {
            return null;
        }
    }


    /**
     * Joins key=value pairs with & in the map's iteration order, URL-encoding both sides as UTF-8.
     * For example, {a: "b c", d: "1"} gives a=b+c&d=1, and an empty map gives "".
     */
    private String encodeParams(Map<String, String> paramsMap) {
        StringBuilder encodeParams = new StringBuilder();
        try {
            boolean first = true;
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    encodeParams.append("&");
                }
                encodeParams.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return encodeParams.toString();
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
    }

    /**
     * Keys and values are URL-encoded as in encodeParams. Empty params leave the url without a
     * lone ?, so {a: 1} gives url?a=1.
     */
    private String appendQuery(String url, Map<String,String> params){
        if (params != null) {
            String query = encodeParams(params);
            if (!TextUtils.isEmpty(query)) {
                url = url + "?" + query;
            }
        }
        return url;
    }



    /**
     * A Thread may start only once, so a second call throws IllegalThreadStateException.
     */
    void start() {
        if (thread != null) {
            thread.start();
        }
    }

    /**
     * Follows the same order as selectBody, so the JSON type is sent only with a JSON body; form
     * params get no explicit Content-Type.
     */
    private String resolveContentType(Map<String, String> params, String json){
        if (params != null) {
            return null;
        } else if (!TextUtils.isEmpty(json)) {
            return "application/json;charset=utf-8";
        } else {
            return null;
        }
    }

    // 开启 get
    private void startGet(final String url, final Map<String, String> params, final Map<String, String> headers, final CallBackUtil callBack) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                RealResponse response = new RealRequest().get(appendQuery(url, params), headers);
                if (response.code == 200) {
                    callBack.handleSuccess(response);
                } else {
                    callBack.handleFailure(response);
                }
            }
        });
    }
    // 开启 post
    private void startPost(final String url, final Map<String, String> params, final String json, final Map<String, String> headers, final CallBackUtil callBack) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                RealResponse response = new RealRequest().post(url, selectBody(params, json), resolveContentType(params, json), headers);
                if (response.code == 200) {
                    callBack.handleSuccess(response);
                } else {
                    callBack.handleFailure(response);
                }
            }
        });


    }
}
