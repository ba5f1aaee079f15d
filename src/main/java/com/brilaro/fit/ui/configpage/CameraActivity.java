/*
 * Runs a full-screen camera preview that a connected wearable device can use as a remote shutter.
 * Once the camera permission is granted, init() opens the back camera when the preview surface
 * appears and sizes the preview to the display. It also sends a fixed command to the device every
 * three seconds. A shutter request, from the on-screen button or from callback 122, captures a
 * JPEG that a background thread writes to public storage. SnapHandler then shows a thumbnail of
 * that file and restarts the preview on the main thread. The camera, the facing, the flash flag
 * and the last saved file are plain fields that these callbacks share.
 */
package com.brilaro.fit.ui.configpage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AvatarScanHelper;
import com.brilaro.fit.ui.widget.view.ResizeAbleSurfaceView;
import com.brilaro.fit.utils.CameraUtils;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered with HardSdk as a callback in onCreate and unregistered in onDestroy, so device
 * events reach onCallbackResult only while this screen exists.
 */
public class CameraActivity extends AppCompatActivity implements IHardSdkCallback {


    /**
     * Bound by ButterKnife in onCreate; configureCamera resizes this view to the preview's aspect
     * ratio.
     */
    @BindView(R.id.surfaceView)
    ResizeAbleSurfaceView surfaceView;
    /**
     * Null until surfaceCreated or switchCamera opens a camera, and set back to null when the
     * surface is destroyed or switchCamera fails to open one.
     */
    Camera camera;
    /**
     * Index passed to Camera.open; the scan loops leave it on the last camera whose facing
     * matches, and keep the previous value if none matches.
     */
    int cameraId = 0;
    @BindView(R.id.switchLight)
    ImageView switchLight;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;

    /**
     * Most recently saved photo, written by the background save thread and read by SnapHandler to
     * build the thumbnail.
     */
    File photoFile;

    /**
     * Message code sent only by savePhoto; SnapHandler loads a thumbnail only for this code but
     * restarts the preview for any message.
     */
    final int snapMessageWhat = 233;

    /**
     * Toggled by switchCamera and read by configureCamera to choose the JPEG rotation, 270 for
     * front and 90 for back.
     */
    int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Holds the periodic device-command subscription started in init() so onDestroy can stop it.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();


    /**
     * Applies a freshly defaulted Configuration on every call, so settings such as font scale
     * revert to their defaults for every resource this activity loads.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * Created during field initialisation on the main thread, so its messages run on the main
     * looper even when posted from the save thread.
     */
    SnapHandler snapHandler = new SnapHandler();

    /**
     * Moves post-capture work back to the UI thread, because views may only be touched there and
     * the preview has stopped after takePicture.
     */
    class SnapHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            try {
                if (msg.what == snapMessageWhat) {

                    if (photoFile != null) {
                        Bitmap bitmap = decodeSampledBitmap(Uri.fromFile(photoFile));
                        photo.setImageBitmap(bitmap);
                    }

                }
                // Reattaches the holder and restarts the preview; if camera was released in the
                // meantime, the resulting exception is caught and only printed.
                camera.setPreviewDisplay(surfaceView.getHolder());

                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Tracks the state the light button last set; surfaceCreated resets it to false after forcing
     * the flash off.
     */
    boolean flashOn = false;

    /**
     * Decodes the image twice: the first pass reads only the bounds, and the second decodes pixels
     * at a reduced sample size so the thumbnail stays small in memory.
     */
    private Bitmap decodeSampledBitmap(Uri selectedImage)
            throws FileNotFoundException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only mode makes the first decodeStream return no bitmap and fill only outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream boundsStream = getContentResolver().openInputStream(selectedImage);
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            closeQuietly(boundsStream);
        }

