/*
 * Base for asynchronous HTTP callbacks. A worker thread hands a RealResponse to handleSuccess or
 * handleFailure. These build the result or message on that thread, then post the subclass's
 * onSuccess or onFailure to the Android main looper. Because parseResponse runs on the worker
 * thread, it may do blocking reads. CallBackFile is the subclass that writes the body to disk and
 * posts progress as it reads.
 */
package com.brilaro.fit.download;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 回调抽象类
 * 
 */
public abstract class CallBackUtil<T> {

    /**
     * Shared by every instance and subclass, so onProgress, onSuccess and onFailure all run on the
     * UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    
    public void onProgress(float progress,long total) {
    }

    
    public abstract void onFailure(int code, String status);

    
    public abstract void onSuccess(T response);

    
    public abstract T parseResponse(RealResponse response);

    
    /**
     * Reads the whole stream as UTF-8 and adds a newline after every line, so lines a and b come
     * back as a, newline, b, newline. An empty stream gives "", and a read or decode error gives
     * null.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = null;
        String result = "";
        try {
            String line;
            reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            in.close();
            result = sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * The body stream is tried first because readResponse sets it for any code below 400, and
     * codes such as 201 or 304 land here. With neither stream, as after a connection exception
     * with code 0, the exception message or "" is used.
     */
    void handleFailure(final RealResponse response) {
        final String errorMessage;
        InputStream err = response.inputStream;
        if (err != null) {
            errorMessage = readStream(err);
        } else {
            err = response.errorStream;
            if (err != null) {
                errorMessage = readStream(err);
            } else {
                Exception e = response.exception;
                errorMessage = e != null ? e.getMessage() : "";
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(response.code, errorMessage);
            }
        });
    }

    void handleSuccess(RealResponse response) {
        // A null returned by parseResponse still reaches onSuccess.
        final T result = parseResponse(response);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    
    public  static abstract class CallBackFile extends CallBackUtil<File> {
      private  final String dirPath;
        private final String fileName;

        public CallBackFile(String dirPath, String fileName) {
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /**
         * Streams the body in reads of up to 8 KB to dirPath/fileName, creating the directory if
         * needed and overwriting any existing file. Any exception returns null. When the length is
         * known, each read posts a percentage: for a 16384-byte body read as two 8192-byte chunks,
         * the posts are 50.0, then 100.0.
         */
        @Override
        public File parseResponse(RealResponse response) {
            File file = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = response.inputStream;
                final long total = response.contentLength;
                long sum = 0;
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file = new File(dir, fileName);

                fos = new FileOutputStream(file);

                byte[] buf = new byte[8 * 1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    sum += len;
                    fos.write(buf, 0, len);
                    // Copied for each chunk so every posted Runnable reports the count at its own
                    // chunk.
                    final long finalSum = sum;
                    if (total > 0) mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onProgress(finalSum * 100f / total,total);
                        }
                    });
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                }
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                }
            }
            return file;
        }
    }
}
