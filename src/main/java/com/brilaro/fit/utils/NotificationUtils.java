/*
 * Builds a notification from the title, content and icon given at construction and posts it under
 * one fixed id. Each new post therefore replaces the previous one instead of stacking. On Android
 * O and later the "reminder" channel is created again before every post. notify adds a tap action
 * that opens an activity, while notifyed posts without one.
 */
package com.brilaro.fit.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts a reminder to the notification bar, on the app's "reminder" channel.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1001;

    private final Context context;
    private final int iconId;
    private final String title;
    private final String content;

    public NotificationUtils(Context context, int iconId, String title, String content) {
        this.context = context;
        this.iconId = iconId;
        this.title = title;
        this.content = content;
    }

    private NotificationManager manager() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel is allowed and updates its name to this reminder's
            // title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    private NotificationCompat.Builder builder() {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setAutoCancel(true);
    }

    /**
     * Posts the reminder; tapping it starts the intent's activity.
     */
    public void notify(Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the PendingIntent of a matching earlier
        // intent and replaces its extras. FLAG_IMMUTABLE stops the receiver from altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager().notify(NOTIFICATION_ID, builder().setContentIntent(pendingIntent).build());
    }

    /**
     * Posts the reminder with no action on tap.
     */
    public void notifyed() {
        manager().notify(NOTIFICATION_ID, builder().build());
    }
}
