/*
 * Uploads a local file to an OSS bucket on one background thread and signs each PUT with HMAC-SHA1
 * over its verb, content type, date and resource. start must run before upload, which queues
 * putObject. putObject builds the bucket URL from the endpoint and signs through sign. A
 * non-success reply becomes an exception that upload catches and logs.
 */
package com.brilaro.fit.ProductList.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.brilaro.fit.http.HttpImpl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads log files to an Aliyun OSS bucket with the service's plain HTTP interface: a PUT of
 * the object, signed with the access key (header "Authorization: OSS id:signature").
 */
public class OssService {

    private static final String TAG = "OssService";
    private static final String CONTENT_TYPE = "application/octet-stream";

    private final String accessKeyId;
    private final String accessKeySecret;
    private final String endpoint;
    private final String bucketName;
    /**
     * Both stay null until start, so calling upload first throws NullPointerException on the
     * caller's thread.
     */
    private OkHttpClient client;
    private ExecutorService executor;

    public OssService(Context context, String accessKeyId, String accessKeySecret, String endpoint, String bucketName) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
    }

    /**
     * Prepares the HTTP client and the upload thread; call once before upload.
     */
    public void start() {
        client = new OkHttpClient();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Uploads the file as objectName in the background; the result is only logged.
     */
    public void upload(Context context, String objectName, String filePath) {
        // With a single worker thread, uploads run one at a time in the order they were queued.
        // upload returns before the PUT happens.
        executor.execute(() -> {
            try {
                putObject(objectName, new File(filePath));
            } catch (Exception e) {
                LogUtil.logError(TAG, "upload failed: " + e.getMessage());
            }
        });
    }

    private void putObject(String objectName, File file) throws Exception {
        Uri endpointUri = Uri.parse(endpoint);
        String url = HttpImpl.getFileUrl(endpointUri.getScheme() + "://" + bucketName + "." + endpointUri.getHost() + "/") + Uri.encode(objectName);
        // Uses the US locale and GMT so that day and month names are English and the time is GMT,
        // whatever the phone's settings.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date());
        // Must match the request sent. The blank line is the Content-MD5 slot, left empty because
        // none is sent. The content type and date are the same values put in the request, and the
        // resource uses the object name before encoding.
        String stringToSign = "PUT\n\n" + CONTENT_TYPE + "\n" + date + "\n/" + bucketName + "/" + objectName;
        Request request = new Request.Builder()
                .url(url)
                .header("Date", date)
                .header("Authorization", "OSS " + accessKeyId + ":" + sign(stringToSign))
                .put(RequestBody.create(MediaType.parse(CONTENT_TYPE), file))
                .build();
        // try-with-resources closes the response. A non-success code becomes an IOException, which
        // upload logs.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            LogUtil.logInfo(TAG, "uploaded " + objectName);
        }
    }

    private String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // NO_WRAP keeps line breaks out of the Base64 signature, since it goes into a header.
        return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
