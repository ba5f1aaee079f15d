/*
 * Runs a foreground service that records the screen. onStartCommand first posts a foreground
 * notification, then reads the projection result code and data, display size and output path from
 * the starting intent. It builds a MediaProjection from these and hands it to a
 * ScreenRecordService, which it starts. onDestroy removes the notification and releases that
 * recorder, and onBind returns null, so the service cannot be bound.
 */
package com.brilaro.fit.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ui.homepage.sport.ScreenRecordService;

import java.io.File;
import java.util.Objects;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CaptureScreenService extends Service {

    private MediaProjectionManager projectionManager;
    private int mediaProjectionCode;
    private Intent projectionData;
    private MediaProjection mediaProjection;
    /**
     * On API 26 and above the builder gets channel id "notification_id", and a channel with that
     * id is created before build and startForeground, because the channel must exist before the
     * notification is posted.
     */
    private void startForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(getApplicationContext()); //获取一个Notification构造器
        String CHANNEL_ONE_ID = "notification_id";
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(CHANNEL_ONE_ID);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_NAME = "notification_name";
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();  //获取构建好的Notification
        int NOTIFICATION_DOWNLOAD_SERVER = 110;
        startForeground(NOTIFICATION_DOWNLOAD_SERVER, notification); //开始前台服务
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logHard("CaptureScreenService onDestroy....");
        stopForeground(true);
        // Null when setup in onStartCommand threw before the recorder was created, so release is
        // skipped in that case.
        if(this.screenRecordService!=null){
            this.screenRecordService.release();
            this.screenRecordService = null;
        }
    }
    String filePath;
    ScreenRecordService screenRecordService;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Goes first so the service is in the foreground even when the projection setup below
        // throws.
        startForegroundNotification();

        // Declared outside the try so the log line after it can print it; it stays 0 when an
        // exception is thrown before the width extra is read.
        int displayWidth  = 0;
        try {
            mediaProjectionCode = intent.getIntExtra("code", -1);
            Intent data = intent.getParcelableExtra("data");
            projectionData = data;
            displayWidth = intent.getIntExtra("displayWidth", 1080);
            int displayHeight = intent.getIntExtra("displayHeight", 1920);
            filePath = intent.getStringExtra("filepath");
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // requireNonNull throws when the "data" extra is missing. Like every failure in this
            // block, it is caught and printed, and no recorder is left running.
            mediaProjection = projectionManager.getMediaProjection(mediaProjectionCode, Objects.requireNonNull(data));
            File dir = new File(filePath);
            // 6 * 1000 * 1000 evaluates to 6000000. The output goes to the absolute form of the
            // path from the "filepath" extra.
            screenRecordService = new ScreenRecordService(displayWidth, displayHeight, 6 * 1000 * 1000, 1, mediaProjection, dir.getAbsolutePath());
            screenRecordService.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LogUtil.logHard(" onStartCommand  ....." + projectionData+" code: "+mediaProjectionCode+" displayWidth:"+displayWidth);
        return super.onStartCommand(intent, flags, startId);
    }
}