        int height = options.outHeight;
        int width = options.outWidth;
        LogUtil.logDebugWithTag("path", height + "");
        // Averages the two ratios against 240 pixels: for 4000x3000, (12.5 + 16.67) / 2 truncates
        // to 14; anything under 240x240 gives 0, which is clamped to 1.
        int scale = (int) ((height / 240f + width / 240f) / 2f);
        if (scale <= 0) {
            scale = 1;
        }
        LogUtil.logDebugWithTag("path", scale + "");
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        InputStream pixelStream = getContentResolver().openInputStream(selectedImage);
        try {
            return BitmapFactory.decodeStream(pixelStream, null, options);
        } finally {
            closeQuietly(pixelStream);
        }

    }

    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private Camera.Size previewSize = null, pictureSize = null;

    /**
     * Permission results arrive asynchronously, so init() is called from the RxPermissions
     * callback rather than directly here.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(CameraActivity.this);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        //申请一个（或多个）权限，并提供权限回调结果
        new RxPermissions(this)
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(permission -> onCameraPermissionResult(permission));


        // Registration happens before the permission check, so device events are received even
        // when the camera permission is missing.
        HardSdk.getInstance().addHardSdkCallback(this);

        // The device is switched into camera mode by the permission callback once the camera
        // permission is granted, whether before this screen or later.
        if (Utils.lacksPermissions(getApplicationContext(), "android.permission.CAMERA")) {
            return;
        }


        LogUtil.logDebugWithTag("CameraActivity", " 相机授权了...");

    }

    /**
     * Called for the camera permission; the denial branch shows a toast and never calls init(),
     * leaving the preview blank.
     */
    private void onCameraPermissionResult(Permission permission) throws Exception {

        if (!permission.granted) {
            LogUtil.logDebugWithTag("CameraActivity", " 相机 授权失败...");
            Utils.showToast(getApplicationContext(), getString(R.string.authorError));

        } else {
            if (HardSdk.getInstance().isConnected()) {
                HardSdk.getInstance().setCameraMode(true);
            }
            init();
        }


    }


    /**
     * Runs on the thread started by savePictureAsync, so the shutter sound, file write and media
     * scan all happen off the UI thread.
     */
    private void savePhoto(byte[] data) {
        playShutterSound();
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        // Names the file by capture time, such as 20240105_031522.jpg under Pictures/<app name>.
        String fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance()) + ".jpg";

        photoFile = new File(file, fileName);
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(photoFile);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            Uri uri = Uri.fromFile(photoFile);
            //通知图库更新
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(scannerIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even when the write failed, so the preview always restarts; photoFile then points
        // to a file that may be empty.
        snapHandler.sendEmptyMessage(snapMessageWhat);
    }


    /**
     * The camera argument is not used; only the JPEG bytes go to the worker thread.
     */
    private void savePictureAsync(final byte[] data, final Camera camera) {
        new Thread(() -> savePhoto(data)).start();
    }


    /**
     * Changes parameters only when the camera reports supported flash modes that include OFF and
     * is not already off; a null camera or parameters object makes it do nothing.
     */
    public static void turnFlashOff(final Camera camera) {
        if (null == camera) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        if (null == parameters) {
            return;
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        if (null == flashModes) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
                && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /**
     * Uses torch mode, a steady light, rather than a capture flash, and applies it only when the
     * camera lists TORCH and is not already in it.
     */
    public static void turnTorchOn(final Camera camera) {
        if (null == camera) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();

        if (null == parameters) {
            return;
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        if (null == flashModes) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode()) &&
                flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }


    /**
     * Must run after ButterKnife.bind, because it adds the surface callback that opens and
     * releases the camera along with the surface.
     */
    private void init() {
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Picks the last camera whose facing matches cameraFacing, so the preview
                // reopens on the facing last chosen.
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int cameraNum = Camera.getNumberOfCameras();
                for (int i = 0; i < cameraNum; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == cameraFacing) {
                        cameraId = i;
                    }
                }
                try {
                    camera = Camera.open(cameraId);
                    // Forces the flash off on each new open so the light matches flashOn = false
                    // and the button's next press turns the torch on.
                    turnFlashOff(camera);
                    flashOn = false;
                    configureCamera(0, 0);


                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Reapplies sizes on every surface change; configureCamera takes its sizes from
                // the display, not from these width and height values.
                configureCamera(width, height);

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releasing here frees the camera when the surface goes away, and the null lets
                // takePhoto and configureCamera-based paths see there is no camera.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        });

        // Periodically send a command to the device while the camera is open
        compositeDisposable.add(Flowable.interval(2, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> sendDataRequest(count)));

    }

    /**
     * Runs on the main thread each time the interval emits, starting 2 seconds after init() and
     * then every 3 seconds; the tick count is ignored.
     */
    private static void sendDataRequest(Long count) throws Exception {
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("02", "0500" + "00000000" + "00000000" + "00000000"));
    }


    /**
     * Returns quietly when no camera is open; takePicture exceptions are caught so a failed
     * capture does not crash the screen.
     */
    private void takePhoto() {
        if (null == camera) return;
        try {

            // Only the JPEG callback is supplied, so the data passed to savePictureAsync is the
            // compressed image.
            camera.takePicture(null, null, (data, camera) -> savePictureAsync(data, camera));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the picture size, preview size and orientation, then resizes the preview view and
     * bottom bar to match.
     */
    public void configureCamera(int surfaceWidth, int surfaceHeight) {

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so width and heigth are the full physical screen
        // size.
        defaultDisplay.getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int heigth = displayMetrics.heightPixels;

        if (Utils.lacksPermissions(getApplicationContext(), "android.permission.CAMERA")) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();

            float displayRatio = displayMetrics.widthPixels * 1.0f / displayMetrics.heightPixels;

            LogUtil.logDebugWithTag("CameraActivity", "width displayRatio " + width + " heigth: " + heigth + " curRatio: " + displayRatio);

            // Picture size and JPEG quality 100 are set on the same Parameters object, which takes
            // effect only when setParameters runs at the end.
            Camera.Size photoSize = CameraUtils.findBestPictureResolution(camera, getApplicationContext());

            LogUtil.logDebugWithTag("CameraActivity", " 实际拍照尺寸 w: " + photoSize.width + " h: " + photoSize.height);

            parameters.setJpegQuality(100);
            parameters.setPictureSize(photoSize.width, photoSize.height);
            Camera.Size previewSize2 = CameraUtils.getBestPreviewSize(camera, width, heigth);

            // Swaps width and height because the preview is shown rotated by 90 degrees, so the
            // sensor's long side runs down the screen.
            float realH = previewSize2.width;
            float realW = previewSize2.height;

            // Scales the rotated preview up to fill the screen width: a 1280x720 preview on a
            // 1080-wide screen gives realW 1080 and realH 1280 * 1080 / 720 = 1920.
            if (realW < width) {

                realH = realH * width / realW;
                realW = width;


            }


            // Used only in the log lines; with realW equal to width, it equals realH.
            int realWidth = (int) (width * realH / realW);

            WriteStreamAppend.writeKeyedLog("CameraActivity", " 预览最佳尺寸w：" + realW + " h: " + realH + " 屏幕尺寸width：" + width + " height: " + heigth + "　调整后高度：" + realWidth);

            LogUtil.logDebugWithTag("CameraActivity", " 预览最佳尺寸w：" + realW + " h: " + realH + " 屏幕尺寸width：" + width + " height: " + heigth + "　调整后高度：" + realWidth);


            surfaceView.resize((int) realW, (int) realH);


            parameters.setPreviewSize(previewSize2.width, previewSize2.height);
            // Space left below the preview, for example 2340 - 1920 = 420 pixels on a 2340-high
            // screen.
            float height = heigth - realH;
            LogUtil.logDebugWithTag("CameraActivity", " height - preSize2.height: " + height + " rlBottomHeight:" + rlBottom.getHeight());
            // The bottom bar is only ever enlarged to fill the gap below the preview, never
            // shrunk.
            if (height > rlBottom.getHeight()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBottom.getLayoutParams();
                layoutParams.height = (int) height;
                rlBottom.setLayoutParams(layoutParams);
            }


            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only if supported; otherwise the camera keeps its
            // current focus mode.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // Rotation tags the saved JPEG for portrait; the front sensor is mounted the other
            // way, so it needs 270.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                parameters.setRotation(270);

            } else {
                parameters.setRotation(90);

            }
            // The on-screen preview is rotated 90 degrees for both facings.
            camera.setDisplayOrientation(90);
            camera.setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private MediaPlayer shutterPlayer;

    /**
     * Called from the save thread; the click is played only when the notification stream volume is
     * above zero.
     */
    public void playShutterSound() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (audio == null) {
            return;
        }
        if (audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
            return;
        }

        // The player is created once and reused; create returns null when the sound cannot be
        // loaded, hence the second check.
        if (shutterPlayer == null) {
            shutterPlayer = MediaPlayer.create(CameraActivity.this,
                    Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
        }
        if (shutterPlayer != null) {
            shutterPlayer.start();
        }
    }


    /**
     * Switches immediately without waiting for the surface; surfaceCreated is not involved, so
     * flashOn is left as it was.
     */
    public void switchCamera() {
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }


        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraNum = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNum; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacing) {
                cameraId = i;
            }
        }


        // The old camera must be released before opening another, since a camera can be held by
        // only one Camera object at a time.
        if (null != camera) {
            camera.stopPreview();
            camera.release();
        }

        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            e.printStackTrace();
            return;
        }


        // Reapplies sizes and rotation for the new facing before the preview starts.
        configureCamera(surfaceView.getWidth(), surfaceView.getHeight());

        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        LogUtil.logDebugWithTag("CameraActivity", " requestCode:" + requestCode + " resultCode: " + resultCode);
        // Request code 2 comes from the photo button's document picker; a cancelled pick returns
        // null data and is ignored.
        if (null != data && requestCode == 2) {

            Uri uri = data.getData();


            LogUtil.logDebugWithTag("CameraActivity", "uri.toString() " + uri.toString());

            AvatarScanHelper avatarScanHelper = new AvatarScanHelper(CameraActivity.this, uri.toString());
            avatarScanHelper.show();


        }

    }

    /**
     * Releases the camera if still open, takes the device out of camera mode, stops the periodic
     * command and unregisters the callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != camera) {
            camera.release();
        }
        if (shutterPlayer != null) {
            shutterPlayer.release();
            shutterPlayer = null;
        }

        if (HardSdk.getInstance().isConnected()) {
            HardSdk.getInstance().setCameraMode(false);
        }


        // clear() disposes the interval so no more commands are sent after this screen closes.
        compositeDisposable.clear();
        HardSdk.getInstance().removeHardSdkCallback(this);

    }

    /**
     * Device command 122 triggers the same capture as the shutter button, and 124 closes this
     * screen.
     */
    @Override
    public void onCallbackResult(int cmd, boolean result, Object o) {

        switch (cmd) {
            case 122://拍照

                takePhoto();

                break;


            case 124://结束拍照

                finish();

                break;
        }
    }

    @Override
    public void onStepChanged(int step, float distance, int calory, boolean flag) {


    }

    @Override
    public void onHeartRateChanged(int hrValue, int status) {
    }

    @Override
    public void onBloodPressure(int ss, int sz) {

    }

    @Override
    public void onSleepChanged(int deep, int shallow, int wake, int[] deeps, int[] shallows, int[] wakes) {

    }

    @Override
    public void onBloodPressureChanged(int hightValue, int lowValue, int state) {
    }

    /**
     * Single click handler for all bound buttons; the view ID selects the action.
     */
    @OnClick({R.id.snap, R.id.switchLight, R.id.switch_btn, R.id.photo, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.snap:
                takePhoto();
                break;
            case R.id.photo:

                Intent intent;
                intent = new Intent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                startActivityForResult(intent, 2);
                break;
            case R.id.switchLight:
                // Calls the static helpers, which do nothing without a camera, so the icon and
                // flashOn still toggle when no camera is open.
                if (!flashOn) {
                    turnTorchOn(camera);
                    switchLight.setImageResource(R.mipmap.shanguang);
                } else {
                    turnFlashOff(camera);
                    switchLight.setImageResource(R.mipmap.bushanguang);
                }
                flashOn = !flashOn;
                break;
            case R.id.switch_btn:
                switchCamera();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }
}
