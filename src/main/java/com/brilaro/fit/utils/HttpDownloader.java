/*
 * Fetches data over HTTP with HttpURLConnection in three ways: as a string of text lines, as a raw
 * response stream, or saved to a file at a directory path plus file name. The instance methods
 * share the url field, and each call overwrites it. downlaodFile gets its stream from
 * getInputStearmFormUrl and hands it to FileUtil for writing, while the static downloadFile writes
 * the file itself with timeouts and progress output. Failures are printed and returned as an empty
 * or partial string or -1; only getInputStearmFormUrl throws.
 */
package com.brilaro.fit.utils;

import com.brilaro.fit.ProductList.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/***
 *  利用HttpURLConnection对象，我们可以从网络中获取网页数据.
 *
 */
public class HttpDownloader {
    /**
     * Holds only the URL of the latest instance call, so concurrent calls on one instance
     * overwrite each other.
     */
    private URL url = null;
    private final String TAG = "TAG";

    public HttpDownloader() {
    }

    /**
     * 根据URL下载文件,前提是这个文件当中的内容是文本,函数的返回值就是文件当中的内容
     */
    public String download(String urlStr) {
        // On an IOException, including a malformed URL, the lines read so far are still returned,
        // so a failure before reading yields an empty string.
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try {

            url = new URL(urlStr); // 建立一个远程连接句柄，此时尚未真正连接
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // No charset is given, so the reader decodes with the platform default.
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream())); // 建立一个到服务器的输入流
            // readLine drops line terminators, so a newline is appended after each line.
            while ((line = buffer.readLine()) != null) {   // 循环将输入流读取到StringBuffer当中去
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {                         // 最后别忘了将这个流关闭
            try {
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtil.logDebugWithTag(TAG, "下载txt文件");
        LogUtil.logDebugWithTag(TAG, sb.toString());
        return sb.toString();
    }

    /***
     * 获取字节流
     *
     * @throws IOException
     */
    public InputStream getInputStearmFormUrl(String urlStr) throws IOException {
        // The caller owns the returned stream and must close it; a malformed URL or failed
        // connection surfaces as IOException.
        url = new URL(urlStr); // 建立一个远程连接句柄，此时尚未真正连接

        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        return urlConn.getInputStream();
    }



    // 利用HttpURLConnection对象从网络中获取网页数据
    public int downlaodFile(String urlPath, String path, String fileName) {
        InputStream is = null;
        try {
            FileUtil fileUtil = new FileUtil();
            // Path and file name are joined as plain strings, so path must end with a separator
            // for the file to land inside that directory.
            if (fileUtil.isFileExist(path + fileName)) {
                FileUtil.deleteFile(path + fileName);
            }
            is = getInputStearmFormUrl(urlPath);
            // A null file from FileUtil means the write failed and maps to -1, otherwise 0.
            File resultFile = fileUtil.write2SDFromInput(path, fileName, is);
            if (resultFile == null) {
                return -1;
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException was caught above.
        return -1;

    }


    /**
     * 根据url下载文件
     *
     * @return -1:文件下载出错
     */
    public static int downloadFile(String urlStr, String path, String fileName) {
        // Stays 0 on success and becomes -1 in either catch block.
        int returnInt = 0;
        // 下载函数
        URL url = null;

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Both connect and read are capped at 30 seconds, so a stalled server ends in
            // IOException and -1 instead of hanging.
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.connect();

            // 文件大小
            int fileLength = urlConnection.getContentLength();

            System.out.println("file length---->" + fileLength);
            FileUtil fileUtil = new FileUtil();
            if (fileUtil.isFileExist(path + fileName)) {
                FileUtil.deleteFile(path + fileName);
            }

            inputStream = new BufferedInputStream(urlConnection.getInputStream());

            String outFileName = path + fileName;

            // 创建目录
            File paths = new File(outFileName);

            // Creates any missing parent directories so FileOutputStream can create the file.
            if (!paths.getParentFile().exists()) {
                paths.getParentFile().mkdirs();
            }
            outputStream = new FileOutputStream(paths);
            byte[] buffer = new byte[1024];
            int hasRead = 0;
            int tempSize = 0;
            while ((hasRead = inputStream.read(buffer)) != -1) {
                tempSize += hasRead;
                outputStream.write(buffer, 0, hasRead);
                // Percentage of the reported content length, e.g. 512 of 2048 bytes gives 512 *
                // 100 / 2048 = 25.
                int p = tempSize * 100 / fileLength;
                System.out.println("下载了-------> " + p + "%\n");
            }
            // 关闭流
            inputStream.close();
            outputStream.close();
            // 返回0，说明下载成功
            return returnInt;
        } catch (MalformedURLException e) {
            // 返回-1，说明下载失败
            returnInt = -1;
            System.out.println(" -----------进入 MalformedURLException。。。");
            e.printStackTrace();
        } catch (IOException e) {
            // 返回-1，说明下载失败
            returnInt = -1;
            System.out.println(" -----------进入 IOException。。。");
            e.printStackTrace();
        } finally {
            // The finally block closes both streams on the exception paths.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 返回-1，说明下载失败
        return returnInt;
    }
}
