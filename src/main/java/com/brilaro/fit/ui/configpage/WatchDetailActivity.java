/*
 * Shows one watch face's details and lets the user download, unpack, apply or delete it on the
 * connected device. onCreate takes the face either from a parcelable extra or by index from
 * WatchCenterUtil's store or owned list, fills the views, registers sdkCallback with HardSdk and
 * draws the button. Downloading runs on an io thread in downloadWatchFile, then unzipWatchFile
 * extracts on io and returns to the main thread; applying either selects a face already on the
 * device or streams its files through transferWatch. Transfer state lives in WatchCenterUtil's
 * static fields, which WatchStoreActivity also reads; sdkCallback updates them and
 * refreshButtonState redraws the button from them.
 */
package com.brilaro.fit.ui.configpage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.WatchResponse;
import com.brilaro.fit.eventbus.WatchStatusInchange;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.DownloadProgressButton;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.HttpDownloader;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class WatchDetailActivity extends AppCompatActivity {

  @BindView(R.id.toolbar)
  AppToolBar toolbar;
  @BindView(R.id.ivPic)
  ImageView ivPic;
  @BindView(R.id.txtSize)
  TextView txtSize;
  @BindView(R.id.txtDownNum)
  TextView txtDownNum;
  @BindView(R.id.progressBar)
  DownloadProgressButton progressBar;
  @BindView(R.id.txtDetail)
  TextView txtDetail;
  AppArgs appArgs;
  /**
   * Set in onCreate and dereferenced by the methods below without null checks, so it must be
   * non-null once onCreate finishes.
   */
  WatchResponse watch;
  private String tag = WatchDetailActivity.class.getSimpleName();

  /**
   * Handles HardSdk results by numeric code; all UI updates go through refreshButtonState, which
   * reads the shared WatchCenterUtil fields rather than the callback arguments.
   */
  SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
    @Override
    public void onCallbackResult(int what, boolean success, Object message) {
      // Code 19 calls resetProgress, which sets transterM5WatchId to "-1", so the guard below then
      // returns before any progress update.
      if (what == 19) {
        resetProgress();
      } else if (what == 117) {
        refreshButtonState();
      }
      // Code 111 marks the face being transferred as the current face; this happens before the
      // "-1" guard, so it runs even with no transfer recorded.
      if (what == 111) {
        WatchCenterUtil.progress = 100;
        WatchCenterUtil.currentWatchIdString = DigitalTrans.padToEvenLength("" + WatchCenterUtil.transterM5WatchId);
        refreshButtonState();
      }

      // "-1" is the no-transfer marker; without a transfer in progress, the per-file progress
      // below is skipped.
      if ("-1".equals(WatchCenterUtil.transterM5WatchId)) {
        return;
      }

      // A fileNum of 1 is recounted from the face's local directory before it is used as the
      // divisor for code 116.
      if (WatchCenterUtil.fileNum == 1) {
        WatchCenterUtil.fileNum = FileUtil.getFileListSize(FileUtil.getWatchFilePath(watch.getId() + ""));
      }
      LogUtil.logDebugWithTag(getTag(WatchDetailActivity.this), " flag: " + what + " obj:" + message + " watchId: " + WatchCenterUtil.transterM5WatchId + " WatchCenterUtil.fileNum : " + WatchCenterUtil.fileNum + " progress: " + WatchCenterUtil.progress);
      if (what == 116) {
        // Code 116 turns a count of sent files into a percentage with integer division: message 3
        // with fileNum 4 gives 3 * 100 / 4 = 75. The cast needs message to be an Integer, or it
        // throws ClassCastException.
        WatchCenterUtil.progress = (int) message * 100 / (WatchCenterUtil.fileNum);
        refreshButtonState();
      } else if (what == 111) {
        WatchCenterUtil.progress = 100;
        refreshButtonState();
      } else if (what == 110) {
        // Code 110 carries the percentage itself, so it is stored unchanged.
        WatchCenterUtil.progress = (int) message;
        refreshButtonState();
      } else if (what == 114) {
        WatchCenterUtil.progress = 0;
        refreshButtonState();
      } else if (what == 117) {
        refreshButtonState();
      }
    }
  };

  /**
   * Runs on the main thread when the 300 ms timer fires; the timer value is ignored. Only when
   * isSYdFactory is true does it send command "67" with an all-zero payload before closing the
   * page.
   */
  private void finishAfterReset(Long it) throws Exception {
    if (Utils.isSYdFactory(getApplicationContext())) {
      HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("67", "0000000000000000000000000000"));
    }
    finish();
  }

  /**
   * The device is told to drop the face first; then its local files are deleted, it is removed
   * from the owned list, and WatchStatusInchange is posted so other screens can refresh. The page
   * closes after a 300 ms delay.
   */
  private void onDeleteConfirmed(DialogInterface dialog, int which) {
    String watchIdString = DigitalTrans.reverseHexBytes(DigitalTrans.padToEvenLength("" + watch.getWatchId()));

    HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("6b", watchIdString + "00000000000000000000"));

    FileUtil.deleteDir(FileUtil.getWatchFilePath(watch.getId() + ""));
    WatchCenterUtil.getInstance(getApplicationContext()).removeMyWatchList(watch);
    EventBus.getDefault().post(new WatchStatusInchange());
    Flowable.timer(300
        , TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(it -> finishAfterReset(it));
  }

  /**
   * Opened from the toolbar's right icon; only the positive button acts, and the negative button's
   * handler is empty.
   */
  private void showDeleteDialog(View it) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(WatchDetailActivity.this);
    builder.setMessage(getString(R.string.deleteWathch));

    builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> onDeleteConfirmed(dialog, which));

    builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelDelete(dialog, which));
    builder.create().show();
  }

  /**
   * The label changes at once. The download runs on the io scheduler, and its path goes to
   * unzipWatchFile on the main thread. When downloadWatchFile returns null, RxJava 2 rejects the
   * null from map and routes a NullPointerException to onDownloadError, so failed downloads also
   * end there.
   */
  private void startDownload(View view) {
    progressBar.setCurrentText(getString(R.string.downloading));
    Flowable.just(0)
        .map(it -> downloadWatchFile(it))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(it -> unzipWatchFile(it)
            , it -> onDownloadError(it));
  }

  /**
   * While another face is mid-transfer with a device connected, only a toast is shown. Otherwise a
   * face the watch already holds is selected by command, and any other face has its files sent.
   */
  private void onApplyClick(View it) {
    if (!"-1".equals(WatchCenterUtil.transterM5WatchId) && WatchCenterUtil.progress < 100 && MyApplication.hasHardSdkDevice) {
      Utils.showToast(getApplicationContext(), getString(R.string.trans_watch));
    } else {
      if (WatchCenterUtil.watchHaveFace(watch.getWatchId())) {
        setWatchToDevice(watch.getWatchId());
        return;
      }
      transferWatch(watch.getId(), watch.getWatchId());
    }
  }

  /**
   * The file name is the resource URL's last path segment, for example ".../faces/a1.zip" gives
   * "a1.zip". A non-empty face directory counts as already downloaded, and the expected path is
   * returned without checking that the file exists.
   */
  private String downloadWatchFile(Integer it) throws Exception {
    String saveFileName = watch.getResource().substring(watch.getResource().lastIndexOf("/") + 1);
    LogUtil.logDebugWithTag(tag, "fileName: " + saveFileName);
    if (FileUtil.isEmptyFileDir(FileUtil.getWatchFilePath(watch.getId() + "")) == true) {
      int downloadResult = HttpDownloader.downloadFile(watch.getResource(),
          FileUtil.getWatchFilePath(watch.getId() + "") + "/", saveFileName);
      if (0 == downloadResult) {
        return FileUtil.getWatchFilePath(watch.getId() + "") + "/" + saveFileName;
      } else {
        return null;
      }
    } else {
      return FileUtil.getWatchFilePath(watch.getId() + "") + "/" + saveFileName;
    }
  }

  private static void onCancelDelete(DialogInterface dialog, int which) {
  }

  /**
   * Runs after a successful extraction: it switches the button to apply mode, tells other screens,
   * then calls dismissNotice for this face. That call's result is ignored and its error is only
   * logged.
   */
  private void onUnzipSuccess(String s, Boolean it) throws Exception {
    LogUtil.logDebugWithTag(tag, " 解压成功: " + s);
    progressBar.setCurrentText(getString(R.string.setWatch));
    refreshButtonState();
    EventBus.getDefault().post(new WatchStatusInchange());
    DataRepo.getInstance(getApplicationContext()).dismissNotice(watch.getId()).subscribe(it2 -> onFaceSetDone(it2)
        , it2 -> LogUtil.logDebugWithTag(tag, "dismissNotice: " + it2));
  }

  private static void onFaceSetDone(Boolean it2) throws Exception {
  }

  private void onUnzipFailed(String s, Throwable it) throws Exception {
    LogUtil.logDebugWithTag(tag, " 解压失败: " + s);
    progressBar.setCurrentText(getString(R.string.downloadFailed));
  }

  /**
   * Receives a non-null path, because a null result never reaches onNext. It extracts only when
   * the directory has content and the path is a file. A directory with content but no such file is
   * treated as ready without extracting. With an empty directory, neither branch runs and the
   * label keeps its "downloading" text.
   */
  private void unzipWatchFile(String it) throws Exception {
    LogUtil.logDebugWithTag(tag, "filePath: " + it);
    // 判断目录文件夹是否为空，如果不空则解压
    if (FileUtil.isEmptyFileDir(FileUtil.getWatchFilePath(watch.getId() + "")) == false
        && FileUtil.isFile(it) == true) {
      String saveFileName = watch.getResource().substring(watch.getResource().lastIndexOf("/") + 1);
      DataRepo.getInstance(getApplicationContext()).extractFileAsync(FileUtil.getWatchFilePath(watch.getId() + ""), saveFileName)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(it2 -> onUnzipSuccess(it, it2)
              , it2 -> onUnzipFailed(it, it2));
    } else {
      if (FileUtil.isEmptyFileDir(FileUtil.getWatchFilePath(watch.getId() + "")) == false) {
        progressBar.setCurrentText(getString(R.string.setWatch));
        refreshButtonState();
        EventBus.getDefault().post(new WatchStatusInchange());
      }
    }
  }

  /**
   * Also reached when downloadWatchFile returns null, through RxJava's null check in map.
   */
  private void onDownloadError(Throwable it) throws Exception {
    progressBar.setCurrentText(getString(R.string.downloadFailed));
  }


  /**
   * Applies a face the watch already stores: command "68" with the byte-reversed, even-length id.
   * currentWatchIdString is set right after sending, without waiting for a device reply.
   */
  private void setWatchToDevice(String watchId) {
    LogUtil.logDebugWithTag(tag, "setWatchToDev " + watchId);
    if (!MyApplication.hasHardSdkDevice) {
      Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
      resetProgress();
      return;
    }
    // Selecting the face that is already current is a no-op.
    if (DigitalTrans.padToEvenLength("" + watchId).equals(WatchCenterUtil.currentWatchIdString)) {
      return;
    }
    // Connection was already checked above, so this branch is reached only on first run or while
    // DFU is busy.
    if (MyApplication.firstRunFlag || !MyApplication.hasHardSdkDevice || SyncUtil.getInstance(getApplicationContext()).isDfuBusy()) {
      Utils.showToast(getApplicationContext(), getString(R.string.trans_watch));
      return;
    }
    String watchIdString = DigitalTrans.reverseHexBytes(DigitalTrans.padToEvenLength("" + watchId));

    HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("68", watchIdString + "00000000000000000000"));
    WatchCenterUtil.currentWatchIdString = DigitalTrans.padToEvenLength("" + watchId);
    EventBus.getDefault().post(new WatchStatusInchange());
    refreshButtonState();
  }

  /**
   * Guards as in setWatchToDevice. It then records how many files the face has, which code 116
   * divides by, and the transfer id that the "-1" checks test. Progress is reset to 0, the button
   * is redrawn, and the face's file list is handed to HardSdk.
   */
  void transferWatch(int id, String watchId) {
    LogUtil.logDebugWithTag(tag, "transferWatch:  " + watchId + " id: " + id);
    if (!MyApplication.hasHardSdkDevice) {
      Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
      resetProgress();
      return;
    }
    if (DigitalTrans.padToEvenLength("" + watchId).equals(WatchCenterUtil.currentWatchIdString)) {
      return;
    }
    if (MyApplication.firstRunFlag || !MyApplication.hasHardSdkDevice || SyncUtil.getInstance(getApplicationContext()).isDfuBusy()) {
      if (!MyApplication.hasHardSdkDevice) {
        Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
        return;
      }
      Utils.showToast(getApplicationContext(), getString(R.string.trans_watch));
      return;
    }
    WatchCenterUtil.fileNum = (FileUtil.getFileList(FileUtil.getWatchFilePath(id + ""))).size();
    WatchCenterUtil.transterM5WatchId = watchId;

    WatchCenterUtil.progress = 0;
    refreshButtonState();
    List<File> fileList = FileUtil.getFileList(FileUtil.getWatchFilePath(id + ""));
    HardSdk.getInstance().transferWatchFiles(fileList);
  }

  /**
   * Clears the shared transfer state: progress 0, and "-1" so the callback and the back-key checks
   * see no transfer.
   */
  void resetProgress() {
    WatchCenterUtil.progress = 0;
    WatchCenterUtil.transterM5WatchId = "-1";
    refreshButtonState();
  }

  /**
   * Redraws from shared state in order: it hides delete during this face's transfer, then picks a
   * mode. Download mode applies when the padded id starts with "0" and no local files exist.
   * Otherwise apply mode shows this face's transfer percent, for example progress 40 gives "40%"
   * on a bar at 40, or 100 with the current-face label if it is current, else an empty bar.
   */
  void refreshButtonState() {
    if (watch.getWatchId().equals(WatchCenterUtil.transterM5WatchId)) {
      toolbar.setIvRightVisibe(View.GONE);
    }

    if (DigitalTrans.padToEvenLength("" + watch.getWatchId()).equals(WatchCenterUtil.currentWatchIdString)) {
      progressBar.setProgress(100.0F);
      progressBar.setCurrentText(getString(R.string.currentWatch));
    }
    if (DigitalTrans.padToEvenLength("" + watch.getWatchId()).startsWith("0")
        && FileUtil.isEmptyFileDir(FileUtil.getWatchFilePath(watch.getId() + "")) == true) {
      progressBar.setCurrentText(getString(R.string.download));
      // The click listener is replaced on every redraw, so the button's action always follows the
      // latest mode.
      progressBar.setOnClickListener(it -> startDownload(it));
    } else {
      progressBar.setCurrentText(getString(R.string.setWatch));
      progressBar.setOnClickListener(it -> onApplyClick(it));
      if (watch.getWatchId().equals(WatchCenterUtil.transterM5WatchId)) {
        progressBar.setCurrentText(WatchCenterUtil.progress + "%");
        progressBar.setProgress(WatchCenterUtil.progress);
        if (WatchCenterUtil.progress == 100) {
          progressBar.setProgress(100.0F);
          progressBar.setCurrentText(getString(R.string.currentWatch));
        }
      } else {
        if (DigitalTrans.padToEvenLength("" + watch.getWatchId()).equals(WatchCenterUtil.currentWatchIdString)) {
          progressBar.setProgress(100.0F);
          progressBar.setCurrentText(getString(R.string.currentWatch));
        } else {
          progressBar.setProgress(0.0F);
        }
      }
    }
  }

  /**
   * Face source: a "watch" parcelable wins. Without one, "page" 0 picks from the store list and
   * any other value from the owned list. The delete icon stays visible only for an owned face
   * whose padded id does not start with "8" and is not current.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setTranslucentStatus(this);
    if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
      StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
    }

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      watch = extras.getParcelable("watch");
    }
    appArgs = AppArgs.getInstance(getApplicationContext());
    setContentView(R.layout.activity_watchdetail);
    ButterKnife.bind(this);

    if (watch != null) {
      toolbar.setIvRightVisibe(View.GONE);
    } else {
      if (getIntent().getIntExtra("page", 0) == 0) {
        // The "watchId" extra is used as a list index here, not as a face id; the default is 0.
        watch = WatchCenterUtil.getInstance(getApplicationContext()).getWatchStoreList().get(getIntent().getIntExtra("watchId", 0));
        toolbar.setIvRightVisibe(View.GONE);
      } else {
        watch = WatchCenterUtil.getInstance(getApplicationContext()).getMyWatchList().get(getIntent().getIntExtra("watchId", 0));
      }

      if (DigitalTrans.padToEvenLength("" + watch.getWatchId()).startsWith("8")) {
        toolbar.setIvRightVisibe(View.GONE);
      } else if (DigitalTrans.padToEvenLength("" + watch.getWatchId()).equals(WatchCenterUtil.currentWatchIdString)) {
        toolbar.setIvRightVisibe(View.GONE);
      }
    }

    LogUtil.logDebugWithTag(tag, "当前：   ids: " + WatchCenterUtil.currentWatchIdString + " 详情：" + new Gson().toJson(watch));

    toolbar.setOnRightIconClickEvent(it -> showDeleteDialog(it));
    // The description is shown only when an "en" entry exists, using the device language if
    // present. The title uses the device language, falling back to "en".
    if (watch.getName() != null) {
      String language = Utils.getCurrentLanguage(getApplicationContext());
      if (watch.getDescribe() != null && watch.getDescribe().containsKey("en")) {
        if (watch.getDescribe().containsKey(language)) {
          txtDetail.setText(watch.getDescribe().get(language).toString());
        } else {
          txtDetail.setText(watch.getDescribe().get("en").toString());
        }
      }
      if (watch.getName().containsKey(language)) {
        toolbar.setTitle(watch.getName().get(language).toString());
      } else {
        toolbar.setTitle(watch.getName().get("en").toString());
      }
    }
    txtSize.setText(watch.getSize() + "KB");
    txtDownNum.setText("" + watch.getDownloadNum());
    toolbar.setOnLeftIconClickEvent(it -> onBackClick(it));
    BitmapUtil.loadBitmap(getApplicationContext(), watch.getPreview(), R.mipmap.defultwatch, R.mipmap.defultwatch, ivPic);
    // Paired with removeHardSdkCallback in onDestroy, so the callback stops getting results after the
    // page is destroyed.
    HardSdk.getInstance().addHardSdkCallback(sdkCallback);
    // Runs after the callback is registered, so the button reflects any transfer already under
    // way.
    refreshButtonState();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
  }

  private void onBackClick(View it) {
    finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Static accessor through which the anonymous callback reads the private tag.
   */
  static String getTag(WatchDetailActivity watchDetailActivity) {
    return watchDetailActivity.tag;
  }
}
