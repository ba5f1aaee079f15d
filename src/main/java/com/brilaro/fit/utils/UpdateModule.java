/*
 * Shows an update dialog and, once the user accepts, downloads the APK with the system
 * DownloadManager into the app's external Download folder, then opens the installer on it.
 * startSoftDownload checks the offered code and builds the dialog. Its positive button calls
 * download, which registers a completion receiver and then enqueues. The single instance keeps the
 * id of the latest enqueued download, so the receiver can pick out its own broadcast.
 */
package com.brilaro.fit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.brilaro.fit.R;

import java.io.File;

/**
 * Offers a newer app version from the server: a dialog with the version's description, then the
 * download of the APK through the system download manager and the installer once it is done.
 */
public class UpdateModule {

    private static UpdateModule instance;
    /**
     * Id of the last enqueued download, replaced on each call to download; -1 before any.
     */
    private long downloadId = -1;

    public static UpdateModule getInstance() {
        if (instance == null) {
            instance = new UpdateModule();
        }
        return instance;
    }

    /**
     * Does nothing when versionCode is not newer than the installed version.
     *
     * @param forced a forced update cannot be dismissed
     */
    public void startSoftDownload(Activity activity, Integer versionCode, String versionName, String url,
                                  String description, boolean forced) {
        // An equal code also returns, so only a strictly higher code shows the dialog.
        if (versionCode <= AppUtils.getLocalVersion(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.DoUpgrade) + " " + versionName)
                .setMessage(description)
                .setCancelable(!forced)
                .setPositiveButton(activity.getString(R.string.yes), (dialog, which) -> download(activity, url, versionName));
        // With no negative button and cancelling off, a forced update leaves only the download
        // choice.
        if (!forced) {
            builder.setNegativeButton(activity.getString(R.string.cancel), null);
        }
        builder.show();
    }

    private void download(Activity activity, String url, String versionName) {
        Context appContext = activity.getApplicationContext();
        // Named by version: versionName 2.1 gives app_2.1.apk. A leftover file of that name is
        // deleted first.
        File apk = new File(appContext.getExternalFilesDir("Download"), "app_" + versionName + ".apk");
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(apk));
        DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered on the application context so it can outlive the activity. It reads
        // downloadId when a broadcast arrives, after the enqueue below has set it.
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completions of other downloads are ignored, and the receiver unregisters only on
                // its own.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                context.unregisterReceiver(this);
                // If no file was written, no installer is started.
                if (apk.exists()) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(ImageUtil.getUriForFile(context, apk), "application/vnd.android.package-archive");
                    // The new-task flag is needed because the context is not an activity; the read
                    // grant lets the installer open the returned URI.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadId = manager.enqueue(request);
    }
}
