/*
 * Base for download listeners: subclasses supply onSuccess, onProgress and onError, while this
 * class turns incoming DownloadProgressEvents into onProgress calls on the main thread and copies
 * the response stream to a file. DownloadHelper calls register before a download and unregister on
 * cancel.
 */
package com.brilaro.fit.ui.homepage.sport.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FileDownloadCallback<T> {


    public abstract void onSuccess(T t);

    public abstract void onProgress(int progress, int total);

    public abstract void onError(Throwable e);


    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN makes EventBus run this on the main thread, so onProgress may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void progress(DownloadProgressEvent progressEvent) {
        onProgress(progressEvent.percent, progressEvent.total);
    }


    /**
     * Read or write failures propagate as IOException to the caller, but errors while closing are
     * only printed, so they never replace the returned file or an earlier exception.
     */
    public File saveToFile(InputStream inputStream, String dirPath,String fileName) throws IOException {
        byte[] buf = new byte[2048];
        InputStream is = inputStream;
        FileOutputStream fos = null;
        try {
            File dir = new File(dirPath);
            // Missing parent directories are created, and an existing file of the same name is
            // deleted so the copy starts from an empty file.
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, fileName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            // Copies in 2048-byte chunks until read returns -1, writing only the len bytes
            // actually filled.
            while (true) {
                int len = is.read(buf);
                if (len != -1) {
                    fos.write(buf, 0, len);
                } else {
                    break;
                }
            }
            fos.flush();

            return file;
        } finally {
            // The input stream is closed here too, so the caller must not reuse it after this
            // returns.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
