/*
 * Builds a shareable picture of today's activity. onCreate binds the views, fills in name, date,
 * steps, calories and distance, and asks for storage and camera permission. The user picks one of
 * three preset backgrounds or a photo from the camera (request 1) or the album (request 2). Either
 * photo is cropped to a square (request 3), and the result is scaled into ivHead. Sharing draws
 * the background view and the logo view to bitmaps, merges them and passes the result to
 * FileUtil.share; each returned URI is kept so onDestroy can delete those files.
 */
package com.brilaro.fit.ui.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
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
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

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
import java.util.Locale;

public class ShareActivity extends BaseActivity {
    String shareText = "";
    @BindView(R.id.rlLayout)
    RelativeLayout mView;
    @BindView(R.id.txtStepValue)
    TextView txtStepValue;
    @BindView(R.id.txtCal)
    TextView txtCal;
    @BindView(R.id.rlShare)
    RelativeLayout rlShare;

    @BindView(R.id.txtPhoto)
    RelativeLayout txtPhoto;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.rlSelect2)
    RelativeLayout rlSelect2;
    @BindView(R.id.rlSelect3)
    RelativeLayout rlSelect3;
    @BindView(R.id.rlSelect4)
    RelativeLayout rlSelect4;


    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    @BindView(R.id.txtDistance)
    MyTextView txtDistance;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtDate)
    TextView txtDate;
    /**
     * Target file for the camera capture; set when "take photo" is chosen and read when request 1
     * returns.
     */
    private File photoFile;
    private HeadSelectPopupWindow headSelectPopup;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.shareLogo)
    LinearLayout shareLogo;
    Bitmap headBitmap;
    /**
     * sharedUri is the latest shared image; cropUri is where the crop app writes, read back on
     * request 3.
     */
    Uri sharedUri,cropUri;
    /**
     * Holds each URI returned by FileUtil.share, so onDestroy can delete the shared files.
     */
    private final List<Uri> sharedUris = new ArrayList<>();
    private String createImageFileName(){
        Date now = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal, so names read IMG_ plus yyyyMMdd_HHmmss plus .jpg;
        // Locale.ENGLISH keeps the digits ASCII, and two shots in the same second share a name.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat mDateFormat  = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.ENGLISH);
        return mDateFormat.format(now)+".jpg";
    }
    /**
     * Handles the two popup choices: the album goes out as request 2, the camera as request 1, and
     * onActivityResult routes each by that code.
     */
    private View.OnClickListener photoOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent photoPickerIntent;
            switch (view.getId()) {
                case R.id.selectfromAlbum:
                    photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    // OPENABLE limits choices to documents that can be opened as a stream; the
                    // picked image arrives as data.getData().
                    photoPickerIntent.addCategory("android.intent.category.OPENABLE");
                    photoPickerIntent.setType("image/*");
                    photoPickerIntent.putExtra("return-data", true);
                    startActivityForResult(photoPickerIntent, 2);
                    break;
                case R.id.takephoto:
                    photoFile = new File(getExternalFilesDir(""), createImageFileName());
                    photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Passing EXTRA_OUTPUT makes the camera write the full image to photoFile
                    // instead of returning a thumbnail.
                    photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getUriForFile(getApplicationContext(),photoFile));
                    startActivityForResult(photoPickerIntent, 1);
                    break;

            }
        }
    };
    private Uri toShareUri(Context context, File file) {
        if (null==context||null==file) {
            // Throwing null raises a NullPointerException.
            throw  null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a content URI from the FileProvider is returned; the authority string
            // must match the provider declared for the app.
            return   FileProvider.getUriForFile(context.getApplicationContext(), "com.brilaro.fit.fileProvider", file);
        } else {
            return   Uri.fromFile(file);
        }
    }
    private static void handlePermission(Permission permission) throws Exception {
    }

    private void showHeadSelector() {
        // Kept in a field so onActivityResult can dismiss it once a result arrives.
        headSelectPopup = new HeadSelectPopupWindow(this, photoOptionListener);
        headSelectPopup.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharestep);
        StatusBarUtil.setTranslucentStatus(this);
        // Falls back to a solid status bar colour when dark status icons cannot be set.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        // Must run before refreshShareInfo, which writes to the bound text views.
        ButterKnife.bind(this);
        topTitleView.getTitleView().setTextColor(getResources().getColor(R.color.black_33));
        refreshShareInfo();
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per name asked for; takePhoto checks CAMERA again on
        // its own.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .subscribe(permission -> handlePermission(permission));
        // Fixed name in the public Pictures folder, so each crop overwrites the last one.
        cropFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PHOTO_FILE_NAME.jpg");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every shared image file when the screen goes away.
        for (Uri uri : sharedUris) {
            FileUtil.deleteImageFile(getApplicationContext(), uri);
        }
        // Clearing the list and field after deletion drops every reference to the removed files.
        sharedUris.clear();
        sharedUri =null;
    }
    private void refreshShareInfo() {
        txtName.setText(AppArgs.getInstance(getApplicationContext()).getNickname());
        // Dashes in the current date become slashes for display.
        String wDay = TimeUtil.getCurrentDate().replace("-", "/");
        txtDate.setText(wDay);
        HomePersenter homePersenter = HomePersenter.getInstance(getApplicationContext());
        // Refreshes before the getters so the steps, calories and distance shown are current.
        homePersenter.refreshData();
        txtStepValue.setText("" + homePersenter.getStep());
        txtCal.setText("" + homePersenter.getCalories());
        // Inch users see miles via Utils.km2yl; everyone else sees kilometres as stored.
        if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
            txtUnit.setText("Mi");
            txtDistance.setText(Utils.formatDecimal(Utils.km2yl(homePersenter.getDistance())));
        } else {
            txtUnit.setText(getString(R.string.kilometer));
            txtDistance.setText(Utils.formatDecimal(homePersenter.getDistance()));
        }
    }
    @OnClick({R.id.rlSelect2})
    public void rlSelect2() {
        // Clears any photo, because an ImageView draws its image over its background and would
        // hide the preset.
        ivHead.setImageBitmap(null);
        ivHead.setBackgroundResource(R.mipmap.share_2);
    }
    @OnClick({R.id.rlSelect3})
    public void rlSelect3() {
        ivHead.setImageBitmap(null);
        ivHead.setBackgroundResource(R.mipmap.share_3);
    }
    @OnClick({R.id.rlSelect4})
    public void rlSelect4() {
        ivHead.setImageBitmap(null);
        ivHead.setBackgroundResource(R.mipmap.share_4);
    }

    public Bitmap getShareLogoBitmap(){
        return   captureViewBitmap(shareLogo);
    }
    @OnClick({R.id.rlShare})
    public void shareSport() {
        try {
            Bitmap logoBitmap = getShareLogoBitmap();
            // The background capture is merged with the logo capture; any failure, such as a view
            // with zero size, is only printed and nothing is shared.
            Bitmap capture = captureViewBitmap(findViewById(R.id.rlBackground));
            Bitmap result = ScreenUtils.add2Bitmap(capture, logoBitmap);
            shareBitmap(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
     void shareBitmap(Bitmap bitmap) {
        // Names the file after the current milliseconds and records the URI for deletion in
        // onDestroy.
        sharedUri = FileUtil.share(this, bitmap, System.currentTimeMillis() + "");
        sharedUris.add(sharedUri);
    }

    @OnClick({R.id.txtPhoto})
    public void takePhoto() {
        // Camera permission is needed even for the album choice; without it only a toast shows and
        // no popup opens.
        if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
            Utils.showToast(getApplicationContext(), getString(R.string.cameraNoAuthor));
            return;
        } else {
            showHeadSelector();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setHeadBitmap(Object data) {
        headBitmap = (Bitmap) data;
        // Fits the image to ivHead's current pixel size, so ivHead must already be laid out.
        Bitmap newBitmap = scaleBitmap(headBitmap, ivHead.getWidth(), ivHead.getHeight());
        ivHead.setImageBitmap(newBitmap);
    }

    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Creates the Pictures folder when it is missing, so the crop app can write the file.
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            // From Android N the crop app gets read access to the input URI and write access to
            // the output URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            // From Android R the output goes to a content URI from ImageUtil; before that it is a
            // file URI.
            cropUri =  ImageUtil.getUriForFile(getApplicationContext(),cropFile);
        } else {
            cropUri = Uri.fromFile(cropFile);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 1050);
        intent.putExtra("outputY", 1050);
        // With return-data false the cropped image reaches the app only through the EXTRA_OUTPUT
        // file, read back under request 3.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result closes the photo-source popup.
        if (null != headSelectPopup)
            headSelectPopup.dismiss();
        if (null != data && !"".equals(data) && requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                try {
                    // 如果拿到了图片
                    if (null != uri) {
                        // From Android N the content URI goes straight to the crop app; older
                        // versions resolve a file path through ImageUtil first.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cropImage(uri);
                        } else {
                            cropImage(Uri.fromFile(new File(ImageUtil.getPath(getApplicationContext(), uri))));
                        }
                        // Returns here because the cropped image arrives later as request 3.
                        return;
                    } else {
                        // Without a URI the picker's "data" bitmap extra is shown directly, with
                        // no crop.
                        Bundle bundle = data.getExtras();
                        Object obj = bundle.get("data");
                        setHeadBitmap(obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N the captured file is passed as a FileProvider URI rather than a
                // file URI.
                cropImage(toShareUri(getApplicationContext(),photoFile));
            } else {
                cropImage(Uri.fromFile(photoFile));
            }
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
                // Try-with-resources closes the stream; if decoding yields null, ivHead keeps its
                // current picture.
                try (InputStream in = getContentResolver().openInputStream(cropUri)) {
                     headBitmap = BitmapFactory.decodeStream(in);
                     if (headBitmap != null) {
                         setHeadBitmap(headBitmap);
                     }
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }
     /**
      * Scales each axis on its own, so aspect is not kept: for a 1050×1050 source and a 300×200
      * target the ratios are about 0.286 and 0.190, and the output is 300×200, smoothed by
      * filtering.
      */
     public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float ratioWidth = (float) newWidth / srcWidth;
        float ratioHeight = (float) newHeight / srcHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(ratioWidth, ratioHeight);
        return Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * Crop output file; assigned in onCreate and used by cropImage.
     */
    private File cropFile;

    /**
     * Draws a view at its current size into an RGB_565 bitmap, which has no alpha; painting the
     * background, or white when there is none, first keeps empty areas from turning black. A view
     * with zero width or height makes createBitmap throw.
     */
    public Bitmap captureViewBitmap(View view) {
        // 1.构建Bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.RGB_565);
        // 2.构建Canvas
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at its current bounds before drawing.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // 3.绘制背景
            bgDrawable.draw(canvas);
        } else {
            // 3.绘制白色背景
            canvas.drawColor(Color.WHITE);
        }
        // 4.绘制内容
        view.draw(canvas);
        return bitmap;
    }
}
