/*
 * Lets the user build a custom watch face: a cropped photo as background, plus two data elements
 * in one of nine colors at one of five positions, previewed here and then sent to the device. The
 * flag-411 reply fills in the screen size, the data prefix and the current codes. Each later
 * element, color or position choice goes back as a 7d command built from those codes. A chosen
 * image is saved as byte-swapped RGB_565 raw data in the temp watch folder and sent through
 * HardSdk when the start view is tapped. Callback flags set transferring and customImageReady,
 * which hide editing during a transfer and guard back navigation.
 */
package com.brilaro.fit.ui.configpage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.Log;
import android.view.Gravity;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilaro.fit.R;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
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
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.ImageLoaderUtils;
import com.brilaro.fit.utils.ImageUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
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

public class CustomWatchActivity extends AppCompatActivity {

    private String logTag = CustomWatchActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.selectPhoto)
    TextView selectPhoto;
    @BindView(R.id.txtTips)
    TextView txtTips;
    @BindView(R.id.llElement)
    LinearLayout llElement;
    @BindView(R.id.llElementLayout)
    LinearLayout llElementLayout;


    /**
     * txtElem1 shows element A and txtElem3 shows element B in the preview. updateElementTexts
     * only recolors txtElem2 and never sets its text or visibility.
     */
    @BindView(R.id.txtElem1)
    TextView txtElem1;
    @BindView(R.id.txtElem2)
    TextView txtElem2;
    @BindView(R.id.txtElem3)
    TextView txtElem3;

    AppArgs appArgs;
    /**
     * Request code for a picked image. onActivityResult passes its data Uri on to startCrop,
     * turning it into a file Uri below API 24.
     */
    private static final int REQUEST_IMAGE=2;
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


    @BindView(R.id.ivEye1)
    ImageView ivEye1;
    @BindView(R.id.ivDate1)
    ImageView ivDate1;
    @BindView(R.id.ivWeek1)
    ImageView ivWeek1;
    @BindView(R.id.ivStep1)
    ImageView ivStep1;
    @BindView(R.id.ivHr1)
    ImageView ivHr1;
    @BindView(R.id.ivCalo1)
    ImageView ivCalo1;

    @BindView(R.id.ivEye2)
    ImageView ivEye2;
    @BindView(R.id.ivDate2)
    ImageView ivDate2;
    @BindView(R.id.ivWeek2)
    ImageView ivWeek2;
    @BindView(R.id.ivStep2)
    ImageView ivStep2;
    @BindView(R.id.ivHr2)
    ImageView ivHr2;
    @BindView(R.id.ivCalo2)
    ImageView ivCalo2;

    /**
     * Tapping this TextView starts the transfer (the listener is set in onCreate). The bar that
     * shows progress is the field progress.
     */
    @BindView(R.id.progressBar)
    TextView progressBar;
    /**
     * 表盘屏幕类型，0：圆形
     */
    int screenType = 0;
    /**
     * 预览高度(dp)
     */
    int layoutHeightDp = 200;

    private int lastSelection = -1;

    @BindView(R.id.rlSet)
    RelativeLayout rlSet;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.llTransProgress)
    LinearLayout llTransProgress;
    /**
     * Set when a transfer is started here or flag 114 arrives, and cleared on completion,
     * disconnect or cancel. While it is set, flag-110 progress is accepted, the toolbar icons and
     * back key do nothing, and the editing panels stay hidden.
     */
    boolean transferring = false;
    /**
     * Last progress value shown, reset to -1 before each transfer. Flag 111 treats anything below
     * 99 as a failed transfer, so a finish event with no progress at all counts as a failure.
     */
    int lastProgress = -1;
    WatchTransFinishDialog transFinishDialog;
    /**
     * Outcome passed to WatchTransFinishDialog. It is set true only on the success branch of flag
     * 111 and false on disconnect or a short transfer.
     */
    boolean transFinished;
    /**
     * Name of the raw file written by saveBitmapAsRaw and sent by sendCustomWatchFile. The same
     * name is used in the temp folder and, after a successful transfer, in the watch folder.
     */
    String customFileName = "back8810.bin";
    /**
     * Set by startCrop to its output file. The PHOTO_REQUEST_TAKEPHOTO result branch feeds this
     * file back into startCrop, and a null value there reaches getFileUri, which throws.
     */
    private File takePhotoFile;

    /**
     * Single listener for device events, dispatched on the integer flag: 19 disconnect, 110
     * progress, 111 transfer end, 114 transfer start, 411 screen and face configuration, 410 a
     * long toast. It touches bound views directly, so it must be removed in onDestroy.
     */
    SimpleIHardSdkCallback hardSdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int flag, boolean result, Object obj) {
            LogUtil.logDebugWithTag(logTag, " flag: " + flag + " obj:" + obj
                            + " watchId: " + WatchCenterUtil.transterWatchId + " WatchCenterUtil.fileNum : " + WatchCenterUtil.fileNum
                            + " progress: " + WatchCenterUtil.progress
            );
            // On disconnect, drops the ready flag so leaving no longer prompts. Only if a transfer
            // was running does it show the finish dialog, with transFinished already false, so it
            // reports a failure.
            if (flag == 19) {//设备断开
                customImageReady = false;
                Utils.showToast(getApplicationContext(), getString(R.string.device_disconnected));
                transFinished = false;
                if (transferring) {
                    showTransFinishDialog();
                    transferring = false;
                }
                refreshUi();
            } else if (flag == 111) {//传输完成
                // Only completions that follow sendCustomWatchFile, which sets transterWatchId to
                // 10000, are handled. After success the id goes back to -1, so a repeated flag 111
                // is ignored.
                if (WatchCenterUtil.transterWatchId >= 10000) {
                    customImageReady = false;
                    progress.setProgress(100);
                    if (disposable != null && !disposable.isDisposed())
                        disposable.dispose();
                    // Example: a lastProgress of 98, or the initial -1, takes this branch. It only
                    // restores the editing UI: no dialog and no file copies.
                    if (lastProgress < 99) {//进度小于99视为传输失败
                        transFinished = false;
                        transferring = false;
                        updateTransferUi();
                    } else {
                        transferring = false;
                        transFinished = true;
                        // This is a reference comparison. When the send fell back to customOneFile
                        // there is nothing to copy; otherwise the cropped source image is copied
                        // over customOneFile so that onCreate can preview it next time.
                        if (selectedFile != customOneFile) {
                            LogUtil.logDebugWithTag(logTag, " 路径：" +
                                    selectedFile.getAbsolutePath());
                            FileUtil.customBufferStreamCopy(selectedFile, customOneFile);
                        }
                        // The raw file is copied from the temp folder to the watch folder only
                        // here, so the watch folder copy changes only after a transfer passes the
                        // 99 check.
                        String srcFileName = WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + customFileName;
                        String destFileName = WatchCenterUtil.getCustomWatchFilePath(getApplicationContext()) + "/" + customFileName;
                        FileUtil.copyFile(srcFileName, destFileName);
                        showTransFinishDialog();
                        updateTransferUi();
                        // The id is reset before deleteOldFile so a late duplicate flag 111 cannot
                        // repeat the copies. deleteOldFile then removes the crop output, or below
                        // API 30 the selected file unless it is customOneFile.
                        WatchCenterUtil.transterWatchId = -1;
                        deleteOldFile();
                    }

                }
            } else if (flag == 110) {//传输进度
                // Progress that arrives outside a transfer started here, or announced by flag 114,
                // is ignored.
                if (!transferring) return;
                // obj must be an Integer here. The value is also stored in the shared
                // WatchCenterUtil.progress, which the log line above prints.
                WatchCenterUtil.progress = (int) obj;
                // Repeated values are skipped, so the bar and the log update once per distinct
                // value.
                if (lastProgress != WatchCenterUtil.progress) {
                    LogUtil.logDebugWithTag(logTag, " progress: " + WatchCenterUtil.progress
                                    + " 线程：" + Thread.currentThread().getName()
                    );
                    lastProgress = WatchCenterUtil.progress;
                    progress.setProgress(lastProgress);
                }

            } else if (flag == 114) {//开始传输
                // A start announced by the device also enters transfer mode and hides the editing
                // controls.
                transferring = true;
                updateTransferUi();
            } else if (flag == 411) {//检查设备屏幕分辨率及UI
                String dataStr = (String) obj;

                // dataStr is read as fixed hex fields. Chars 0-8 are the prefix, kept as-is for
                // sendColorConfig. Chars 8-12 are the width and 12-16 the height, each passed
                // through reverseHexBytes before hexToInt. Element A, element B, color and
                // position then take two chars each, starting at 16, 18, 20 and 22. A reply
                // shorter than 24 chars makes substring throw, and chars after 24 are ignored.
                dataPrefix = dataStr.substring(0, 8);
                deviceWidth = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(dataStr.substring(8, 12)));
                deviceHeight = DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(dataStr.substring(12, 16)));

                int eleA = DigitalTrans.hexToInt(dataStr.substring(16, 18));
                int eleB = DigitalTrans.hexToInt(dataStr.substring(18, 20));
                int color = DigitalTrans.hexToInt(dataStr.substring(20, 22));
                int position = DigitalTrans.hexToInt(dataStr.substring(22, 24));

                // applyWatchConfig turns the device codes into UI indexes and holds back the 7d
                // echo while doing so. The preview is resized afterwards to fit the new width and
                // height.
                applyWatchConfig(eleA, eleB, color, position);

                updatePreviewLayout();
                // Stored so the next onCreate starts with this size before the device answers
                // again.
                AppArgs.getInstance(getApplicationContext()).setDeviceHeight(deviceHeight);
                AppArgs.getInstance(getApplicationContext()).setDeviceWidth(deviceWidth);
                Log.d(logTag, " width: " + deviceWidth + " height: " +
                        "" + deviceHeight
                );
            } else if (flag == 410) {
                Utils.showLongToast(getApplicationContext(), getString(R.string.setWatchFailedByLow));
            }
        }
    };
    /**
     * Crop output Uri from startCrop. The PHOTO_REQUEST_CUT result reads the image from it, and on
     * API 30+ deleteOldFile deletes through it and then clears it.
     */
    Uri outputUri;
    /**
     * Copy of the last image sent successfully, kept under a fixed name in the external cache dir.
     * It is previewed on start and used as the fallback selectedFile when the start view is
     * tapped.
     */
    File customOneFile;
    /**
     * True once a new image has been saved as raw data; cleared by flag 19 and by flag 111. While
     * true, the toolbar back icon and the back key ask before leaving.
     */
    boolean customImageReady = false;

    /**
     * Crop engine for PictureSelector. It launches UCrop locked to the device aspect ratio, and
     * the cropped file's path comes back as LocalMedia.getCutPath in the picker callbacks.
     */
    private class CropImageFile implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri,
                                ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(true);
            options.setShowCropGrid(true);
            options.setShowCropFrame(false);
            options.setFreeStyleCropEnabled(false);
            // The ratio is 1 : h/w, with deviceHeight cast to float before dividing. A 240x280
            // device gives 1 : 1.1667 and a 240x240 device a square frame. The size is read at
            // crop time, so it follows the latest flag-411 reply.
            options.withAspectRatio(1, (float) deviceHeight / deviceWidth);
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            options.isDarkStatusBarBlack(true);
            options.setStatusBarColor(Color.WHITE);
            options.setCircleDimmedLayer(false);
            uCrop.withOptions(options);
            // Caps the crop at twice the device size, e.g. 480x560 for 240x280. The result is
            // scaled to the exact device size later by ImageUtil.scaleBitmap.
            uCrop.withMaxResultSize(deviceWidth * 2, deviceHeight * 2);
            // Image loading inside the crop screen goes through Glide. Url strings load as a fixed
            // 180x180 image; Uris load as a bitmap sized to the limits UCrop passes in.
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(@NonNull Context context, @NonNull Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    Glide.with(context).asBitmap()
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
                                    // A cleared load is reported to UCrop as a null bitmap.
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }
                            });
                }
            });
            // Started on the picker fragment, so the crop result returns to PictureSelector with
            // the requestCode it passed in.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }

    }


    /**
     * The order of steps matters. The stored device size is read before any layout math. Views are
     * bound before the listeners and callback can touch them. The callback is registered before
     * the 7c command goes out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // The "screentype" extra selects the preview shape in setPreviewImage: 0, the default, is
        // a circle and any other value a rounded rectangle.
        screenType = getIntent().getIntExtra("screentype", 0);

        appArgs = AppArgs.getInstance(getApplicationContext());
        deviceHeight = appArgs.getDeviceHeight();
        deviceWidth = appArgs.getDeviceWidth();
        setContentView(R.layout.activity_customwatch);
        ButterKnife.bind(this);
        RxPermissions rxPermissions;
        rxPermissions = new RxPermissions(this);
        // Both permissions are requested up front and the result is not acted on here. The camera
        // option checks Utils.lacksPermissions itself before opening.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> {
                });
        // Fixed name inside getExternalCacheDir(), so the saved image is found again on the next
        // visit to this screen.
        customOneFile = new File(getExternalCacheDir(), "customOneWatch.jpg");
        HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);
        HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("7c", "0000000000000000000000000000"));

        // The right icon opens the photo source popup; it does nothing while a transfer runs.
        toolbar.setOnRightIconClickEvent(v -> {
            if (transferring) {
                return;
            }
            showHeadSelectPopup();
        });
        // The left icon finishes at once, unless an image is ready, in which case the exit dialog
        // asks first.
        toolbar.setOnLeftIconClickEvent(v -> {
            if (transferring) return;
            if (customImageReady) {
                showExitDialog();
            } else {
                finish();
            }
        });
        updatePreviewLayout();
        // A failed decode returns null and falls through to the placeholder in setPreviewImage. A
        // read error leaves ivPic as it was.
        if (customOneFile.exists()) {

            try (FileInputStream in = new FileInputStream(customOneFile.getAbsoluteFile())) {
                Bitmap image = BitmapFactory.decodeStream(in);

                setPreviewImage(image);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            setPreviewImage(null);
        }
        // Picks what to send: the current selection if its file still exists, otherwise
        // customOneFile. The file transferred is always the raw customFileName in the temp folder.
        // selectedFile only decides whether the send happens and what is copied over customOneFile
        // after success.
        progressBar.setOnClickListener(v -> {
            if (selectedFile == null || !selectedFile.exists()) {
                selectedFile = customOneFile;
            }
            if (selectedFile != null && selectedFile.exists()) {
                sendCustomWatchFile();
            }
        });
        // The initial arrow matches colorIndex's default of 0. Texts are styled with
        // updatingPreview set, so startup sends no 7d command.
        hideAllArrows();
        showArrow(ivArror1);
        updatingPreview = true;
        updateElementTexts(elementTypeA, elementTypeB, selectedColor);
        updatingPreview = false;
    }

    /**
     * Removes the temporary crop output. On API 30+ it deletes through outputUri and clears it.
     * Below that it deletes selectedFile unless it is customOneFile, which must survive as the
     * saved preview. It runs before each system crop, after a successful transfer and on destroy.
     */
    private void deleteOldFile() {
        if (Build.VERSION.SDK_INT >= 30) {
            if (outputUri != null) {
                try {
                    getContentResolver().delete(outputUri, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                outputUri = null;
            }
        } else {
            if (selectedFile != null && selectedFile.exists()) {
                if (selectedFile != customOneFile) {
                    try {
                        selectedFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Shows the unscaled bitmap as the preview, then writes a copy scaled to deviceWidth x
     * deviceHeight as raw data and marks it ready. A null bitmap, such as from an unreadable crop
     * file, changes nothing.
     */
    private void setBackgroundBitmap(Bitmap image) {
        if (image == null) return;

        setPreviewImage(image);
        image = ImageUtil.scaleBitmap(image, deviceWidth, deviceHeight);
        customFileName = "back8810.bin";
        saveBitmapAsRaw(image, "back8810.bin");
        customImageReady = true;

    }


    File selectedFile;
    /**
     * The quoted 'IMG' is literal text, followed by an underscore, an 8-digit date, an underscore,
     * a 6-digit time and .jpg. Two calls within the same second produce the same name.
     */
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String time = simpleDataFormat.format(date);
        String imageFileName = time + ".jpg";
        return imageFileName;
    }

    /**
     * API 24+ needs a content Uri from FileProvider under this app's authority; older releases
     * take a plain file Uri. A null context or file reaches throw null, which raises
     * NullPointerException.
     */
    private Uri getFileUri(Context context, File file) {
        if (context != null && file != null) {
            return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context.getApplicationContext(), "com.brilaro.fit.fileProvider", file) : Uri.fromFile(file);
        } else {
            throw null;
        }
    }

    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_CUT = 3;
    private HeadSelectPopupWindow headSelectPopupWindow;

    /**
     * A new popup is built on each call and kept in headSelectPopupWindow, so both the handlers
     * and onActivityResult can dismiss it.
     */
    private void showHeadSelectPopup() {
        headSelectPopupWindow = new HeadSelectPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.takephoto:
                        // Without camera permission the popup stays open and only a toast is
                        // shown.
                        if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
                            Utils.showToast(getApplicationContext(), getString(R.string.cameraNoAuthor));

                        } else {
                            if(headSelectPopupWindow!=null) headSelectPopupWindow.dismiss();
                            takePhoto();
                        }

                        break;
                    case R.id.selectfromAlbum:
                        if(headSelectPopupWindow!=null) headSelectPopupWindow.dismiss();
                        openGalleryPicker();

                        break;
                }
            }
        });
        headSelectPopupWindow.show();
    }

    /**
     * Single-image gallery pick, cropped through CropImageFile. isDirectReturnSingle returns as
     * soon as one image has been chosen and cropped.
     */
    private void openGalleryPicker() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(new CropImageFile())
                .setMaxSelectNum(1)
                .isGif(false)
                .isPreviewImage(false)
                .isMaxSelectEnabledMask(false)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null) {
                            // Only the first entry is read. Its crop path becomes selectedFile,
                            // which deleteOldFile may later delete below API 30.
                            selectedFile = new File(result.get(0).getCutPath());
                            Bitmap image = BitmapFactory.decodeFile(result.get(0).getCutPath());
                            setBackgroundBitmap(image);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Maps the tapped position icon to two numbers: gravityIndex for applyPosition and the
     * preview, and positionCode for the device. E.g. ivTop1 gives gravityIndex 0 (top right) and
     * positionCode 2. applyWatchConfig holds the inverse table, so both must change together.
     */
    @OnClick({R.id.ivTop1, R.id.ivTop2, R.id.ivTop3, R.id.ivTop4, R.id.ivTop5})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTop1:
                gravityIndex = 0;
                positionCode = 2;
                break;
            case R.id.ivTop2:
                positionCode = 0;
                gravityIndex = 1;

                break;
            case R.id.ivTop3:
                positionCode = 4;
                gravityIndex = 2;
                break;
            case R.id.ivTop4:
                positionCode = 3;
                gravityIndex = 3;

                break;
            case R.id.ivTop5:
                positionCode = 1;
                gravityIndex = 4;

                break;
        }
        // updateElementTexts also sends the 7d command, so each tap pushes the new position to the
        // device.
        applyPosition(gravityIndex);
        updateElementTexts(elementTypeA, elementTypeB, selectedColor);
    }

    /**
     * Preview colors indexed by colorIndex, in the same order as rlColor1..9 and arrowIds.
     * applyWatchConfig takes selectedColor from this table.
     */
    int[] colorValues = new int[]{
            0xfffefefe,
            0xfffe5656,
            0xfff87338,
            0xffffe500,
            0xff10e834,
            0xff16f6d0,
            0xff3492ff,
            0xffba53fc,
            0xff0c0c0c
    };
    /**
     * Selection arrows in colorIndex order. applyWatchConfig uses them to show the arrow for a
     * color read from the device.
     */
    int[] arrowIds = new int[]{
            R.id.ivArror1,
            R.id.ivArror2,
            R.id.ivArror3,
            R.id.ivArror4,
            R.id.ivArror5,
            R.id.ivArror6,
            R.id.ivArror7,
            R.id.ivArror8,
            R.id.ivArror9
    };

    //第二个元素的选择的最高层图标id
    int[] secondElementIds = new int[]{
            R.id.ivEye2,
            R.id.ivDate2,
            R.id.ivWeek2,
            R.id.ivStep2,
            R.id.ivHr2,
            R.id.ivCalo2,
    };
    //第一个元素选择的最高层图标id
    int[] firstElementIds = new int[]{
            R.id.ivEye1,
            R.id.ivDate1,
            R.id.ivWeek1,
            R.id.ivStep1,
            R.id.ivHr1,
            R.id.ivCalo1,
    };
    /**
     * 0：显示眼睛 1：年月日 2：显示星期 3：00000 4：000 5:0000
     */
    int elementTypeA = 2;
    /**
     * Element B preview type, on the same 0-5 scale as elementTypeA; it also indexes
     * secondElementIds.
     */
    int elementTypeB = 3;
    /**
     * Tint for the preview texts and icons. It is always set together with colorIndex and
     * colorCode.
     */
    int selectedColor = 0xFFFFFFFF;
    /**
     * Index used by applyPosition: 0 top right, 1 top left, 2 center, 3 bottom right, 4 bottom
     * left.
     */
    int gravityIndex = 2; //0-右上角
    /**
     * Index into colorValues and arrowIds, 0-8.
     */
    int colorIndex = 0;
    /**
     * A、B
     * 0：显示眼睛
     * 1：心率
     * 2：步数
     * 3：年月日
     * 4：星期
     * 5：卡路里
     */
    int elementAPos = 3;
    /**
     * Device code for element B, on the same scale as elementAPos; sendColorConfig sends it.
     */
    int elementBPos = 2;
    /**
     * Device color code sent in the 7d command. Its order differs from colorIndex, e.g. colorIndex
     * 8 is code 1.
     */
    int colorCode = 0;
    /**
     * 0：左上角显示 1：左下角显示 2：右上角显示 3：右下角显示 4：中心显示
     */
    int positionCode = 4;
    /**
     * Leading 8 hex chars of the flag-411 reply, empty until that reply arrives. While it is
     * empty, sendColorConfig sends nothing.
     */
    String dataPrefix = "";
    /**
     * Device screen size in pixels, filled from AppArgs in onCreate and from flag 411. It sets the
     * crop ratio, the raw image size and the preview width. updatePreviewLayout divides by
     * deviceHeight, so it must not be zero.
     */
    int deviceWidth = 240;
    int deviceHeight = 240;
    /**
     * While true, updateElementTexts only restyles the preview and sends no 7d command. It is set
     * around calls that mirror state the device already has.
     */
    boolean updatingPreview = false;


    /**
     * Resets all five icons, then highlights the one for pos and sets the element panel gravity. A
     * value outside 0-4 leaves every icon unselected and the gravity unchanged.
     */
    private void applyPosition(int pos) {
        resetTopIcons();
        switch (pos) {
            case 0:
                llElement.setGravity(Gravity.TOP | Gravity.RIGHT);
                ivTop1.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop1.setImageResource(R.drawable.watch_righttop_s);
                break;
            case 1:
                ivTop2.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop2.setImageResource(R.drawable.ic_watch_topleft_s);
                llElement.setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case 2:
                llElement.setGravity(Gravity.CENTER);
                ivTop3.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop3.setImageResource(R.drawable.ic_watch_center_s);
                break;
            case 3:
                llElement.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                ivTop4.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop4.setImageResource(R.drawable.ic_watch_bright_s);

                break;
            case 4:
                llElement.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                ivTop5.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop5.setImageResource(R.drawable.ic_watch_bleft_s);

                break;
        }

    }

    /**
     * Each swatch sets three linked values: colorIndex (preview table order), selectedColor, and
     * colorCode (device order). E.g. rlColor5 gives colorIndex 4 and code 6. All arrows are hidden
     * first so that only one shows.
     */
    @OnClick({R.id.rlColor1, R.id.rlColor2, R.id.rlColor3, R.id.rlColor4, R.id.rlColor5, R.id.rlColor6, R.id.rlColor7, R.id.rlColor8, R.id.rlColor9})
    public void onClick2(View v) {
        hideAllArrows();
        switch (v.getId()) {
            case R.id.rlColor1:
                showArrow(ivArror1);
                selectedColor = 0xfffefefe;
                colorIndex = 0;
                colorCode = 0;
                updateElementTexts(elementTypeA, elementTypeB, selectedColor);
                break;
            case R.id.rlColor2:
                colorIndex = 1;
                selectedColor = 0xfffe5656;
                colorCode = 3;
                showArrow(ivArror2);
                break;
            case R.id.rlColor3:
                colorCode = 2;
                colorIndex = 2;
                showArrow(ivArror3);
                selectedColor = 0xfff87338;
                break;
            case R.id.rlColor4:
                colorIndex = 3;
                colorCode = 4;
                selectedColor = 0xffffe500;
                showArrow(ivArror4);
                break;
            case R.id.rlColor5:
                colorIndex = 4;
                colorCode = 6;
                selectedColor = 0xff10e834;
                showArrow(ivArror5);
                break;
            case R.id.rlColor6:
                colorIndex = 5;
                colorCode = 7;
                selectedColor = 0xff16f6d0;
                showArrow(ivArror6);
                break;
            case R.id.rlColor7:
                colorIndex = 6;
                colorCode = 5;
                selectedColor = 0xff3492ff;
                showArrow(ivArror7);
                break;
            case R.id.rlColor8:
                colorIndex = 7;
                colorCode = 8;
                selectedColor = 0xffba53fc;
                showArrow(ivArror8);
                break;
            case R.id.rlColor9:
                colorIndex = 8;
                colorCode = 1;
                selectedColor = 0xff0c0c0c;
                showArrow(ivArror9);
                break;
        }

        // Restyles the preview with the new color and sends the 7d command.
        updateElementTexts(elementTypeA, elementTypeB, selectedColor);
    }

    /**
     * Element A choice. elementTypeA is the preview style (0 eye, 1 date, 2 week, 3 step, 4 heart
     * rate, 5 calories) and elementAPos is the device code on the other scale; e.g. ivStep1 is
     * type 3, code 2. Backgrounds are reset first so only the tapped icon is highlighted.
     */
    @OnClick({R.id.ivEye1, R.id.ivDate1, R.id.ivWeek1, R.id.ivStep1, R.id.ivHr1, R.id.ivCalo1})
    public void onClickEle1(View v) {
        resetElementOneBackgrounds();

        switch (v.getId()) {
            case R.id.ivEye1:
                elementTypeA = 0;
                elementAPos = 0;
                highlightElement((ImageView) v);
                break;
            case R.id.ivDate1:
                elementTypeA = 1;
                elementAPos = 3;


                highlightElement((ImageView) v);
                break;
            case R.id.ivWeek1:
                elementTypeA = 2;
                elementAPos = 4;

                highlightElement((ImageView) v);
                break;
            case R.id.ivStep1:
                elementTypeA = 3;
                elementAPos = 2;

                highlightElement((ImageView) v);
                break;
            case R.id.ivHr1:
                elementTypeA = 4;
                elementAPos = 1;

                highlightElement((ImageView) v);
                break;
            case R.id.ivCalo1:
                elementTypeA = 5;
                elementAPos = 5;

                highlightElement((ImageView) v);
                break;
        }
        updateElementTexts(elementTypeA, elementTypeB, selectedColor);
    }

    /**
     * Same scheme for element B, using elementTypeB, elementBPos and the second row of icons.
     */
    @OnClick({R.id.ivEye2, R.id.ivDate2, R.id.ivWeek2, R.id.ivStep2, R.id.ivHr2, R.id.ivCalo2})
    public void onClickEle2(View v) {

        resetElementTwoBackgrounds();
        switch (v.getId()) {
            case R.id.ivEye2:
                elementTypeB = 0;

                elementBPos = 0;

                highlightElement((ImageView) v);
                break;
            case R.id.ivDate2:
                elementBPos = 3;
                elementTypeB = 1;

                highlightElement((ImageView) v);
                break;
            case R.id.ivWeek2:
                elementBPos = 4;
                elementTypeB = 2;

                highlightElement((ImageView) v);
                break;
            case R.id.ivStep2:
                elementBPos = 2;
                elementTypeB = 3;

                highlightElement((ImageView) v);
                break;
            case R.id.ivHr2:
                elementBPos = 1;

                elementTypeB = 4;

                highlightElement((ImageView) v);
                break;
            case R.id.ivCalo2:
                elementBPos = 5;
                elementTypeB = 5;

                highlightElement((ImageView) v);
                break;
        }
        updateElementTexts(elementTypeA, elementTypeB, selectedColor);
    }

    /**
     * Gives all six element-A icons the unselected background; callers highlight one afterwards.
     */
    private void resetElementOneBackgrounds() {
        ivEye1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivDate1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivWeek1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivStep1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivHr1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivCalo1.setBackgroundResource(R.mipmap.watch_ele_uns);
    }

    private void resetElementTwoBackgrounds() {
        ivEye2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivDate2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivWeek2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivStep2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivHr2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivCalo2.setBackgroundResource(R.mipmap.watch_ele_uns);
    }

    private void highlightElement(ImageView v) {
        v.setBackgroundResource(R.mipmap.watch_ele_s);
    }

    /**
     * Recolors the three preview texts, shows both element slots again (type 0 hides one) and
     * restyles them, then sends the configuration unless updatingPreview is set. The icon tint
     * comes from the selectedColor field, not the color argument, so that field must be set first.
     */
    private void updateElementTexts(int type1, int type2, int color) {
        txtElem1.setTextColor(color);
        txtElem2.setTextColor(color);
        txtElem3.setTextColor(color);
        // Needed because applyElementStyle makes a slot invisible for type 0. Without this reset
        // the slot would stay hidden after switching to another type.
        txtElem1.setVisibility(View.VISIBLE);
        txtElem3.setVisibility(View.VISIBLE);
        applyElementStyle(type1, txtElem1);
        applyElementStyle(type2, txtElem3);
        if (!updatingPreview) {
            sendColorConfig();
        }
    }

    private void applyElementStyle(int type, TextView tv) {
        // Clears any previous icon, so moving from a step element to a date element leaves no old
        // icon behind.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        Drawable d = null;
        switch (type) {
            case 0: //显示眼睛
                // Invisible rather than gone, so the slot keeps its space in the element panel.
                tv.setVisibility(View.INVISIBLE);

                break;
            case 1: //显示年月日
                tv.setText("00-00");

                break;
            case 2: //显示星期
                tv.setText("THED");

                break;
            case 3: //步数
                tv.setText("00000");
                d = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ele_step);
                // mutate gives this view its own drawable state, so the tint below does not spread
                // to other users of the same resource.
                d = d.mutate();

                break;
            case 4: //心率
                tv.setText("000");
                d = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ele_hr);
                d = d.mutate();

                break;
            case 5: //卡路里
                tv.setText("0000");
                d = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ele_calo);
                d = d.mutate();

                break;


        }
        if (d != null) {
            // A 3 dp gap separates the icon from the text.
            d.setTint(selectedColor);
            tv.setCompoundDrawablePadding(DensityUtils.dip2px(getApplicationContext(), 3f));

            tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

        }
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
     * Turns the flag-411 device codes into UI state and repaints every selector. Element codes map
     * 0→0, 1→4, 2→3, 3→1, 4→2, 5→5; position 0→1, 1→4, 2→0, 3→3, 4→2; color 0→0, 1→8, 2→2, 3→1,
     * 4→3, 5→6, 6→4, 7→5, 8→7. These are the inverses of the tap handlers. A code outside a table
     * leaves that UI value unchanged, but the raw code is still stored for sending.
     */
    private void applyWatchConfig(int eleA, int eleB, int color, int position) {
        colorCode = color;
        elementAPos = eleA;
        elementBPos = eleB;
        positionCode = position;
        switch (eleA) {
            case 0:
                elementTypeA = 0;
                break;
            case 1:
                elementTypeA = 4;
                break;
            case 2:
                elementTypeA = 3;

                break;
            case 3:
                elementTypeA = 1;

                break;
            case 4:
                elementTypeA = 2;

                break;
            case 5:
                elementTypeA = 5;
                break;
        }
        switch (eleB) {
            case 0:
                elementTypeB = 0;
                break;
            case 1:
                elementTypeB = 4;
                break;
            case 2:
                elementTypeB = 3;

                break;
            case 3:
                elementTypeB = 1;

                break;
            case 4:
                elementTypeB = 2;

                break;
            case 5:
                elementTypeB = 5;
                break;
        }
        switch (position) {
            case 0:
                gravityIndex = 1;
                break;
            case 1:
                gravityIndex = 4;

                break;
            case 2:
                gravityIndex = 0;

                break;
            case 3:
                gravityIndex = 3;

                break;
            case 4:
                gravityIndex = 2;

                break;
        }
        switch (color) {
            case 0:
                colorIndex = 0;
                break;
            case 1:
                colorIndex = 8;

                break;
            case 2:
                colorIndex = 2;

                break;
            case 3:
                colorIndex = 1;

                break;
            case 4:
                colorIndex = 3;

                break;
            case 5:
                colorIndex = 6;

                break;
            case 6:
                colorIndex = 4;

                break;
            case 7:
                colorIndex = 5;

                break;
            case 8:
                colorIndex = 7;

                break;
        }
        LogUtil.logDebugWithTag(logTag, " ela: " + eleA + " elb: " + eleB + " col: " + colorCode + " pos: " + positionCode
                        + " colorIndex: " + colorIndex + " position: " + gravityIndex
                        + " eletypeA: " + elementTypeA + " eleTypeB: " + elementTypeB
        );
        // Example: device color 5 maps to colorIndex 6, so selectedColor becomes colorValues[6].
        selectedColor = colorValues[colorIndex];
        // Holds back the 7d echo of the state that was just received.
        updatingPreview = true;
        updateElementTexts(elementTypeA, elementTypeB, selectedColor);
        updatingPreview = false;
        hideAllArrows();
        //重置背景
        resetElementOneBackgrounds();
        resetElementTwoBackgrounds();
        // firstElementIds and secondElementIds are ordered by element type (eye, date, week, step,
        // heart rate, calories), so the type indexes them directly.
        highlightElement(findViewById(firstElementIds[elementTypeA]));

        highlightElement(findViewById(secondElementIds[elementTypeB]));


        showArrow(findViewById(arrowIds[colorIndex]));
        applyPosition(gravityIndex);
    }

    /**
     * Builds the payload: the stored 8-char prefix, then the element A, element B, color and
     * position codes (each through intToHex, in the order flag 411 reads them), then twelve '0'
     * chars. It passes this payload with 7d to appendChecksumViaUtils and sends the resulting
     * command.
     */
    private void sendColorConfig() {
        if (TextUtils.isEmpty(dataPrefix)) return;
        String pre1 = DigitalTrans.intToHex(elementAPos);
        String pre2 = DigitalTrans.intToHex(elementBPos);
        String pre3 = DigitalTrans.intToHex(colorCode);
        String pre4 = DigitalTrans.intToHex(positionCode);
        String dataValue = dataPrefix + pre1 + pre2 + pre3 + pre4 + "000000000000";
        String wfConfigCmd = DigitalTrans.appendChecksumViaUtils("7d", dataValue);
        HardSdk.getInstance().sendCommand(wfConfigCmd);
    }

    public void showArrow(ImageView iv1) {
        iv1.setVisibility(View.VISIBLE);
    }

    void resetTopIcons() {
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
     * The shape follows screenType: 0 crops to a circle and any other value uses 10 dp rounded
     * corners. A null image shows the black_tou placeholder in the same shape.
     */
    void setPreviewImage(Bitmap image) {
        if (screenType == 0) {
            if (image != null) {
                Glide.with(this).load(image).fitCenter().apply(RequestOptions.circleCropTransform()).
                        into(ivPic);
            } else {
                Glide.with(this).load(R.drawable.black_tou).fitCenter().apply(RequestOptions.circleCropTransform()).
                        into(ivPic);
            }
        } else {
            if (image != null) {
                Glide.with(this).load(image).fitCenter().apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(10f)))).into(ivPic);
            } else {
                Glide.with(this).load(R.drawable.black_tou).fitCenter().apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(10f)))).
                        into(ivPic);
            }
        }
    }

    /**
     * Switches between editing mode (settings, element rows, position icons and the right toolbar
     * icon) and transfer mode (only the progress row and the tip text), based on transferring.
     */
    void updateTransferUi() {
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

    Disposable disposable;

    /**
     * Refuses with a toast when no device is connected, on first run, or while SyncUtil reports
     * isDfuBusy. Otherwise it sends the raw customFileName from the temp folder, resets the bar,
     * claims the transfer for this screen by setting transterWatchId to 10000, and enters transfer
     * mode.
     */
    void sendCustomWatchFile() {
        if (!MyApplication.hasHardSdkDevice) {
            Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
            refreshUi();
            return;
        }
        // firstRunFlag and isDfuBusy both lead to the syncing toast.
        if (MyApplication.firstRunFlag || !MyApplication.hasHardSdkDevice || SyncUtil.getInstance(getApplicationContext()).isDfuBusy()) {
            if (!MyApplication.hasHardSdkDevice) {
                Utils.showToast(getApplicationContext(), getString(R.string.noconnected));

            } else {
                Utils.showToast(getApplicationContext(), getString(R.string.syncing));
            }
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(new File(WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + customFileName));
        // lastProgress goes back to -1, so flag 111 passes the 99 threshold only if fresh progress
        // arrives for this transfer.
        progress.setProgress(0);
        lastProgress = -1;
        WatchCenterUtil.transterWatchId = 10000;
        HardSdk.getInstance().transferWatchFiles(files);
        transferring = true;
        transFinished = false;
        updateTransferUi();
    }

    /**
     * Closes the finish dialog on destroy if it is showing.
     */
    private void dismissTransDialog() {
        if (transFinishDialog != null && transFinishDialog.isShowing()) {
            transFinishDialog.dismiss();
        }
    }

    void refreshUi() {
        updateTransferUi();
    }

    /**
     * Fixes the preview height at layoutHeightDp and derives the width from the device aspect. A
     * square screen gives 200 * 240 / 240 = 200 dp; 240x280 gives 200 * 240 / 280 = 171 dp after
     * integer division. The element panel gets the same params object, so it takes the image's
     * size and placement.
     */
    void updatePreviewLayout() {
        int txtWidth = layoutHeightDp * deviceWidth / deviceHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
        params.height = DensityUtils.dip2px(layoutHeightDp);
        params.width = DensityUtils.dip2px(txtWidth);
        ivPic.setLayoutParams(params);
        llElement.setLayoutParams(params);


    }


    /**
     * 停止传输
     */
    private void stopTransfer(DialogInterface dialog, int which) {
        // Cancels the transfer on the device, then returns the screen to editing mode.
        HardSdk.getInstance().cancelWatchTransfer();
        transferring = false;
        updateTransferUi();
    }

    /**
     * Confirms interrupting a transfer. The negative button calls stopTransfer; the positive
     * button only closes the dialog and the transfer continues.
     */
    @OnClick(2131296971)

    public void onViewClicked() {

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.transWatchInterupt));
        builder.setPositiveButton(getString(R.string.sure), (dialog, id2) -> {

        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> stopTransfer(dialog, id));

        builder.create().show();
    }

    /**
     * Camera capture using the same UCrop crop engine. The result is handled the same way as a
     * gallery pick.
     */
    private void takePhoto() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(new CropImageFile())
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null) {
                            selectedFile = new File(result.get(0).getCutPath());
                            Bitmap image = BitmapFactory.decodeFile(result.get(0).getCutPath());
                            setBackgroundBitmap(image);

                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * System crop path used by onActivityResult. It deletes the previous output, creates a new
     * timestamped JPEG target in the public Pictures folder, grants Uri permissions on API 24+,
     * and starts the crop with PHOTO_REQUEST_CUT.
     */
    private void startCrop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //删除旧图
        deleteOldFile();
        // The parent directory is created when missing, so the crop activity has a folder to write
        // the output into.
        selectedFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), createImageFileName());
        if (!selectedFile.getParentFile().exists()) {
            selectedFile.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // API 30+ gets the output Uri from ImageUtil.getUriForFile. On those releases
        // deleteOldFile later deletes through this Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android 11
            outputUri = ImageUtil.getUriForFile(getApplicationContext(), selectedFile);

        } else {
            outputUri = Uri.fromFile(selectedFile);
        }

        intent.setDataAndType(source, "image/*");
        intent.putExtra("output", outputUri); //输出图像文件的Uri(裁剪后)
        intent.putExtra("crop", "true"); //开启裁剪
        intent.putExtra("aspectX", deviceWidth); //裁剪的宽比例
        intent.putExtra("aspectY", deviceHeight); //裁剪的高比例
        // The output is 2.5 times the device size, so 240x280 requests 600x700. The (int) cast
        // truncates, so a width of 241 gives 602.
        intent.putExtra("outputX", (int) (deviceWidth * 2.5)); //裁剪的宽
        intent.putExtra("outputY", (int) (deviceHeight * 2.5)); //裁剪的高
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false); //不通过data返回图像
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //图像格式
        takePhotoFile = selectedFile;
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Handles three system-intent results. A picked image (REQUEST_IMAGE) or a camera photo
     * (PHOTO_REQUEST_TAKEPHOTO) goes into startCrop, and a finished crop (PHOTO_REQUEST_CUT)
     * becomes the new background. Any other code, or a non-OK result, only dismisses the popup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (headSelectPopupWindow != null)
            headSelectPopupWindow.dismiss();

        if (data != null && !"".equals(data) && requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        startCrop(uri);
                    } else {
                        startCrop(Uri.fromFile(new File(ImageUtil.getPath(getApplicationContext(), uri))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {

            // API 24+ needs a FileProvider Uri for the crop activity; older releases take a file
            // Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                startCrop(getFileUri(getApplicationContext(), takePhotoFile));
            } else {
                startCrop(Uri.fromFile(takePhotoFile));
            }

        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
            // Reads from outputUri rather than from data, because startCrop set return-data to
            // false.
            Uri resultUri = outputUri;
            try (InputStream in = getContentResolver().openInputStream(resultUri)) {
                Bitmap image = BitmapFactory.decodeStream(in);
                // An unreadable crop leaves the previous preview and customImageReady unchanged.
                if (image == null) {
                    return;
                }
                setPreviewImage(image);

                // Same steps as setBackgroundBitmap: preview the original, save a device-sized raw
                // copy, then mark it ready.
                image = ImageUtil.scaleBitmap(image, deviceWidth, deviceHeight);


                customFileName = "back8810.bin";
                saveBitmapAsRaw(image, "back8810.bin");
                customImageReady = true;


            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Cancels a running transfer and removes the crop output. It clears transterWatchId, so no
     * later flag 111 is treated as this screen's, and removes the callback so the shared HardSdk
     * no longer reaches these views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logDebugWithTag(logTag, " onDestroy......");
        if (transferring) {
            HardSdk.getInstance().cancelWatchTransfer();
        }
        deleteOldFile();
        WatchCenterUtil.transterWatchId = -1;
        HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        dismissTransDialog();
    }

    /**
     * The back key is swallowed during a transfer, and with a ready image it opens the exit dialog
     * instead of leaving. Other keys pass through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (transferring) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        } else if (customImageReady) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: confirm finishes the activity and
     * cancel stays.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.exitWatchTrans));
        builder.setPositiveButton(getString(R.string.sure), (dialog, id2) -> finish());
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {

        });
        builder.create().show();
    }


    private void showTransFinishDialog() {
        LogUtil.logDebugWithTag(logTag, " 设置：" + transFinished);
        // A dialog that is already showing is kept, so a disconnect right after a finish does not
        // stack a second one.
        if (transFinishDialog == null || !transFinishDialog.isShowing()) {

            transFinishDialog = new WatchTransFinishDialog(this, transFinished, () -> transFinishDialog.dismiss());
            transFinishDialog.show();
        }
    }


    /**
     * Replaces the file at fileName with bytes, copying through a 1024-byte buffer. It returns
     * true whenever no exception is thrown and does not use any activity state.
     */
    public static boolean writeBytesToFile(byte[] bytes, String fileName) throws IOException {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }            //如果文件存在则删除

        OutputStream output = new FileOutputStream(file);
        InputStream input = new ByteArrayInputStream(bytes);        //创建一个输入流（字节数组的bytes是要输入的内容）
        int length;
        byte[] buf = new byte[1024];
        while ((length = input.read(buf)) != -1) {           //循环读入直到读完，读到-1视为结束
            output.write(buf, 0, length);
        }
        input.close();
        output.close();
        return true;
    }


    /**
     * Converts the bitmap into the raw data sent to the watch: an RGB_565 copy, its pixel bytes
     * copied out, the two bytes of every pixel swapped, and the result written to the temp watch
     * folder. resource must be a Bitmap; null does nothing.
     */
    private void saveBitmapAsRaw(Object resource, String fileName) {
        if (resource == null) {
            return;
        }
        Bitmap squareBitmap = (Bitmap) resource;

        // 创建配置为 RGB_565 的内存资源
        Bitmap rgb565Bitmap = squareBitmap.copy(Bitmap.Config.RGB_565, true);
        // The buffer size equals getByteCount: 240 * 240 pixels * 2 bytes = 115200 bytes for a
        // 240x240 image.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[rgb565Bitmap.getByteCount()]);
        rgb565Bitmap.copyPixelsToBuffer(buffer);
        byte[] data = buffer.array();


        // 交换每个像素的高低字节
        for (int i = 0; i < data.length; i += 2) {
            // Example: bytes 0 and 1 trade places, then bytes 2 and 3, and so on. The loop steps
            // by 2 because each RGB_565 pixel takes exactly two bytes, which keeps data.length
            // even.
            byte temp = data[i];
            data[i] = data[i + 1];
            data[i + 1] = temp;
        }
        try {
            LogUtil.logDebugWithTag(logTag, " buf大小: " + rgb565Bitmap.getByteCount());
            // Written under the temp path that sendCustomWatchFile reads, so the next send uses
            // this image. Write errors are only printed.
            writeBytesToFile(data, WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

}
