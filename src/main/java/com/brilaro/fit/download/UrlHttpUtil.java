/*
 * Download entry points. Each overload fills the missing params or headers with null and ends in
 * startDownload, which runs a GET on a new background thread.
 */
package com.brilaro.fit.download;

import java.util.Map;

public class UrlHttpUtil {

    // 下载文件
    public static void download(String url, CallBackUtil.CallBackFile callBackFile) {
        downloadWithParams(url, null, callBackFile);
    }
    public static void downloadWithParams(String url, Map<String, String> params, CallBackUtil.CallBackFile callBackFile) {
        downloadWithHeaders(url, params, null, callBackFile);
    }

    public static void downloadWithHeaders(String url, Map<String, String> params, Map<String, String> headers, CallBackUtil.CallBackFile callBackFile) {
        startDownload(url, params, headers, callBackFile);
    }

    /**
     * Accepts any CallBackUtil, not only CallBackFile.
     */
    public static void startDownload(String url, Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        new RequestUtil("GET", url, params, headers, callBack).start();
    }


}
