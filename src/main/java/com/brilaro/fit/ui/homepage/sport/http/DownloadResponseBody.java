/*
 * Wraps a ResponseBody so each read from it creates a DownloadProgressEvent with the running byte
 * count as a percentage of contentLength, while length and media type come from the wrapped body.
 */
package com.brilaro.fit.ui.homepage.sport.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

public class DownloadResponseBody extends ResponseBody {
    private BufferedSource bufferedSource;
    private ResponseBody delegate;

    public DownloadResponseBody(ResponseBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so the byte counter inside the forwarding source keeps growing
        // across reads.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(delegate.source()));
        }

        return bufferedSource;

    }


    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Running total across all reads of this body.
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);

                // read() returns the number of bytes read, or -1 if this source is exhausted.
                bytesRead += read != -1 ? read : 0;
                // End of stream (-1) adds nothing and sends no event.
                if (read != -1){
                    //使用EventBus发送消息，返回文件下载进度
                    DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent();
                    // The float multiply comes before the int cast, so 512 of 2048 bytes gives
                    // 100.0 * 512 / 2048 = 25.
                    downloadProgressEvent.percent = delegate.contentLength() > 0
                            ? (int) (100.0f * bytesRead / delegate.contentLength()) : 0;
                    downloadProgressEvent.total = (int) delegate.contentLength();
                    EventBus.getDefault().post(downloadProgressEvent);
                }

                return read;
            }
        };

    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }
}
