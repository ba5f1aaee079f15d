/*
 * Builds a sleep summary screen and turns it into a shared image. onCreate loads the totals from
 * HomePersenter into the bound text views and grades the total. The user can then replace the
 * picture in ivHead with one from the album or the camera, which passes through the system crop
 * screen and is scaled into place, or can pick a preset background. Picture selection runs as a
 * chain of activity results keyed by request codes 2, 1 and 3, with tempPhotoFile and cropUri
 * carrying file locations between the steps. Sharing draws rlBackground and shareLogo to bitmaps,
 * joins them with ScreenUtils and hands the result to FileUtil.share, whose Uris are collected and
 * deleted in onDestroy.
 */
package com.brilaro.fit.ui.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.homepage.step.HomePersenter;
import com.brilaro.fit.ui.widget.view.HeadSelectPopupWindow;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.ImageUtil;
import com.brilaro.fit.utils.ScreenUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 睡眠分享类
 */
public class ShareSleepActivity extends BaseActivity {
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.rlLayout)
    RelativeLayout mView;
    @BindView(R.id.txtSleepHour)
    TextView txtSleepHour;
    @BindView(R.id.txtSleepMinitue)
    TextView txtSleepMinitue;
    @BindView(R.id.rlShare)
    RelativeLayout rlShare;
    @BindView(R.id.txtPhoto)
    RelativeLayout txtPhoto;
    @BindView(R.id.rlSelect2)
    RelativeLayout rlSelect2;
    @BindView(R.id.rlSelect3)
    RelativeLayout rlSelect3;
    @BindView(R.id.rlSelect4)
    RelativeLayout rlSelect4;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    @BindView(R.id.txtSleepQuity)
    MyTextView txtSleepQuity;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;
    @BindView(R.id.shareLogo)
    LinearLayout shareLogo;

    String title = "";
    Bitmap headBitmap;
    /**
     * Kept so onActivityResult can dismiss the popup once the chosen app returns; each
     * showHeadSelectPopup call replaces it.
     */
    private HeadSelectPopupWindow headSelectPopup;
    /**
     * Uri of the latest shared image; every earlier one is also held in sharedUris.
     */
    Uri shareImageUri;
    /**
     * Grows by one per share and is only emptied in onDestroy, after each entry's file has been
     * deleted.
     */
    private final List<Uri> sharedUris = new ArrayList<>();
    @BindView(R.id.deepSleepHour)
    MyTextView deepSleepHour;
    @BindView(R.id.deepSleepMinitue)
    MyTextView deepSleepMinitue;
    @BindView(R.id.lightSleepHour)
    MyTextView lightSleepHour;
    @BindView(R.id.lightSleepMinitue)
    MyTextView lightSleepMinitue;
    @BindView(R.id.soberSleepHour)
    MyTextView soberSleepHour;
    @BindView(R.id.soberSleepMinitue)
    MyTextView soberSleepMinitue;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Builds a name made of IMG_, then year, month and day, an underscore, hour, minute and
     * second, then .jpg. The pattern quotes IMG so those letters are not read as format letters.
     * Two calls within the same second return the same name.
     */
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String dateFormat = simpleDateFormat.format(date);
        return dateFormat + ".jpg";

    }

    /**
     * Handles the clicks of the picture source popup window (album or camera)
     */

    private View.OnClickListener headSelectListener = new View.OnClickListener() {

        // Both branches start another app and wait for its result. The album returns under request
        // code 2, which equals CROP, and the camera returns under 1, which equals PHOTO_GRAPH;
        // onActivityResult routes on those values.
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.selectfromAlbum:
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 2);
                    break;
                case R.id.takephoto:

                    // The file sits in the app's own external files directory and is named from
                    // the clock. The field must keep it because onActivityResult crops this same
                    // file after the camera returns.
                    tempPhotoFile = new File(getExternalFilesDir(""), createImageFileName());
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The output must be a content Uri from ImageUtil rather than a file Uri, so
                    // that the camera app is granted access through the read flag.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getUriForFile(getApplicationContext(), tempPhotoFile));
                    startActivityForResult(intent, 1);
                    break;
            }
        }

    };
    /**
     * Set only when the camera branch is chosen, and read back in onActivityResult for request
     * code PHOTO_GRAPH.
     */
    private File tempPhotoFile;

    /**
     * Builds a new popup on each call, with headSelectListener handling its buttons.
     */
    private void showHeadSelectPopup() {
        headSelectPopup = new HeadSelectPopupWindow(this, headSelectListener);
        headSelectPopup.show();
    }

    /**
     * ButterKnife.bind must run before showSleepData, because that method writes into the bound
     * text views. cropFile is fixed here, in the public Pictures directory under PHOTO_FILE_NAME,
     * so every crop writes to the same file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharesleep);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        topTitleView.getTitleView().setTextColor(getResources().getColor(R.color.black_33));
        // Each of the two permissions is requested and reported on its own. takePhoto still checks
        // the camera permission at click time before opening the picker.
        new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(permission -> handlePermission(permission));
        showSleepData();
        cropFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PHOTO_FILE_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the image of every share so that none outlives the screen; the list is
        // empty if nothing was shared.
        for (Uri uri : sharedUris) {
            FileUtil.deleteImageFile(getApplicationContext(), uri);
        }
        sharedUris.clear();
        shareImageUri = null;
    }

    private static void handlePermission(Permission permission) throws Exception {

    }

    /**
     * Reads each minute total from the shared HomePersenter after initSleepData and shows it as
     * whole hours plus leftover minutes; for example, 450 minutes shows as 7 and 30.
     */
    private void showSleepData() {
        HomePersenter manager = HomePersenter.getInstance(getApplicationContext());
        manager.initSleepData();
        txtSleepHour.setText(manager.getTotalSleepMinutes() / 60 + "");
        txtSleepMinitue.setText(manager.getTotalSleepMinutes() % 60 + "");
        txtName.setText(AppArgs.getInstance(getApplicationContext()).getNickname());
        String currentDate = TimeUtil.getCurrentDate();
        // Only the separators change: dashes in the date from TimeUtil become slashes.
        currentDate = currentDate.replace("-", "/");
        txtDate.setText(currentDate);
        // Grades the total: below 360 minutes gives pianshao, 360 to 419 gives normal, 420 to 539
        // gives youxiu, and 540 or more gives pianduo. A total of 450 therefore lands on youxiu.
        if (manager.getTotalSleepMinutes() < 360) {
            txtSleepQuity.setText(getString(R.string.pianshao));
        } else if (manager.getTotalSleepMinutes() < 420) {
            txtSleepQuity.setText(getString(R.string.normal));
        } else if (manager.getTotalSleepMinutes() >= 420 && manager.getTotalSleepMinutes() < 540) {
            txtSleepQuity.setText(getString(R.string.youxiu));
        } else {
            txtSleepQuity.setText(getString(R.string.pianduo));
        }
        // The chain above first grades zero as pianshao, so this check runs afterwards to replace
        // that text with noData.
        if (manager.getTotalSleepMinutes() == 0) {
            txtSleepQuity.setText(getString(R.string.noData));
        }
        deepSleepHour.setText(manager.getDeepSleepMinutes() / 60 + "");
        deepSleepMinitue.setText(manager.getDeepSleepMinutes() % 60 + "");
        lightSleepHour.setText(manager.getLightSleepMinutes() / 60 + "");
        lightSleepMinitue.setText(manager.getLightSleepMinutes() % 60 + "");
        soberSleepHour.setText(manager.getSoberSleepMinutes() / 60 + "");
        soberSleepMinitue.setText(manager.getSoberSleepMinutes() % 60 + "");
    }

    /**
     * Clears the bitmap and any background an earlier choice set, so the plain look the screen
     * starts with shows again.
     */
    @OnClick(R.id.rlSelect2)
    public void rlSelect2(){
        ivHead.setImageBitmap(null);
        ivHead.setBackgroundResource(0);
    }
    /**
     * Drops any picked picture and shows the sleepshare_3 artwork as ivHead's background;
     * rlSelect4 below does the same with sleepshare_4.
     */
    @OnClick(R.id.rlSelect3)
    public void rlSelect3(){
        ivHead.setImageBitmap(null);
        ivHead.setBackgroundResource(R.mipmap.sleepshare_3);
    }

    @OnClick(R.id.rlSelect4)
    public void rlSelect4(){
        ivHead.setImageBitmap(null);
        ivHead.setBackgroundResource(R.mipmap.sleepshare_4);
    }

    /**
     * 缩放并显示头像
     *
     * @param head 头像Bitmap
     */
    private void setHeadBitmap(Object head) {
        // The cast takes either the Bitmap from the picker's data extra or one decoded from the
        // crop output. ivHead's current width and height are the target size passed to
        // scaleBitmap, so the view must already be laid out.
        headBitmap = (Bitmap) head;
        int h = ivHead.getHeight();
        int w = ivHead.getWidth();
        Bitmap bitmap = scaleBitmap(headBitmap, w, h);
        ivHead.setImageBitmap(bitmap);
    }

    /**
     * Where the crop app writes its output. startCrop sets it and the CROPPHOTO result reads it,
     * so it must outlive the trip to the crop app.
     */
    Uri cropUri;

    /**
     * Starts the system crop action on the given image with a square frame and a 1050 by 1050
     * output. The output is written to cropFile rather than returned in the intent, and the result
     * comes back under CROPPHOTO.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop app writes into this directory, so it must exist before the request is sent.
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();//创建父文件夹
        }

        // The grant flags let the crop app read the source Uri and write to cropUri when these are
        // content Uris.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // From API 30 the output location is the content Uri from ImageUtil; earlier versions pass
        // a plain file Uri.
        if (Build.VERSION.SDK_INT >= 30) {//android 11的适配
            cropUri = ImageUtil.getUriForFile(getApplicationContext(), cropFile);
        } else {
            cropUri = Uri.fromFile(cropFile);
        }

        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1050); // 输出图片大小
        intent.putExtra("outputY", 1050);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    private File cropFile;
    private static final String PHOTO_FILE_NAME = "PHOTO_FILE_NAME.jpg";
    /**
     * These are the request codes: CROP is the album pick (the listener passes the literal 2),
     * PHOTO_GRAPH is the camera (literal 1) and CROPPHOTO is the crop screen. Any change here must
     * be matched in headSelectListener.
     */
    private static final int CROP = 2;
    private static final int CROPPHOTO = 3;
    private static final int PHOTO_GRAPH = 1;// 拍照

    /**
     * 缩放Bitmap图片
     * <p/>
     * Scale bitmap image
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Scales each axis on its own, so the aspect ratio is not kept. For example, a 1050 by
        // 1050 crop going into a 300 by 200 view uses factors of about 0.2857 and 0.1905 and
        // becomes 300 by 200. The final true asks for filtering while scaling.
        Bitmap resizeBitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return resizeBitmap;
    }

    /**
     * Only the camera permission is checked, and it gates both the album and the camera choice;
     * without it a toast shows and no popup opens.
     */
    @OnClick(R.id.txtPhoto)
    public void takePhoto() {
        if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
            Utils.showToast(getApplicationContext(), getString(R.string.cameraNoAuthor));
            return;
        }
        showHeadSelectPopup();
    }

    /**
     * Handles three steps of the picture chain: an album pick or a camera shot is passed to
     * startCrop, and the crop result is decoded and shown. A cancelled result fails every
     * resultCode test and leaves ivHead as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the screen was recreated while another app was open, no popup exists and
        // headSelectPopup is null here.
        if (headSelectPopup != null) {
            headSelectPopup.dismiss();
        }
        if (data != null && !"".equals(data) && requestCode == CROP
                && resultCode == RESULT_OK) {

            Uri uri = data.getData();
            try {
                if (uri != null) {
                    // From Android N the picked Uri goes to the crop app unchanged; older versions
                    // turn it into a file path through ImageUtil and pass a file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        startCrop(uri);
                    } else {
                        startCrop(Uri.fromFile(new File(ImageUtil.getPath(getApplicationContext(), uri))));
                    }
                } else {
                    // Without a Uri, the picker's data extra is taken as the picture itself and
                    // shown without cropping.
                    Bundle extras = data.getExtras();
                    Object head = extras.get("data");
                    setHeadBitmap(head);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == PHOTO_GRAPH && resultCode == RESULT_OK) {

            // Uses the same version split as the album branch, applied to the file the camera
            // wrote.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startCrop(ImageUtil.getUriForFile(getApplicationContext(), tempPhotoFile));
            } else {
                startCrop(Uri.fromFile(tempPhotoFile));
            }
        }
        if (requestCode == CROPPHOTO && resultCode == RESULT_OK) {
            try {
                // Try-with-resources closes the stream. If the decoder returns null for the file,
                // the result is ignored and ivHead keeps its old picture.
                try (InputStream imgInputStream = getContentResolver().openInputStream(cropUri)) {
                    Bitmap bm = BitmapFactory.decodeStream(imgInputStream);
                    if (bm != null) {
                        setHeadBitmap(bm);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Any failure while drawing or sharing is only printed, so the click then has no visible
     * effect.
     */
    @OnClick(R.id.rlShare)
    public void shareSport() {
        try {
            Bitmap shareLogoBitmap = captureShareLogo();
            // findViewById returns the same view that is bound to rlBackground. Its image goes
            // first and the logo second in the call to ScreenUtils.add2Bitmap.
            Bitmap shareView = ScreenUtils.add2Bitmap(captureView(findViewById(R.id.rlBackground)),shareLogoBitmap);
            saveShareImage(shareView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap captureShareLogo() {
        return captureView(shareLogo);
    }

    /**
     * Draws a laid-out view into a new bitmap of its current size. RGB_565 has no alpha, so the
     * view's background, or white when it has none, is painted first to fill any transparent
     * parts.
     */
    public Bitmap captureView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bm);
        // Re-applies the view's present bounds before drawing; nothing moves.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return bm;
    }

    /**
     * The file name passed to FileUtil.share is the current time in milliseconds, so shares made
     * in different milliseconds get distinct names.
     */
    void saveShareImage(@NonNull Bitmap bmp) {
        // Keeps the returned Uri so onDestroy can delete the file; every share's Uri is kept.
        shareImageUri = FileUtil.share(ShareSleepActivity.this, bmp, System.currentTimeMillis() + "");
        sharedUris.add(shareImageUri);
    }
}
