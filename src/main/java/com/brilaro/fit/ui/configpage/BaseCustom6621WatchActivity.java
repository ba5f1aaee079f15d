/*
 * Lets the user turn a photo into a custom watch face and send it to the device through the
 * HardSdk singleton. A picture is picked or shot with PictureSelector and cropped by
 * CropImageFile, or goes through the older system-crop flow handled in onActivityResult.
 * processBitmap then scales it to the preview size and writes a watch file into the temp
 * directory. Tapping progressBar calls startTransfer, and hardSdkCallback follows the SDK's flags
 * for progress, completion and disconnect; on success it moves the file to the saved directory and
 * caches the picture. Element, color and position choices are each kept as a UI index plus a
 * device code, and any change is sent as a 7d command unless updatingUi is set; a flag 411 report
 * is mapped back onto the UI. Subclasses supply sizes, names and format values through the
 * abstract methods.
 */
package com.brilaro.fit.ui.configpage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilaro.fit.R;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.impl.GlideEngine;
import com.brilaro.fit.ui.configpage.main.view.WatchTransFinishDialog;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.HeadSelectPopupWindow;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.FileCompareUtil;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.ImageLoaderUtils;
import com.brilaro.fit.utils.ImageUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自定义表盘
 */
public abstract class BaseCustom6621WatchActivity extends AppCompatActivity {
    AppArgs appArgs;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.progressBar)
    TextView progressBar;
    @BindView(R.id.txtTips)
    TextView txtTips;
    @BindView(R.id.selectPhoto)
    TextView selectPhoto;
    /**
     * Picture to cache once a transfer succeeds. It is set from the picker or crop result, or
     * replaced by cachePicFile when the transfer button is tapped with no usable picture. It is
     * compared with cachePicFile by reference so the cache is not copied onto itself or deleted.
     */
    File pictureFile;
    /**
     * Output Uri for the system crop activity. It is read back for request code 3 and, on API 30
     * and above, deleted through the content resolver after a successful transfer or when the
     * screen is destroyed.
     */
    Uri captureUri;
    /**
     * Set to the crop output file by startCropIntent; it is the source used when request code 1
     * returns.
     */
    private File cameraFile;
    /**
     * Picture from the last successful transfer, stored in the external cache directory under a
     * subclass-chosen name. It is shown on open if it exists and serves as the fallback for the
     * transfer button.
     */
    File cachePicFile;

    @BindView(R.id.llElement)
    LinearLayout llElement;

    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @BindView(R.id.ivTop1)
    ImageView ivTop1;
    @BindView(R.id.ivTop2)
    ImageView ivTop2;
    @BindView(R.id.ivTop3)
    ImageView ivTop3;
    @BindView(R.id.ivTop4)
    ImageView ivTop4;
    @BindView(R.id.ivTop5)
    ImageView ivTop5;
    @BindView(R.id.rlSet)
    RelativeLayout rlSet;
    @BindView(R.id.llTransProgress)
    LinearLayout llTransProgress;
    @BindView(R.id.llElementLayout)
    LinearLayout llElementLayout;
    @BindView(R.id.ivHr2)
    ImageView ivHr2;
    @BindView(R.id.ivCalo2)
    ImageView ivCalo2;
    @BindView(R.id.ivHr1)
    ImageView ivHr1;
    @BindView(R.id.ivCalo1)
    ImageView ivCalo1;
    @BindView(R.id.ivEye1)
    ImageView ivEye1;
    @BindView(R.id.ivDate1)
    ImageView ivDate1;
    @BindView(R.id.ivWeek1)
    ImageView ivWeek1;
    @BindView(R.id.ivStep1)
    ImageView ivStep1;
    @BindView(R.id.ivEye2)
    ImageView ivEye2;
    @BindView(R.id.ivDate2)
    ImageView ivDate2;
    @BindView(R.id.ivWeek2)
    ImageView ivWeek2;
    @BindView(R.id.ivStep2)
    ImageView ivStep2;
    @BindView(R.id.ivPic)
    ImageView ivPic;

    /**
     * Kept so that a second result arriving while a dialog is showing does not open another one.
     */
    WatchTransFinishDialog transFinishDialog;

    private String logTag = BaseCustom6621WatchActivity.class.getSimpleName();

    /**
     * Subscription disposed when the transfer ends or the screen closes.
     */
    Disposable requestDisposable;
    @BindView(R.id.ivArror1)
    ImageView ivArror1;
    @BindView(R.id.ivArror2)
    ImageView ivArror2;
    @BindView(R.id.ivArror3)
    ImageView ivArror3;
    @BindView(R.id.ivArror4)
    ImageView ivArror4;
    @BindView(R.id.ivArror5)
    ImageView ivArror5;
    @BindView(R.id.ivArror6)
    ImageView ivArror6;
    @BindView(R.id.ivArror7)
    ImageView ivArror7;
    @BindView(R.id.ivArror8)
    ImageView ivArror8;
    @BindView(R.id.ivArror9)
    ImageView ivArror9;
    @BindView(R.id.txtElem1)
    TextView txtElem1;
    @BindView(R.id.txtElem2)
    TextView txtElem2;
    @BindView(R.id.txtElem3)
    TextView txtElem3;
    private int selectedColor = -1;
    // ===============Data start===============
    /**
     * Flag indicating whether transfer completed successfully.
     */
    boolean transferCompleted;
    /**
     * Flag indicating whether transfer is in progress.
     */
    boolean transferring = false;
    /**
     * Last recorded progress.
     */
    int lastProgress = -1;
    /**
     * Name of the watch face file to transfer.
     */
    String fileName = "wallpaper.bin";

    /**
     * HardSdk watch face callback listener.
     */
    SimpleIHardSdkCallback hardSdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int flag, boolean isSuccess, Object obj) {
            LogUtil.logDebugWithTag(logTag, " flag: " + flag + " obj:" + obj + " watchId: " + WatchCenterUtil.transterWatchId + " WatchCenterUtil.fileNum : " + WatchCenterUtil.fileNum + " progress: " + WatchCenterUtil.progress);
            // Dispatches on the SDK flag: 19 disconnect, 111 transfer end, 110 progress, 114
            // transfer running, 411 face settings reported by the device, 410 the
            // setWatchFailedByLow message. Any other flag only reaches the log line above.
            if (flag == 19) {
                // A disconnect ends any pending transfer. transferCompleted is cleared first, so
                // if a transfer was running the finish dialog shows the failure; the views then
                // return to the editing layout.
                deviceReady = false;
                Utils.showToast(getApplicationContext(), getString(R.string.device_disconnected));
                transferCompleted = false;
                if (transferring) {
                    showTransFinishDialog();
                    transferring = false;
                }
                resetTransferState();
            } else if (flag == 111) {
                // Only a transfer started by this screen is handled, since startTransfer sets the
                // id to 10000; an end event for any other id is ignored.
                if (WatchCenterUtil.transterWatchId >= 10000) {
                    deviceReady = false;
                    progress.setProgress(100);
                    if (requestDisposable != null && !requestDisposable.isDisposed()) {
                        requestDisposable.dispose();
                    }
                    // An end event below 99 percent counts as interrupted, so the views are
                    // restored with no dialog and nothing is copied. For example, a lastProgress
                    // of 57 returns here, while 99 or 100 goes on to the success path.
                    if (lastProgress < 99) {
                        transferCompleted = false;
                        transferring = false;
                        refreshTransferViews();
                        return;
                    }
                    transferring = false;
                    transferCompleted = true;
                    // This is a reference comparison. When the picture already is the cache file
                    // (the fallback taken by the transfer button), the self-copy is skipped.
                    if (pictureFile != cachePicFile) {
                        LogUtil.logDebugWithTag(logTag, " 路径：" + pictureFile.getAbsolutePath());
                        FileUtil.customBufferStreamCopy(pictureFile, cachePicFile);
                    }
                    // Moves the generated file from the temp directory into the saved custom-face
                    // directory under the same name.
                    FileUtil.copyFile(WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + fileName, WatchCenterUtil.getCustomWatchFilePath(getApplicationContext()) + "/" + fileName);
                    showTransFinishDialog();
                    refreshTransferViews();
                    // After the reset, a later end event fails the id check above and is not taken
                    // as this transfer's result.
                    WatchCenterUtil.transterWatchId = -1;
                    // Removes the crop output now that the picture is cached; on older APIs the
                    // cache file itself is spared.
                    deleteTempCapture();
                }
            } else if (flag == 110) {
                // Progress counts only while a transfer runs. The value is also stored in the
                // shared WatchCenterUtil.progress, and the bar changes only when the percentage
                // differs, so lastProgress holds the last value seen, which the flag 111 branch
                // checks.
                if (transferring) {
                    WatchCenterUtil.progress = (Integer) obj;
                    if (lastProgress != WatchCenterUtil.progress) {
                        LogUtil.logDebugWithTag(logTag, " progress: " + WatchCenterUtil.progress + " 线程：" + Thread.currentThread().getName());
                        lastProgress = WatchCenterUtil.progress;
                        progress.setProgress(lastProgress);
                    }
                }
            } else if (flag == 114) {
                // Transfer is in progress.
                transferring = true;
                refreshTransferViews();
            } else if (flag == 411) {
                // The report is read by character offset: 0-7 device id, 8-11 width, 12-15 height,
                // then two characters each for left element, right element, color and position, so
                // it must be at least 24 characters long. Width and height pass through
                // reverseHexHighTwoLow before conversion.
                String data = (String) obj;
                deviceId = data.substring(0, 8);
                previewWidth = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(8, 12)));
                previewHeight = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(12, 16)));
                int ela = DigitalTrans.hexStringToAlgorism(data.substring(16, 18));
                int elb = DigitalTrans.hexStringToAlgorism(data.substring(18, 20));
                int col = DigitalTrans.hexStringToAlgorism(data.substring(20, 22));
                int pos = DigitalTrans.hexStringToAlgorism(data.substring(22, 24));
                // applySettings sets updatingUi, so mirroring the device state does not send it
                // straight back; the preview is then resized to the reported size.
                applySettings(ela, elb, col, pos);
                resizePreviewLayout(previewWidth, previewHeight);
                LogUtil.logDebugWithTag(logTag, " width: " + previewWidth + " height: " + previewHeight);
            } else if (flag == 410) {
                Utils.showLongToast(getApplicationContext(), getString(R.string.setWatchFailedByLow));
            }
        }
    };
    /**
     * Set to true once processBitmap has produced a watch file; while it is true, back and the
     * toolbar's left icon ask before leaving. It is cleared on disconnect and when a started
     * transfer reports its end.
     */
    boolean deviceReady = false;
    /**
     * Kept so that the popup's click handler and onActivityResult can dismiss it.
     */
    private HeadSelectPopupWindow popupWindow;
    /**
     * colorIndex indexes colorPalette and topArrowIds (0-8). position is the UI slot 0-4 given to
     * updateTopSelection and is separate from positionCode, the value sent to the device.
     */
    int colorIndex, position = 2;
    /**
     * ARGB value applied to the element labels and icon tint; it is -1 until a color is picked or
     * reported.
     */
    int selectedColorValue = -1;
    /**
     * UI element types, used as indexes into leftElementIds and rightElementIds: 0 none, 1 date, 2
     * week, 3 step, 4 heart rate, 5 calories.
     */
    int leftElementType = 2, rightElementType = 3;
    /**
     * ela: Watch-left elements.
     * elb: Watch-right elements.
     * col: Element color.
     * pos: Element position.
     */
    int leftElementCode = 3, rightElementCode = 2, colorCode, positionCode = 4;
    /**
     * First eight characters of the flag 411 report. While it is empty, sendElementCommand sends
     * nothing.
     */
    String deviceId = "";
    /**
     * Preview size in pixels, replaced by the subclass defaults in onCreate and by the flag 411
     * report. It drives the layout size, bitmap scaling, crop aspect ratio and the generated file.
     */
    int previewWidth = 320;
    int previewHeight = 380;
    /**
     * Suppresses sending the element command while the UI is being updated.
     */
    boolean updatingUi = false;


    /**
     * Click Top Icons
     *
     * @param view
     */
    @OnClick({R.id.ivTop1, R.id.ivTop2, R.id.ivTop3, R.id.ivTop4, R.id.ivTop5})
    public void onClick(View view) {
        // position is the slot passed to updateTopSelection; positionCode goes to the device. The
        // pairs are ivTop1 0/2, ivTop2 1/0, ivTop3 2/4, ivTop4 3/3 and ivTop5 4/1, and
        // applySettings maps codes back with the same pairs.
        switch (view.getId()) {
            case R.id.ivTop1:
                position = 0;
                positionCode = 2;
                break;

            case R.id.ivTop2:
                position = 1;
                positionCode = 0;
                break;

            case R.id.ivTop3:
                position = 2;
                positionCode = 4;
                break;

            case R.id.ivTop4:
                position = 3;
                positionCode = 3;
                break;

            case R.id.ivTop5:
                position = 4;
                positionCode = 1;
                break;
            default:
                break;
        }
        updateTopSelection(position);
        // Re-applying the labels also sends the new position code once a device id is known.
        applyElementLabels(leftElementType, rightElementType, selectedColorValue);


    }

    /**
     * Same order as the rlColor buttons and topArrowIds. applySettings reads selectedColorValue
     * from here by colorIndex, so each entry must equal the value onClick2 assigns for that index.
     */
    int[] colorPalette = {-65794, -108970, -494792, -6912, -15669196, -15272240, -13331713, -4566020, -15987700};
    /**
     * Selection markers under the color swatches, indexed by colorIndex.
     */
    int[] topArrowIds = {
            R.id.ivArror1, R.id.ivArror2, R.id.ivArror3,
            R.id.ivArror4, R.id.ivArror5, R.id.ivArror6,
            R.id.ivArror7, R.id.ivArror8, R.id.ivArror9
    };
    /**
     * Looked up by rightElementType in applySettings, so the order must follow the type numbers
     * used in onClickEle2.
     */
    int[] rightElementIds = {
         R.id.ivEye2, R.id.ivDate2, R.id.ivWeek2,
            R.id.ivStep2, R.id.ivHr2, R.id.ivCalo2,
    };
    /**
     * Looked up by leftElementType in applySettings; the order follows the type numbers in
     * onClickEle1.
     */
    int[] leftElementIds = {
            R.id.ivEye1, R.id.ivDate1, R.id.ivWeek1,
            R.id.ivStep1, R.id.ivHr1, R.id.ivCalo1,
    };
    /**
     * Each swatch sets three values: colorIndex (palette and marker slot), the ARGB
     * selectedColorValue, and colorCode for the device. For example, rlColor2 gives index 1 and
     * code 3, and applySettings maps code 3 back to index 1.
     */
    @OnClick({R.id.rlColor1, R.id.rlColor2, R.id.rlColor3,
            R.id.rlColor4, R.id.rlColor5, R.id.rlColor6,
            R.id.rlColor7, R.id.rlColor8, R.id.rlColor9})
    public void onClick2(View view) {
        // Clears every marker first so that only the chosen swatch's marker is visible.
        hideAllArrows();
        switch (view.getId()) {
            case R.id.rlColor1:
                showView(ivArror1);
                selectedColorValue = -65794;
                colorIndex = 0;
                colorCode = 0;
                applyElementLabels(leftElementType, rightElementType, selectedColorValue);
                break;

            case R.id.rlColor2:
                colorIndex = 1;
                selectedColorValue = -108970;
                colorCode = 3;
                showView(ivArror2);
                break;

            case R.id.rlColor3:
                colorCode = 2;
                colorIndex = 2;
                showView(ivArror3);
                selectedColorValue = -494792;
                break;

            case R.id.rlColor4:
                colorIndex = 3;
                colorCode = 4;
                selectedColorValue = -6912;
                showView(ivArror4);
                break;

            case R.id.rlColor5:
                colorIndex = 4;
                colorCode = 6;
                selectedColorValue = -15669196;
                showView(ivArror5);
                break;

            case R.id.rlColor6:
                colorIndex = 5;
                colorCode = 7;
                selectedColorValue = -15272240;
                showView(ivArror6);
                break;

            case R.id.rlColor7:
                colorIndex = 6;
                colorCode = 5;
                selectedColorValue = -13331713;
                showView(ivArror7);
                break;

            case R.id.rlColor8:
                colorIndex = 7;
                colorCode = 8;
                selectedColorValue = -4566020;
                showView(ivArror8);
                break;

            case R.id.rlColor9:
                colorIndex = 8;
                colorCode = 1;
                selectedColorValue = -15987700;
                showView(ivArror9);
                break;
            default:
                break;
        }
        // Recolors the labels and icons and sends the new color code.
        applyElementLabels(leftElementType, rightElementType, selectedColorValue);

    }

    /**
     * leftElementType picks which picker is highlighted; leftElementCode is the device value. The
     * pairs are none 0/0, date 1/3, week 2/4, step 3/2, heart rate 4/1 and calories 5/5.
     */
    @OnClick({R.id.ivEye1, R.id.ivDate1, R.id.ivWeek1, R.id.ivStep1, R.id.ivHr1, R.id.ivCalo1})
    public void onClickEle1(View view) {
        // All six backgrounds are reset before the tapped one is highlighted, so only the tapped
        // one appears selected.
        resetLeftElementBackgrounds();
        switch (view.getId()) {
            case R.id.ivEye1:// None
                leftElementType = 0;
                leftElementCode = 0;
                highlightElement((ImageView) view);
                break;

            case R.id.ivDate1: // Date
                leftElementType = 1;
                leftElementCode = 3;
                highlightElement((ImageView) view);
                break;

            case R.id.ivWeek1: // Week
                leftElementType = 2;
                leftElementCode = 4;
                highlightElement((ImageView) view);
                break;

            case R.id.ivStep1: // Step
                leftElementType = 3;
                leftElementCode = 2;
                highlightElement((ImageView) view);
                break;
            case R.id.ivHr1: // Heart rate
                leftElementType = 4;
                leftElementCode = 1;
                highlightElement((ImageView) view);
                break;

            case R.id.ivCalo1: // Calories
                leftElementType = 5;
                leftElementCode = 5;
                highlightElement((ImageView) view);
                break;
            default:
                break;
        }

        applyElementLabels(leftElementType, rightElementType, selectedColorValue);
    }

    /**
     * Right-side picker, using the same type/code pairs as the left one, stored in
     * rightElementType and rightElementCode.
     */
    @OnClick({R.id.ivEye2, R.id.ivDate2, R.id.ivWeek2, R.id.ivStep2, R.id.ivHr2, R.id.ivCalo2})
    public void onClickEle2(View view) {
        resetRightElementBackgrounds();
        switch (view.getId()) {

            case R.id.ivEye2: // None
                rightElementType = 0;
                rightElementCode = 0;
                highlightElement((ImageView) view);
                break;
            case R.id.ivDate2: // Date
                rightElementCode = 3;
                rightElementType = 1;
                highlightElement((ImageView) view);
                break;

            case R.id.ivWeek2: // Week
                rightElementCode = 4;
                rightElementType = 2;
                highlightElement((ImageView) view);
                break;

            case R.id.ivStep2: // Step
                rightElementCode = 2;
                rightElementType = 3;
                highlightElement((ImageView) view);
                break;

            case R.id.ivHr2: // Heart rate
                rightElementCode = 1;
                rightElementType = 4;
                highlightElement((ImageView) view);
                break;

            case R.id.ivCalo2: // Calories
                rightElementCode = 5;
                rightElementType = 5;
                highlightElement((ImageView) view);
                break;
            default:
                break;
        }
        applyElementLabels(leftElementType, rightElementType, selectedColorValue);
    }

    /**
     * Builds the screen, restores the cached picture, and registers hardSdkCallback before sending
     * the 7c ODM command, so SDK results delivered after the send reach this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        appArgs = AppArgs.getInstance(getApplicationContext());
        setContentView(R.layout.activity_custom320_380portainwatch);

        // Must run after setContentView so that every bound view used below exists.
        ButterKnife.bind(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        // The permission results are not used here; the camera option checks CAMERA again when it
        // is tapped.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(permission -> {

        });
        // The name comes from the subclass, so each face type keeps its own cached picture.
        cachePicFile = new File(getExternalCacheDir(), getCacheFileName());
        HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("7c", "0000000000000000000000000000"));
        // The right icon opens the picture-source popup and does nothing during a transfer.
        toolbar.setOnRightIconClickEvent((view -> {
            if (transferring) {
                return;
            }
            showHeadSelectPopup();

        }));

        // The left icon does nothing during a transfer, asks before leaving once a watch file
        // exists, and otherwise closes the screen.
        toolbar.setOnLeftIconClickEvent((view -> {
            if (transferring) {
                return;
            }
            if (deviceReady) {
                showExitConfirm();
            } else {
                finish();
            }
        }));
        // Clips the picture to its background outline.
        ivPic.setClipToOutline(true);
        if (cachePicFile.exists()) {
            try (FileInputStream fis = new FileInputStream(cachePicFile.getAbsoluteFile())) {
                ivPic.setImageBitmap(BitmapFactory.decodeStream(fis));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With no picture chosen, or the chosen file gone, this falls back to the cached picture.
        // The transfer sends the generated file from the temp directory, so the picture's
        // existence only decides whether it starts.
        progressBar.setOnClickListener(view -> {
            if(pictureFile == null || !pictureFile.exists()){
                pictureFile = cachePicFile;
            }
            if (pictureFile != null && pictureFile.exists()) {
                startTransfer();
            }
        });
        hideAllArrows();
        showView(ivArror1);
        // Labels are set up with updatingUi on, so no element command goes out during setup.
        updatingUi = true;
        applyElementLabels(leftElementType, rightElementType, selectedColorValue);
        updatingUi = false;
        // Subclass defaults replace the field initializers before the first layout; a later flag
        // 411 report can replace them again.
        previewWidth = getDefaultWidth();
        previewHeight = getDefaultHeight();
        resizePreviewLayout(previewWidth, previewHeight);
        fileName = getWatchFileName();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logDebugWithTag(logTag, " onDestroy......");
        // A running transfer is cancelled, the temp capture removed and the shared watch id reset.
        // The callback is removed so the SDK stops calling into the finished screen, and the
        // subscription and finish dialog are closed.
        if (transferring) {
            HardSdk.getInstance().cancelWatchTransfer();
        }
        deleteTempCapture();
        WatchCenterUtil.transterWatchId = -1;
        HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        hideTransDialogIfShowing();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed during a transfer and asks for confirmation while a generated file is
        // waiting; otherwise it behaves normally.
        if (transferring) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        } else {
            if (deviceReady) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showExitConfirm();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Asks whether to interrupt the running watch face transfer.
     */
    @OnClick(R.id.progressBar)
    public void onViewClicked() {
        // Disposes any pending subscription before asking. The positive button only closes the
        // dialog; the negative button cancels the SDK transfer and restores the editing views.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseCustom6621WatchActivity.this);
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.transWatchInterupt));
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            HardSdk.getInstance().cancelWatchTransfer();
            transferring = false;
            refreshTransferViews();
        });
        builder.create().show();
    }

    /**
     * Applies the watch face settings reported by the device to the UI:
     * element icons, color, text and position.
     *
     * @param ela Watch-left elements.
     * @param elb Watch-right elements.
     * @param col Element color.
     * @param pos Element position.
     */
    private void applySettings(int ela, int elb, int col, int pos) {
        // Stores the four raw device codes, then maps each to its UI index. A code outside the
        // known cases keeps the previous index, which keeps the array lookups below within range.
        colorCode = col;
        leftElementCode = ela;
        rightElementCode = elb;
        positionCode = pos;
        switch (ela) {
            case 0: // None
                leftElementType = 0;
                break;
            case 1: // Heart rate
                leftElementType = 4;
                break;
            case 2: // Step
                leftElementType = 3;
                break;
            case 3: // Date
                leftElementType = 1;
                break;
            case 4: // Week
                leftElementType = 2;
                break;

            case 5:// Calories
                leftElementType = 5;
                break;
            default:
                break;
        }
        switch (elb) {
            case 0: // None
                rightElementType = 0;
                break;
            case 1: // Heart rate
                rightElementType = 4;
                break;
            case 2: // Step
                rightElementType = 3;
                break;
            case 3: // Date
                rightElementType = 1;
                break;
            case 4: // Week
                rightElementType = 2;
                break;

            case 5:// Calories
                rightElementType = 5;
                break;
            default:
                break;
        }

        // Inverse of the slot/code pairs in onClick, so a reported code selects the same button
        // the user would tap.
        switch (pos) {
            case 0: // Top left
                position = 1;
                break;
            case 1: // Bottom left
                position = 4;
                break;
            case 2: // Top right
                position = 0;
                break;
            case 3: // Bottom right
                position = 3;
                break;
            case 4: // Center
                position = 2;
                break;
            default:
                break;
        }
        // Inverse of the index/code pairs in onClick2; for example, code 5 maps to index 6, the
        // rlColor7 swatch.
        switch (col) {
            case 0: // White
                colorIndex = 0;
                break;
            case 1: // Black
                colorIndex = 8;
                break;
            case 2: // Orange
                colorIndex = 2;
                break;
            case 3: // Red
                colorIndex = 1;
                break;
            case 4: // Yellow
                colorIndex = 3;
                break;
            case 5: // Blue
                colorIndex = 6;
                break;
            case 6: // Green
                colorIndex = 4;
                break;
            case 7: // Cyan
                colorIndex = 5;
                break;
            case 8: // Purple
                colorIndex = 7;
                break;
            default:
                break;
        }

       LogUtil.logDebugWithTag(logTag, " ela: " + ela + " elb: " + elb+" col: " + colorCode+" pos: " + positionCode+" colorIndex: " + colorIndex+" position: " + position+" eletypeA: " + leftElementType+" eleTypeB: " + rightElementType);
        // The color is taken from the palette so that it matches the swatch. updatingUi keeps this
        // mirroring from sending an element command back to the device.
        selectedColorValue = colorPalette[colorIndex];
        updatingUi = true;
        applyElementLabels(leftElementType, rightElementType, selectedColorValue);
        updatingUi = false;
        // All highlights and markers are cleared before the ones matching the device are set.
        hideAllArrows();
        resetLeftElementBackgrounds();
        resetRightElementBackgrounds();
        highlightElement(findViewById(leftElementIds[leftElementType]));
        highlightElement(findViewById(rightElementIds[rightElementType]));
        showView(findViewById(topArrowIds[colorIndex]));
        updateTopSelection(position);
    }

    /**
     * Returns a content Uri for the file on Android N and above, otherwise a file Uri.
     *
     * @param context
     * @param file
     * @return
     */
    private Uri getFileUri(Context context, File file) {
        // Null arguments fail at once instead of producing a bad Uri.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        // From API 24 the file is exposed through FileProvider under the app's fileProvider
        // authority, which must match a provider in the manifest; a raw file Uri shared with
        // another app there raises FileUriExposedException.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.brilaro.fit" + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Shows the popup for choosing a picture from the album or taking a photo.
     * Dismisses the popup and opens the chosen picker.
     */
    private void showHeadSelectPopup() {
        // The album choice dismisses the popup and opens the gallery. The camera choice first
        // checks CAMERA and, if it is missing, shows a toast and leaves the popup open.
        popupWindow = new HeadSelectPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.selectfromAlbum:
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        openGalleryPicker();
                        break;
                    case R.id.takephoto:
                        if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
                            Utils.showToast(getApplicationContext(), getString(R.string.cameraNoAuthor));
                            return;
                        }
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        takePhoto();
                        break;
                    default:
                        break;
                }
            }
        });
        popupWindow.show();
    }

    /**
     * Takes a photo using the camera, crops it, and processes the cropped image.
     * <p>
     * This method utilizes the pictureselector library to open the camera.
     * The cropped image is shown in the ImageView and converted into the watch file.
     */
    private void takePhoto() {
        // The camera shot is cropped by CropImageFile, and the crop path is kept as pictureFile
        // and decoded for processBitmap. Cancel changes nothing. The first result entry is read,
        // so a non-null result is expected to hold one item.
        PictureSelector.create(BaseCustom6621WatchActivity.this)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(new CropImageFile())
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null) {
                            pictureFile = new File(result.get(0).getCutPath());
                            processBitmap(BitmapFactory.decodeFile(result.get(0).getCutPath()));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Opens the gallery to select an image, crops it, and sets the cropped image to the ImageView.
     * <p>
     * This method utilizes the pictureselector library to choose an image from the gallery.
     * The cropped image is obtained from the returned data and set to the ImageView.
     */
    private void openGalleryPicker() {
        // Picks a single image with no GIFs and no preview, returning straight after selection.
        // Thumbnails load through GlideEngine and cropping goes through CropImageFile at the
        // preview aspect ratio.
        PictureSelector.create(BaseCustom6621WatchActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(new CropImageFile())
                .setMaxSelectNum(1)
                .isGif(false)
                .isPreviewImage(false)
                .isMaxSelectEnabledMask(false)
                .setSelectionMode(1)
                .isDirectReturnSingle(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(result.get(0).getCutPath());
                            processBitmap(bitmap);
                            pictureFile = new File(result.get(0).getCutPath());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends the element settings to the device using a constructed command.
     */
    private void sendElementCommand() {
        // Without a device id from the 411 report there is nothing to address, so nothing is sent.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // The payload is the device id, then the left code, right code, color code and position
        // code, each converted by algorismToHEXString, followed by twelve zero characters. For
        // example, with leftElementCode 3, rightElementCode 2, colorCode 0 and positionCode 4, the
        // codes go in that order.
        String ela = DigitalTrans.algorismToHEXString(leftElementCode);
        String elb = DigitalTrans.algorismToHEXString(rightElementCode);
        String col = DigitalTrans.algorismToHEXString(colorCode);
        String pos = DigitalTrans.algorismToHEXString(positionCode);
        String command7d = deviceId + ela + elb + col + pos + "000000000000";
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("7d", command7d));
    }


    /**
     * Initiates a watch face file transfer to the device.
     * <p>
     * Checks the connection and sync state, then hands the
     * generated file to the SDK and shows the transfer progress.
     */
    void startTransfer() {
        // With no device it shows noconnected and restores the views. During first-run sync, or
        // while SyncUtil reports isDfuBusy, a syncing toast is shown instead. Otherwise the temp
        // file named by fileName is sent.
        if (MyApplication.hasHardSdkDevice) {
            if (MyApplication.firstRunFlag) {
                Utils.showToast(getApplicationContext(), getString(R.string.syncing));

            } else if (!MyApplication.hasHardSdkDevice) {
                Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
            } else {
                if (!SyncUtil.getInstance(getApplicationContext()).isDfuBusy()) {
                    List<File> files = new ArrayList<>();
                    File file = new File(WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + fileName);
                    files.add(file);
                    // Progress state is reset before sending. Setting the watch id to 10000 marks
                    // the transfer as this screen's, which the flag 111 branch requires.
                    progress.setProgress(0);
                    lastProgress = -1;
                    WatchCenterUtil.transterWatchId = 10000;
                    HardSdk.getInstance().transferWatchFiles(files);
                    // Views switch after the SDK call; a flag 114 event sets the same state again.
                    transferring = true;
                    transferCompleted = false;
                    LogUtil.logDebugWithTag(logTag, " 开始传输表盘：" + file.getAbsolutePath());
                    refreshTransferViews();
                } else {
                    Utils.showToast(getApplicationContext(), getString(R.string.syncing));
                }
            }
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
            resetTransferState();
        }
    }


    /**
     * Handles activity results from various requests.
     * <p>
     * Handles gallery selection, camera capture and crop results,
     * navigates to crop activity or sets cropped image from results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Older flow keyed by request code: 2 gallery pick, 1 camera capture, 3 system crop. Codes
        // 1 and 2 lead into startCropIntent, which launches the crop with code 3; code 3 decodes
        // the crop output at captureUri into processBitmap. Any result dismisses the popup.
        super.onActivityResult(requestCode, resultCode, data);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (data != null && !"".equals(data) && requestCode == 2 && resultCode == Activity.RESULT_OK) { // Select image from gallery
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    // From API 24 the content Uri goes to the crop as is; below that it is
                    // resolved to a file path first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        startCropIntent(uri);
                    } else {
                        startCropIntent(Uri.fromFile(new File(ImageUtil.getPath(getApplicationContext(), uri))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // Take photo
            // cameraFile is the file set by the most recent startCropIntent call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startCropIntent(getFileUri(getApplicationContext(), cameraFile));
            } else {
                startCropIntent(Uri.fromFile(cameraFile));
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {// Crop result
            Uri uri = captureUri;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                processBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the picture, scales it to previewWidth x previewHeight, and writes a watch file to the
     * temp directory under a fresh getWatchFileName. Where Utils.isMtuFirmware holds,
     * FileCompareUtil builds the file from the RGB_565 picture and from convertToWatchBitmap's
     * output combined with the getDefaultImageResId image; other firmware gets raw RGB565 bytes. A
     * null bitmap changes nothing.
     */
    void processBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ivPic.setImageBitmap(bitmap);
        LogUtil.logDebugWithTag(logTag, " width: " + bitmap.getWidth() + " height: " + bitmap.getHeight());
        Bitmap bitmapScale = ImageUtil.scaleBitmap(bitmap, previewWidth, previewHeight);
        fileName = getWatchFileName();
        if (Utils.isMtuFirmware(getApplicationContext())) {
            Bitmap picBitmap = bitmapScale.copy(Bitmap.Config.RGB_565, true); // RGB_565 copy of the scaled picture
            FileCompareUtil fileCompareUtil = new FileCompareUtil();
            String result5 = "";
            String dstpath = WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + fileName;
            String picName = getWatchTypeName();
            Bitmap bitmapTo = BitmapFactory.decodeResource(getResources(), getDefaultImageResId());
            Bitmap copytWatchbmpTrim = ImageUtil.toConformBitmap(convertToWatchBitmap(picBitmap), bitmapTo, Bitmap.Config.RGB_565);
            result5 = fileCompareUtil.generatorWatchFile(getApplicationContext(), previewWidth, previewHeight, getWatchFormat(), getWatchDataType(), picName, picBitmap, copytWatchbmpTrim, dstpath);
            if (!TextUtils.isEmpty(result5)) {
                // A non-empty result means generating the watch file failed.
                return;
            }
        } else {
            saveBitmapForWatch(bitmapScale, fileName);
        }
        // Reached when the generator returns no error, or after the raw path; it marks that
        // leaving would discard a prepared file.
        deviceReady = true;
    }


    /**
     * Name of the generated watch file in both the temp and saved directories; it is read again on
     * each processBitmap call.
     */
    abstract String getWatchFileName();

    /**
     * Turns the RGB_565 picture into the layer that processBitmap combines with the default image
     * for the MTU watch file.
     */
    abstract Bitmap convertToWatchBitmap(Bitmap bitmap);

    /**
     * Preview width used until the device reports its own size.
     */
    abstract int getDefaultWidth();

    /**
     * Preview height used until the device reports its own size.
     */
    abstract int getDefaultHeight();

    /**
     * File name of the cached picture inside the external cache directory.
     */
    abstract String getCacheFileName();

    /**
     * Passed unchanged to generatorWatchFile, together with the format and type name.
     */
    abstract int getWatchDataType();

    abstract int getWatchFormat();

    abstract String getWatchTypeName();

    /**
     * Drawable resource decoded as the base image for the composite layer.
     */
    abstract int getDefaultImageResId();

    /**
     * Makes the preview 200 dp tall and keeps the width/height ratio: w = width * 200 / height
     * with integer division, so 320 x 380 gives 168 dp. height must be non-zero. The same
     * LayoutParams object goes to the picture and to the element overlay so the two stay aligned.
     */
    private void resizePreviewLayout(int width, int height) {
        int w = width * 200 / height;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
        lp.height = DensityUtils.dip2px(200.0F);
        lp.width = DensityUtils.dip2px(w);
        ivPic.setLayoutParams(lp);
        llElement.setLayoutParams(lp);
    }

    /**
     * Saves the RGB565 byte buffer as a BIN file.
     * <p>
     * Deletes an existing file first, then
     * writes the byte buffer data to the file.
     *
     * @param bs the RGB565 byte buffer
     * @param dir the path of the file to write
     * @return true indicating successful write operation
     * @throws IOException if exception occurs during file operation
     */
    public static boolean writeBytesToFile(byte[] bs, String dir) throws IOException {
        // Replaces any existing file and copies the bytes in 1024-byte chunks. It returns true
        // once the copy finishes; a write failure surfaces as an IOException.
        File file = new File(dir);
        if (file.exists()) {
            file.delete();
        }
        try (OutputStream os = new FileOutputStream(file);
             InputStream inputStream = new ByteArrayInputStream(bs)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        }

        return true;
    }

    /**
     * Clears any previous icon first, so switching from step to date leaves no icon behind. Type 0
     * makes the label INVISIBLE, keeping its space, and applyElementLabels makes it visible again
     * before each call. Types 3-5 get a tinted icon with 3 dp padding; an unknown type leaves the
     * text unchanged.
     */
    private void setElementLabel(int type, TextView txt) {
        txt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        int drawableResId = 0;
        switch (type) {
            case 0: // None
                txt.setVisibility(View.INVISIBLE);
                break;
            case 1: // Date
                txt.setText("00-00");
                break;

            case 2: // Week
                txt.setText("THED");
                break;

            case 3: // Step
                drawableResId = R.drawable.ic_ele_step;
                txt.setText("00000");
                break;
            case 4: // Heart rate
                drawableResId =R.drawable.ic_ele_hr;
                txt.setText("000");
                break;

            case 5: // Calories
                drawableResId = R.drawable.ic_ele_calo;
                txt.setText("0000");
                break;

            default:
                break;
        }
        if(drawableResId != 0){
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), drawableResId);
            // mutate gives this drawable its own state, so the tint does not carry over to other
            // users of the same resource.
            drawable = drawable.mutate();
            // The tint reads the selectedColorValue field, which is the value applyElementLabels
            // is called with.
            drawable.setTint(selectedColorValue);
            txt.setCompoundDrawablePadding(DensityUtils.dip2px(getApplicationContext(), 3f));
            txt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Crop engine for PictureSelector: a fixed aspect ratio matching the watch preview, no
     * free-style resizing, grid shown, frame hidden, and images loaded through Glide.
     */
    private class CropImageFile implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(true);//Whether to hide the bottom toolbar Default is false to display

            options.setShowCropGrid(true);//Whether to display the grid lines on the crop box Default is to display Contain

            options.setShowCropFrame(false);//Whether to display the border of the crop box Default is to display Contain

            options.setFreeStyleCropEnabled(false);//Whether to allow users to adjust the clipping area

            // The ratio is 1 : height/width; for example, 320 x 380 gives 1 : 1.1875.
            options.withAspectRatio(1, previewHeight / (float) previewWidth);

            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);

            options.isDarkStatusBarBlack(true);

            options.setStatusBarColor(Color.WHITE);

            options.setCircleDimmedLayer(false);

            uCrop.withOptions(options);

            uCrop.withAspectRatio(1, previewHeight / (float) previewWidth);//Crop ratio follows the watch preview size

            // Caps the output at three times the preview, for example 960 x 1140; processBitmap
            // later scales it down to the preview size.
            uCrop.withMaxResultSize(previewWidth * 3, previewHeight * 3);//Scaling cropping picture maximum width and height pixels

            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    // Loads small fixed-size images for display.
                    Glide.with(context)
                            .load(url)
                            .override(180, 180)
                            .into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .override(maxWidth, maxHeight)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    // When Glide clears the target, null is reported to the crop
                                    // view.
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }
                            });
                }
            });
            // requireActivity throws if the fragment is not attached.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Switches between two layouts. During a transfer the settings, element pickers, position
     * buttons and picture icon are hidden and the progress and tips are shown; otherwise the
     * reverse. Callers set transferring before calling.
     */
    void refreshTransferViews() {
        if (transferring) {
            rlSet.setVisibility(View.GONE);
            llTransProgress.setVisibility(View.VISIBLE);
            llElementLayout.setVisibility(View.GONE);
            txtTips.setVisibility(View.VISIBLE);
            ivTop1.setVisibility(View.GONE);
            ivTop2.setVisibility(View.GONE);
            ivTop3.setVisibility(View.GONE);
            ivTop4.setVisibility(View.GONE);
            ivTop5.setVisibility(View.GONE);
            toolbar.setIvRightVisibe(View.GONE);
        } else {
            rlSet.setVisibility(View.VISIBLE);
            llTransProgress.setVisibility(View.GONE);
            llElementLayout.setVisibility(View.VISIBLE);
            txtTips.setVisibility(View.GONE);
            ivTop1.setVisibility(View.VISIBLE);
            ivTop2.setVisibility(View.VISIBLE);
            ivTop3.setVisibility(View.VISIBLE);
            ivTop4.setVisibility(View.VISIBLE);
            ivTop5.setVisibility(View.VISIBLE);
            toolbar.setIvRightVisibe(View.VISIBLE);
        }
    }

    private void deleteTempCapture() {
        // On API 30 and above the cropped picture is removed through its content Uri;
        // below that the file is deleted directly unless it is the cached picture.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            if (captureUri != null) {
                try {
                    getContentResolver().delete(captureUri, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                captureUri = null;
            }
        } else {
            if (pictureFile != null && pictureFile.exists()) {
                if (pictureFile != cachePicFile) {
                    try {
                        pictureFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Generate the photoName of the photo.
     */
    private String createCaptureFileName() {
        // Produces a name made of IMG_, the date and time down to the second, and .jpg, so
        // captures made within the same second share a name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");//Format display
        return sdf.format(date) + ".jpg";//Image format
    }

    /**
     * Starts the system crop activity for the picture; the cropped result is
     * written to a new file in the Pictures directory.
     *
     * @param uri
     */
    private void startCropIntent(Uri uri) {
        // Deletes the previous capture, creates a timestamped file in the public Pictures
        // directory and points the crop output there. The output is requested at twice the preview
        // size (640 x 760 for 320 x 380) with aspect previewWidth:previewHeight. The file also
        // becomes cameraFile, and the result arrives with request code 3.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        deleteTempCapture();
        String imageName = createCaptureFileName();
        pictureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageName);
        // The Pictures directory may not exist yet, and the crop output needs its parent to exist.
        if (!pictureFile.getParentFile().exists()) { // Whether the parent path exists and create it if it does not exist
            pictureFile.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // From API 30 the output Uri comes from ImageUtil; below that a plain file Uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            captureUri = ImageUtil.getUriForFile(getApplicationContext(), pictureFile);
        } else {
            captureUri = Uri.fromFile(pictureFile);
        }
        // Set cropping parameters
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("output", captureUri);
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", previewWidth);
        cropIntent.putExtra("aspectY", previewHeight);
        cropIntent.putExtra("outputX", previewWidth * 2);
        cropIntent.putExtra("outputY", previewHeight * 2);
        // The cropped image is read from the output Uri rather than from the returned Intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("noFaceDetection", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cameraFile = pictureFile;
        startActivityForResult(cropIntent, 3);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose; only the positive button closes the
     * screen.
     */
    private void showExitConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseCustom6621WatchActivity.this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.exitWatchTrans));
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
            finish();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * transferCompleted decides whether the dialog shows success or failure, so it must be set
     * before calling.
     */
    private void showTransFinishDialog() {
        LogUtil.logDebugWithTag(logTag, " 设置：" + transferCompleted);
        if (transFinishDialog == null || !transFinishDialog.isShowing()) {
            transFinishDialog = new WatchTransFinishDialog(BaseCustom6621WatchActivity.this, transferCompleted, () -> closeTransFinishDialog());
            transFinishDialog.show();

        }
    }

    private void hideTransDialogIfShowing() {
        if (transFinishDialog != null && transFinishDialog.isShowing()) {
            transFinishDialog.dismiss();
        }
    }

    /**
     * Reached only from the dialog's own callback, after transFinishDialog has been assigned.
     */
    private void closeTransFinishDialog() {

        transFinishDialog.dismiss();
    }

    /**
     * Gives every right-side picker the unselected background before one is highlighted.
     */
    private void resetRightElementBackgrounds() {
        ivEye2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivDate2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivWeek2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivStep2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivHr2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivCalo2.setBackgroundResource(R.mipmap.watch_ele_uns);
    }

    private void highlightElement(ImageView iv) {
        iv.setBackgroundResource(R.mipmap.watch_ele_s);
    }

    private void hideAllArrows() {

        ivArror1.setVisibility(View.GONE);
        ivArror2.setVisibility(View.GONE);
        ivArror3.setVisibility(View.GONE);
        ivArror4.setVisibility(View.GONE);
        ivArror5.setVisibility(View.GONE);
        ivArror6.setVisibility(View.GONE);
        ivArror7.setVisibility(View.GONE);
        ivArror8.setVisibility(View.GONE);
        ivArror9.setVisibility(View.GONE);
    }
    /**
     * Gives every left-side picker the unselected background before one is highlighted.
     */
    private void resetLeftElementBackgrounds() {

        ivEye1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivDate1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivWeek1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivStep1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivHr1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivCalo1.setBackgroundResource(R.mipmap.watch_ele_uns);
    }

    /**
     * Highlights one position button and moves the element overlay with Android Gravity flags: 0
     * top-right, 1 top-left, 2 center, 3 bottom-right, 4 bottom-left. An unknown index leaves
     * every button unselected and the gravity unchanged.
     */
    private void updateTopSelection(int selectedIndex) {
        resetTopArrows();
        switch (selectedIndex) {
            case 0:
                llElement.setGravity(0x35);
                ivTop1.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop1.setImageResource(R.drawable.watch_righttop_s);
                break;

            case 1:
                ivTop2.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop2.setImageResource(R.drawable.ic_watch_topleft_s);
                llElement.setGravity(0x33);
                break;

            case 2:
                llElement.setGravity(0x11);
                ivTop3.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop3.setImageResource(R.drawable.ic_watch_center_s);
                break;

            case 3:
                llElement.setGravity(0x55);
                ivTop4.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop4.setImageResource(R.drawable.ic_watch_bright_s);
                break;

            case 4:
                llElement.setGravity(0x53);
                ivTop5.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop5.setImageResource(R.drawable.ic_watch_bleft_s);
                break;

            default:
                break;
        }

    }

    /**
     * Restores each slot's unselected image; updateTopSelection relies on this to clear the
     * previous choice.
     */
    void resetTopArrows() {

        ivTop1.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop1.setImageResource(R.drawable.watch_righttop_uns);
        ivTop2.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop2.setImageResource(R.drawable.ic_watch_topleft_uns);
        ivTop3.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop3.setImageResource(R.drawable.ic_watch_center_uns);
        ivTop4.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop4.setImageResource(R.drawable.ic_watch_bright_uns);
        ivTop5.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop5.setImageResource(R.drawable.ic_watch_bleft_uns);
    }

    /**
     * Only refreshes the views; the transferring and transferCompleted flags are set by the
     * callers.
     */
    void resetTransferState() {
        refreshTransferViews();
    }

    /**
     * Applies left, right element labels and accent color to the element text labels.
     *
     * @param leftType left element type
     * @param rightType right element type
     * @param color accent color value
     */
    private void applyElementLabels(int leftType, int rightType, int color) {
        // Colors all three labels, makes both side labels visible (undoing an earlier none), fills
        // them by type, and then sends the element command unless updatingUi is set. txtElem2 only
        // gets the color.
        txtElem1.setTextColor(color);
        txtElem2.setTextColor(color);
        txtElem3.setTextColor(color);
        txtElem1.setVisibility(View.VISIBLE);
        txtElem3.setVisibility(View.VISIBLE);
        setElementLabel(leftType, txtElem1);
        setElementLabel(rightType, txtElem3);
        if (!updatingUi) {
            sendElementCommand();
        }
    }

    /**
     * Persists the resized preview bitmap as a RGB565 file.
     *
     * @param bitmap resized bitmap
     * @param name target file name
     */
    private void saveBitmapForWatch(Object bitmap, String name) {
        // Copies to RGB_565 at two bytes per pixel (320 x 380 gives 243200 bytes), then swaps each
        // byte pair, reversing the byte order of every 16-bit pixel as copyPixelsToBuffer wrote
        // it. The result goes to the temp watch directory under name; a write error is only
        // logged.
        if (bitmap == null) {
            return;
        }
        Bitmap picBitmap = ((Bitmap) bitmap).copy(Bitmap.Config.RGB_565, true);
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[picBitmap.getByteCount()]);
        picBitmap.copyPixelsToBuffer(byteBuffer);
        byte[] bgr = byteBuffer.array();
        for (int i = 0; i < bgr.length; i += 2) {
            byte temp = bgr[i];
            bgr[i] = bgr[i + 1];
            bgr[i + 1] = temp;
        }
        try {
            LogUtil.logDebugWithTag(logTag, " buf大小: " + picBitmap.getByteCount());
            writeBytesToFile(bgr, WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + name);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showView(ImageView v) {
        v.setVisibility(View.VISIBLE);
    }

}
