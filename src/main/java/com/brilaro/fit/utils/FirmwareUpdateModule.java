/*
 * Checks for newer firmware, downloads an encrypted package through the system DownloadManager,
 * verifies it and hands it to the DFU upgrade screen. checkNewVersion builds the update info on a
 * pool thread, then on the main thread either asks the user to download or, if a download id is
 * already stored, queries that download's status. A completion broadcast leads to
 * queryDownloadStatus, which on success runs installApk to turn the downloaded text into a zip,
 * check its MD5 and start DfuUpgradeActivity. The stored download id is shared state: -1 means
 * nothing is tracked, and every path through installApk resets it to -1. checkNewVersion must run
 * first because it sets the activity, preferences and download manager the other methods use.
 */
package com.brilaro.fit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.dfu.DfuUpgradeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FirmwareUpdateModule {
    private final String TAG = FirmwareUpdateModule.class.getSimpleName();
    private DownloadManager downloadManager;
    private String apkPath;
    private boolean isShowToast = false;
    private String fileName;
    boolean haveNewVersion = false;
    private FirmwareAutoUpdate autoUpdate;
    private Activity mActivity;
    /**
     * Holds the preference key (the file name "hplus.txt") under which the DownloadManager id is
     * stored, not the id itself.
     */
    private String downloadId;

    private PreferenceSettings preferenceSettings;

    /**
     * Lazily created shared instance without synchronization, so fields such as mActivity and
     * apkPath carry over between checks.
     */
    private static FirmwareUpdateModule mUpdateAction;

    public static FirmwareUpdateModule getInstance() {
        if (mUpdateAction == null) {
            mUpdateAction = new FirmwareUpdateModule();
        }
        return mUpdateAction;
    }


    private void installApk() {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            // With no file on disk, the stored download is removed (0 if the key is absent) and
            // the id cleared, so the next check prompts again.
            downloadManager.remove(preferenceSettings.getLong(downloadId, 0));
            preferenceSettings.setLong(downloadId, -1);
            return;
        }
        StringBuffer sb = new StringBuffer();
        try {
            // readLine drops line breaks, so the whole file is joined into one string before
            // decryption.
            BufferedReader br = new BufferedReader(new FileReader(apkFile));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            // Content shorter than 10 characters is treated as a failed download.
            if (sb.toString().length() < 10) {
                preferenceSettings.setLong(downloadId, -1);
                Utils.showToast(mActivity, mActivity.getString(R.string.firmwareError));
                return;
            }

            String decValue = DesEcbUtil.decodeValue("HPlus27806616", sb.toString());
            LogUtil.logInfo(TAG, " decValue: " + decValue);
            try {
                // The existence check that follows is what confirms this call produced the zip.
                Base64DES.decoderBase64File(decValue, mActivity.getExternalFilesDir("").getPath() + "/Download" + "/hplus.zip");
                File file = new File(mActivity.getExternalFilesDir("").getPath() + "/Download" + "/hplus.zip");
                if (file.exists()) {
                    String md5 = MD5Util.getMD5(file);
                    LogUtil.logInfo(TAG, " md5: " + md5);
                    // The zip's MD5 must equal the key from FirmwareAutoUpdate; if that key is
                    // null, equals returns false and the same error path runs.
                    if (!md5.equals(autoUpdate.getMd5Key())) {
                        preferenceSettings.setLong(downloadId, -1);
                        Utils.showToast(mActivity, mActivity.getString(R.string.firmwareFileCheckError));
                        return;
                    }
                    // apkPath now points at the verified zip, which is the path sent to
                    // DfuUpgradeActivity; the next onPostExecute resets it to the text file.
                    apkPath = mActivity.getExternalFilesDir("").getPath() + "/Download" + "/hplus.zip";
                } else {
                    preferenceSettings.setLong(downloadId, -1);
                    Utils.showToast(mActivity, mActivity.getString(R.string.firmwareFileTransferError));
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                preferenceSettings.setLong(downloadId, -1);
                Utils.showToast(mActivity, mActivity.getString(R.string.firmwareError));
                return;
            }

        } catch (Exception e) {
            preferenceSettings.setLong(downloadId, -1);
            Utils.showToast(mActivity, mActivity.getString(R.string.firmwareError));
            return;
        }


        // Clearing the id before launching means a later check shows the dialog instead of
        // re-querying this finished download.
        preferenceSettings.setLong(downloadId, -1);
        Intent intent = new Intent(mActivity, DfuUpgradeActivity.class);
        intent.putExtra("uri", apkPath);
        mActivity.startActivity(intent);

    }

    /**
     * Registered on the app context in onPostExecute; each completion broadcast re-queries the
     * stored id rather than the id carried by the broadcast.
     */
    private BroadcastReceiver downloadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0l);
            queryDownloadStatus();
        }
    };


    /**
     * Reads the status of the stored download: paused, pending or running keep the receiver
     * registered for the next broadcast, success unregisters and installs, and failure removes the
     * entry and clears the id.
     */
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(preferenceSettings.getLong(downloadId, 0));
        Cursor cursor = downloadManager.query(query);
        // With no row for the id, nothing happens except closing the cursor.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            switch (cursor.getInt(columnIndex)) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (downloadBroadcastReceiver != null) {
                        HardSdk.getInstance().getContext().unregisterReceiver(downloadBroadcastReceiver);
                    }
                    installApk();

                    break;
                case DownloadManager.STATUS_FAILED:
                    downloadManager.remove(preferenceSettings.getLong(downloadId, 0));
                    preferenceSettings.setLong(downloadId, -1);

                    if (downloadBroadcastReceiver != null) {
                        HardSdk.getInstance().getContext().unregisterReceiver(downloadBroadcastReceiver);
                    }

                    break;
                default:
                    if (downloadBroadcastReceiver != null) {
                        HardSdk.getInstance().getContext().unregisterReceiver(downloadBroadcastReceiver);
                    }
                    break;
            }
        }
        cursor.close();

    }


    /**
     * Sets up shared state, then runs the check asynchronously; isShowToast marks a user-requested
     * check that reports when firmware is already current.
     */
    public boolean checkNewVersion(Activity activity, final boolean isShowToast) {
        preferenceSettings = PreferenceSettings.getInstance(activity);
        mActivity = activity;
        downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        new AsyncTask<String, Integer, String>() {


            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                // Built on a pool thread; onPostExecute reads it afterwards on the main thread.
                autoUpdate = new FirmwareAutoUpdate(mActivity);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                fileName = "hplus.txt";
                apkPath = mActivity.getExternalFilesDir("").getPath() + "/Download/" + fileName;
                downloadId = fileName;
                long ignoreVersion = 0;
                if (isShowToast) {
                    ignoreVersion = preferenceSettings.getLong("ignoreVersion", 0);
                }
                if (autoUpdate.checkUpdateInfo()) {
                    haveNewVersion = true;
                    if (downloadBroadcastReceiver != null) {
                        // Registered before the dialog so both a download started from it and one
                        // already tracked are caught on completion.
                        HardSdk.getInstance().getContext().registerReceiver(downloadBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                    // -1 means no download is tracked, so the user is asked; any other stored id
                    // is checked instead of prompting.
                    if (preferenceSettings.getLong(downloadId, -1) == -1) {

                        AlertDialog.Builder updateDialog = new AlertDialog.Builder(mActivity);
                        updateDialog.setCancelable(true);
                        // The swallowed IllegalArgumentException covers a receiver that is already
                        // unregistered.
                        updateDialog.setOnCancelListener(d -> {
                            try {
                                HardSdk.getInstance().getContext().unregisterReceiver(downloadBroadcastReceiver);
                            } catch (IllegalArgumentException e) {
                            }
                        });
                        updateDialog.setTitle(mActivity.getString(R.string.DoUpgrade));
                        updateDialog.setMessage(mActivity.getString(R.string.newestFirmwareVersion) + autoUpdate.getmDecription());


                        updateDialog.setPositiveButton(mActivity.getString(R.string.yes), (dialog, which) -> {
                            // Removes a stale hplus.txt so the new download is written to apkPath,
                            // the path installApk reads.
                            File myFile = new File(apkPath);
                            if (myFile.exists()) {
                                myFile.delete();
                            }
                            String url = autoUpdate.getServerApkUrl();
                            Uri uri = Uri.parse(url);
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            // 设置允许使用的网络类型，这里是移动网络和wifi都可以
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                            request.setAllowedOverRoaming(false);
                            // 设置下载文件的MimeType
                            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
                            // 表示下载进行中和下载完成的通知栏是否显示。默认只显示下载中通知。VISIBILITY_VISIBLE_NOTIFY_COMPLETED表示下载完成后显示通知栏提示。
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setVisibleInDownloadsUi(true);
                            request.setDestinationInExternalFilesDir(mActivity, "Download", fileName);
                            request.setTitle(mActivity.getString(R.string.updateFirmware));
                            // 此处开始下载，会返回一个下载编号id，保存下来供查询下载状态时使用
                            try {
                                long id = downloadManager.enqueue(request);
                                // Storing the enqueue id lets queryDownloadStatus and installApk
                                // find this download later.
                                preferenceSettings.setLong(downloadId, id);
                            } catch (Exception e) {
                                // If enqueue throws, the receiver is dropped, an error toast is
                                // shown and the stored id is left unchanged.
                                try {
                                    HardSdk.getInstance().getContext().unregisterReceiver(downloadBroadcastReceiver);
                                } catch (IllegalArgumentException ex) {
                                }
                                Utils.showToast(mActivity, mActivity.getString(R.string.firmwareError));
                            }
                        });
                        updateDialog.setNegativeButton(mActivity.getString(R.string.cancel), (dialog, which) -> {
                            if (downloadBroadcastReceiver != null) {
                                try {
                                    HardSdk.getInstance().getContext().unregisterReceiver(downloadBroadcastReceiver);
                                } catch (IllegalArgumentException e) {
                                }

                            }
                        });

                        AlertDialog dialog = updateDialog.create();
                        dialog.show();
                    } else {
                        queryDownloadStatus();
                    }
                } else {
                    if (isShowToast) {
                        Utils.showToast(mActivity.getApplicationContext(), mActivity.getString(R.string.ble_is_newest));
                    }
                    haveNewVersion = false;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The task runs asynchronously, so this returns the field as an earlier check left it, not
        // this check's result.
        return haveNewVersion;
    }

}
