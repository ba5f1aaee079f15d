/*
 * Edits and saves the signed-in user's profile: avatar, nickname, birth date, sex, height and
 * weight. onCreate binds the views, requests storage and camera permissions, and calls
 * loadUserInfo and then initViews. loadUserInfo fills the rows from AppArgs, and initViews wires
 * the click handlers. Pickers, popups and dialogs only stage edits in fields such as sex, birth,
 * height, weight, nickname, headFile and headImageString. subit writes the non-empty staged values
 * back to AppArgs, mirrors them into the local body-fat user record, uploads the avatar and the
 * profile when the device is online, and posts InfoChanged over EventBus. Avatar images come from
 * PictureSelector with UCrop cropping, or from the system crop intent that onActivityResult
 * handles.
 */
package com.brilaro.fit.ui.mypage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.eventbus.EletricUpdate;
import com.brilaro.fit.eventbus.EletricUserChanged;
import com.brilaro.fit.eventbus.InfoChanged;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.impl.GlideEngine;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.mypage.main.view.HeightSetDialog;
import com.brilaro.fit.ui.mypage.main.view.MySexPopupWindow;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.mypage.main.view.WeightSetDialog;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.HeadSelectPopupWindow;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.ImageLoaderUtils;
import com.brilaro.fit.utils.ImageUtil;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class MyPersonalActivity extends BaseActivity {
    @BindView(R.id.subit)
    Button subit;
    @BindView(R.id.txtUserName)
    EditText txtUserName;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.txtUserNameItemView)
    SetLineItemView txtUserNameItemView;
    @BindView(R.id.ageItemView)
    SetLineItemView ageItemView;
    @BindView(R.id.sexItemView)
    SetLineItemView sexItemView;
    /**
     * Holds "男" or "女". loadUserInfo loads it with "男" as the default, and the sex popup changes
     * it. subit always writes it back, and "男" selects the male avatar and label everywhere else.
     */
    String sex;

    /**
     * Avatar file staged for upload. It is set by the gallery and camera results, by startCrop and
     * by the crop result. When it is non-null, subit stores its path as "headimage" and passes it
     * to uploadAvatar.
     */
    File headFile;
    Bitmap headBitmap;
    /**
     * birth, height and weight stay null until a picker sets them. subit skips null or empty
     * values, so the stored values stay unchanged.
     */
    String birth;
    String height;
    String weight;
    /**
     * Starts empty so that subit leaves the stored nickname alone unless the nickname dialog
     * accepted a new one.
     */
    String nickname = "";
    /**
     * String form of the last bitmap passed to setCapturedBitmap. subit writes it to "headimage"
     * after the headFile path, so when both are set this string is the value that is kept.
     */
    String headImageString = "";
    /**
     * Unit codes from the height and weight pickers: 0 shows inches or pounds, and 1 shows
     * centimetres or kilograms. subit saves each one together with its value.
     */
    private int heightType;
    private int weightType;
    @BindView(R.id.rlLayout)
    RelativeLayout mView;
    private WeightSetDialog weightDialog;
    private HeightSetDialog heightDialog;
    AppArgs appArgs;
    @BindView(R.id.hightItemView)
    SetLineItemView hightItemView;
    @BindView(R.id.weightItemView)
    SetLineItemView weightItemView;
    DatePickerDialog birthDialog;
    @BindView(R.id.walkBfItemView)
    SetLineItemView walkBfItemView;
    @BindView(R.id.runBfItemView)
    SetLineItemView runBfItemView;
    private MySexPopupWindow sexPopup;
    private HeadSelectPopupWindow headSelectPopup;
    private int initialIndex = -1;

    /**
     * A new popup is built on every tap. It shares popupClickListener with the sex popup, which
     * tells them apart by view id.
     */
    private void showHeadSelector() {
        headSelectPopup = new HeadSelectPopupWindow(this, popupClickListener);
        headSelectPopup.show();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The dialog only updates the row text and the nickname field. The value reaches AppArgs
        // when subit runs.
        txtUserNameItemView.setOnItemClick(() -> {
            showNicknameDialog();

        });

        txtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit writes straight to AppArgs, without waiting for subit. initViews runs
                // after loadUserInfo has filled this field, so the initial setText does not
                // trigger this write.
                appArgs.setString("nickname", txtUserName.getText().toString());
            }
        });
        // Puts the cursor after the loaded nickname.
        txtUserName.setSelection(txtUserName.getText().length());
        ageItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                showBirthPicker();
            }
        });
        sexItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                sexPopup = new MySexPopupWindow(MyPersonalActivity.this, popupClickListener);
                sexPopup.show();
            }
        });
        // Back leaves without saving any staged edits, but still posts InfoChanged so that
        // listeners refresh.
        topTitleView.setOnBackListener(new TopTitleLableView.OnBackListener() {
            @Override
            public void onClick() {
                EventBus.getDefault().post(new InfoChanged());
                finish();
            }
        });
        hightItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                showHeightPicker();
            }
        });
        weightItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onClick() {
                showWeightPicker();
            }
        });
        walkBfItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onClick() {

            }
        });

        runBfItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onClick() {

            }
        });


        // These values only seed the dialog. showBirthPicker calls updateDate with the stored
        // birth date before every show.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        birthDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1. For example, picking the fifth
                // day of the third month of 2000 gives month 2, so the age is computed from
                // "2000-3-5". birth is built from the same parts passed through TimeUtil.padEven.
                ageItemView.setValue(calculateAge(year + "-" + (month + 1) + "-" + dayOfMonth) + getString(R.string.age_unit));
                birth = year + "-" + TimeUtil.padEven((month + 1) + "") + "-" + TimeUtil.padEven(dayOfMonth + "");
            }
        }, year, month, day);

        // Caps the picker at the current moment, so no future birth date can be chosen.
        birthDialog.getDatePicker().setMaxDate(new Date().getTime());

        // Moves initial focus to the avatar view instead of the nickname field.
        head.setFocusable(true);
        head.setFocusableInTouchMode(true);
        head.requestFocus();
    }

    private File photoFile;
    Uri cropUri;


    /**
     * Keeps the text from the last "." onward as the suffix, falling back to ".jpg". For example,
     * "x/y.png" yields ".png" and "image" yields ".jpg". The name is prefixed through
     * DateUtils.getCreateFileName("CMP_").
     */
    private static String createCompressFileName(String mineType) {
        String suffix = mineType.lastIndexOf(".") != -1
                ? mineType.substring(mineType.lastIndexOf(".")) : ".jpg";
        return DateUtils.getCreateFileName("CMP_") + suffix;
    }

    /**
     * Compression engine for takePhoto. Luban skips files under 100 KB, and the listener receives,
     * for each source, the compressed file's absolute path, or null when compression failed.
     */
    private void compressImages(Context context, ArrayList<Uri> files, OnKeyValueResultCallbackListener listener) {
        Luban.with(context).load(files).ignoreBy(100)
                .setRenameListener(MyPersonalActivity::createCompressFileName)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        if (listener != null) {
                            listener.onCallback(source, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        if (listener != null) {
                            listener.onCallback(source, null);
                        }
                    }
                }).launch();
    }

    /***
     * 获取用户信息
     */
    private void loadUserInfo() {
        // "headimage" may hold an http URL, a local file path or a bitmap encoded as a string. The
        // branches below tell these apart by the "http" prefix and by the isNewTakePhoto flag that
        // subit sets when it stores a file path.
        String headImage = AppArgs.getInstance(getApplicationContext()).getString("headimage");
        sex = AppArgs.getInstance(getApplicationContext()).getString("sex", "男");
        if (headImage != null) {
            if (headImage.startsWith("http")) {
                BitmapUtil.loadBitmap(getApplicationContext(), headImage, R.mipmap.head_male, R.mipmap.head_male, head);
            } else {
                if (appArgs.isNewTakePhoto()) {
                    BitmapUtil.loadBitmap(getApplicationContext(), headImage, head);
                } else {
                    // Not a URL and not a new file, so the value is taken as the string that
                    // Conversion.convertIconToString produced in setCapturedBitmap.
                    Bitmap bitmap = Conversion.convertStringToBitmap(headImage);//将String 转成 bitmap
                    head.setImageBitmap(bitmap);

                }
            }
        } else {
            // With no stored avatar, a default image is picked from the loaded sex.
            if (sex.equals("男")) {
                head.setImageResource(R.mipmap.head_male);
            } else {
                head.setImageResource(R.mipmap.head_female);
            }
        }
        txtUserNameItemView.setValue(appArgs.getString("nickname", "visitor"));
        txtUserName.setText(appArgs.getString("nickname", "visitor"));
        // The age counts only the year. A stored "1990-12-31" shows the current year minus 1990,
        // even before that birthday. The stored text must start with a numeric year followed by
        // "-".
        String birth = appArgs.getString("birth", "1995-02-01");
        int year = Integer.valueOf(birth.split("-")[0]);
        int now = Calendar.getInstance().get(Calendar.YEAR);
        int age = now - year;
        ageItemView.setValue(age + getString(R.string.age_unit));
        // Height type 0 shows inches with no default value. Any other type shows centimetres with
        // "170" as the default.
        int heightType = appArgs.getInt("heightType", 1);
        if (heightType == 0) {
            hightItemView.setValue(appArgs.getString("height") + getString(R.string.inch));
        } else {
            hightItemView.setValue(appArgs.getString("height", "170") + getString(R.string.cm));
        }
        // Weight type 0 defaults to "120" pounds, and any other type defaults to "60" kilograms.
        int type = appArgs.getInt("weightType", 1);
        if (type == 0) {
            weightItemView.setValue(appArgs.getString("weight", "120") + getString(R.string.pound));
        } else {
            weightItemView.setValue(appArgs.getString("weight", "60") + getString(R.string.kg));
        }
        if(sex.equals("男")){
            sexItemView.setValue(getString(R.string.male));
        }else{
            sexItemView.setValue(getString(R.string.female));
        }

        // Fixed file in the public Pictures directory. Each crop through startCrop writes to this
        // same file.
        photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PHOTO_FILE_NAME);
    }

    @OnClick(R.id.subit)
    public void subit() {
        // sex is written unconditionally because it always holds a value, either loaded or chosen.
        appArgs.setString("sex", sex);
        if (headFile != null) {
            // The flag makes loadUserInfo read "headimage" as a file path rather than as an
            // encoded bitmap.
            appArgs.setString("headimage", headFile.getAbsolutePath()); //表明是通过新拍照片上传头像
            appArgs.setisNewTakePhoto(true);
        }

        if (!TextUtils.isEmpty(birth)) {
            appArgs.setString("birth", birth);
        }

        if (!TextUtils.isEmpty(nickname)) {
            appArgs.setNickname(nickname);
        }
        // This runs after the headFile branch, so an encoded bitmap from setCapturedBitmap
        // replaces the file path under "headimage".
        if (!TextUtils.isEmpty(headImageString))
            appArgs.setString("headimage", headImageString);

        // Each value is saved with the unit code chosen alongside it, so the number and its unit
        // always change together.
        if (!TextUtils.isEmpty(height)) {
            appArgs.setString("height", height);
            appArgs.setInt("heightType", heightType);
        }

        if (!TextUtils.isEmpty(weight)) {
            appArgs.setString("weight", weight);
            appArgs.setInt("weightType", weightType);
        }

        // Pushes the metric or imperial setting to the connected device, but only when one is
        // present and this is not the first run.
        if (MyApplication.hasHardSdkDevice && (!MyApplication.firstRunFlag)) {
            HardSdk.getInstance().setMetricUnit(!appArgs.getIsInch());
        }

        // saveBodyFatUser reads back from AppArgs, so it must follow the writes above or it would
        // store the old profile.
        saveBodyFatUser();


        if (NetUtils.isConnected(getApplicationContext())) {
            // The activity finishes here at once when there is no token or no new avatar file and
            // no user update follows. Otherwise finishing is left to doFinally of the user update below.
            if (!TextUtils.isEmpty(MyApplication.token) && headFile != null) {
                HttpImpl.getInstance().uploadAvatar(appArgs.getToken(), headFile);
            } else if (TextUtils.isEmpty(appArgs.getUserid())) {
                finish();
            }

            // The request is built from AppArgs rather than from the staged fields, so it carries
            // the full profile, including the values that were not edited.
            if (!TextUtils.isEmpty(appArgs.getUserid())) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("birth", appArgs.getString("birth", "1995-02-01"));
                params.put("nickname", appArgs.getNickname());
                params.put("dailyGoals", appArgs.getStepGoal());
                params.put("height", appArgs.getString("height") + "");
                params.put("heightOfUnit", appArgs.getInt("heightType") + "");
                params.put("sex", appArgs.getString("sex"));
                params.put("token", appArgs.getToken());
                params.put("weight", appArgs.getString("weight") + "");
                params.put("weightOfUnit", appArgs.getInt("weightType") + "");
                params.put("latitude", appArgs.getLatitude());
                params.put("longitude", appArgs.getLongitude());
                params.put("address", appArgs.getAddress());


                String json = new Gson().toJson(params);
                // subscribeOn(Schedulers.io()) runs the request on an IO thread. The later
                // subscribeOn(mainThread) makes doOnSubscribe show the progress dialog on the main
                // thread. A failure is retried once after a delay, and doFinally closes the dialog
                // and the activity on both success and error.
                HttpImpl.getInstance().updateUser(json)
                        .subscribeOn(Schedulers.io())
                        .retryWhen(new RetryWithDelay(1, 2))
                        .doOnSubscribe(disposable -> showUploadProgress(disposable))
                        .subscribeOn(AndroidSchedulers.mainThread()) //操作UI主要在UI/主线程中完成
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> hideUploadProgressAndFinish())
                        .subscribe(new BaseObserver<Object>(getApplicationContext()) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtil.logDebug(" 修改个人 信息完成 onError");
                                // Records that the server did not receive the profile.
                                appArgs.setUploadInfoSuccess(false);

                            }

                            @Override
                            protected void onHandleSuccess(Object result) {
                                LogUtil.logDebug(" 修改个人onHandleSuccess");

                            }
                        });
            }
        } else {
            // When offline, nothing is sent and the activity stays open. Only the flag records
            // that the upload did not happen.
            appArgs.setUploadInfoSuccess(false);
        }

        // Posted as soon as the local save is done, without waiting for the upload to finish.
        EventBus.getDefault().post(new InfoChanged());

    }

    private void showUploadProgress(Disposable disposable) throws Exception {
        LogUtil.logDebug(" 修改个人 信息 doOnSubscribe");
        CustomProgressDialog.show(MyPersonalActivity.this);
    }

    private void hideUploadProgressAndFinish() throws Exception {
        LogUtil.logDebug(" 修改个人 信息完成 doFinally");
        CustomProgressDialog.dissmiss();
        finish();
    }

    private static void onPermissionResult(Permission permission) throws Exception {
    }

    /**
     * Mirrors the saved profile into body-fat user record 1L. The height must be an integer
     * string. For type 0, the stored value is first passed through Utils.feetToCm, and
     * Integer.parseInt throws on text like "170.5".
     */
    private void saveBodyFatUser() {
        String sex = AppArgs.getInstance(getApplicationContext()).getString("sex", "男");
        // Maps "男" to 1 and anything else to 0.
        int userSex = sex.equals("男") ? 1 : 0;
        String birth = appArgs.getString("birth", "1995-02-01");
        int year = Integer.valueOf(birth.split("-")[0]);
        int height;
        if (appArgs.getHeightType() == 0) {
            height = Integer.parseInt(Utils.feetToCm(appArgs.getHeight()));
        } else {
            height = Integer.parseInt(appArgs.getHeight());
        }
        //默认
        BodyFatUser bodyFatUser = SqlHelper.getInstance().getBodyFatUser(1L);
        bodyFatUser.height = height;
        bodyFatUser.setNickName(appArgs.getString("nickname", "visitor"));
        bodyFatUser.setSex(userSex);
        bodyFatUser.setRelationUserId(MyApplication.userId);
        bodyFatUser.setBirthDay(birth);
        SqlHelper.getInstance().saveBodyFatUser(bodyFatUser);
        // Notifies listeners of the body-fat user that record 1L changed.
        EventBus.getDefault().post(new EletricUserChanged());

    }

    @OnClick(R.id.head)
    public void headClick() {
        showHeadSelector();

    }

    /**
     * Serves both the avatar popup and the sex popup. The sex cases only stage the choice and
     * update the row, and subit saves it.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.selectfromAlbum:
                    if (headSelectPopup != null) {
                        headSelectPopup.dismiss();
                    }
                    openGalleryPicker();
                    break;
                case R.id.takephoto:
                    if (headSelectPopup != null) {
                        headSelectPopup.dismiss();
                    }
                    // The camera is opened only when the permission is already granted. Otherwise
                    // a toast explains the refusal.
                    if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.cameraNoAuthor));
                    } else {
                        takePhoto();
                    }

                    break;
                case R.id.sex_man: {
                    sexItemView.setValue(getString(R.string.male));
                    sexPopup.dismiss();
                    sex = "男";
                    break;
                }
                case R.id.sex_woman: {
                    sexItemView.setValue(getString(R.string.female));
                    sex = "女";
                    sexPopup.dismiss();
                    break;
                }
            }

        }
    };

    @SuppressLint("SetTextI18n")
    String calculateAge(String birth) {
        int year = Integer.valueOf(birth.split("-")[0]);
        int now = Calendar.getInstance().get(Calendar.YEAR);
        int age = now - year;
        return age + "";
    }

    /**
     * The entered text goes to saveNickname. It updates only the row and the nickname field, not
     * txtUserName.
     */
    public void showNicknameDialog() {
        final EditText et = new EditText(this);
        et.setHint(getString(R.string.inputName));
        new AlertDialog.Builder(this).setTitle(getString(R.string.inputNickname))
                .setView(et)
                .setPositiveButton(getString(R.string.sure),(dialog, which) -> saveNickname(et, dialog, which))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Rejects emoji, checked on the untrimmed text. Keeps the nickname unchanged when the trimmed
     * input is shorter than 2 characters. Cuts longer input to 14 characters, so a 20-character
     * name keeps its first 14.
     */
    private void saveNickname(EditText editText, DialogInterface dialog, int which) {
        String inputName = editText.getText().toString().trim();
        if(Utils.containsEmoji(editText.getText().toString())){
            Utils.showToast(getApplicationContext(),getString(R.string.inputError));
            return;
        }
        if (inputName.length() < 2) {
            return;
        } else if (inputName.length() > 14) {
            inputName = inputName.substring(0, 14);
        }
        txtUserNameItemView.setValue(inputName);
        nickname = inputName;
        dialog.dismiss();
    }

    public static final String PHOTO_FILE_NAME = "PHOTO_FILE_NAME.jpg";
    public static final int REQUEST_IMAGE_OPEN = 1;
    public static final int REQUEST_IMAGE_CAPTURE = 2;
    /**
     * startCrop launches the system crop with REQUEST_IMAGE_CROP, and onActivityResult matches the
     * result against it.
     */
    public static final int REQUEST_IMAGE_CROP = 3;  //裁剪图片

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whichever request returned, the avatar popup is closed first.
        if (headSelectPopup != null) {
            headSelectPopup.dismiss();
        }

        if (data != null && !"".equals(data) && requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                // If a Uri is returned, it is cropped: on Android N and later it is passed as is,
                // and before N it is resolved to a file path first. If no Uri is returned, the
                // small bitmap in the "data" extra is shown directly without cropping.
                Uri uri = data.getData();
                try {
                    if (uri != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            startCrop(uri);
                        } else {
                            File file = new File(ImageUtil.getPath(getApplicationContext(), uri));
                            startCrop(Uri.fromFile(file));
                        }
                    } else {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        setCapturedBitmap(photo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // An opened image is cropped from headFile, which must already point at the source file.
        // On N and later it is wrapped through FileProvider.
        if (requestCode == REQUEST_IMAGE_OPEN && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startCrop(getFileUri(getApplicationContext(), headFile));
            } else {
                startCrop(Uri.fromFile(headFile));
            }
        }

        /**
         * 调用系统裁剪成功
         */
        if (requestCode == REQUEST_IMAGE_CROP && resultCode == RESULT_OK) {
            // On API 30 and later, cropUri is a content Uri, so ImageUtil.getCropFile resolves the
            // file to upload from it.
            if (Build.VERSION.SDK_INT >= 30) {
                headFile = ImageUtil.getCropFile(getApplicationContext(), cropUri);
                if (headFile != null) {
                    LogUtil.logDebug(" 文件路径： " + headFile.getAbsolutePath());
                }
            }

            Uri uri = cropUri;
            // Decodes the crop output from cropUri. setCapturedBitmap then shows it and sets
            // headImageString, which subit stores as "headimage".
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                setCapturedBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Throws NullPointerException on a null argument. The authority string must match a
     * FileProvider declared in the app manifest, or getUriForFile throws.
     */
    private Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    context.getApplicationContext(),
                    "com.brilaro.fit.fileProvider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Takes Object so that it can be passed the untyped value of the "data" extra. A null value is
     * ignored, and any other value must be a Bitmap.
     */
    private void setCapturedBitmap(Object data) {
        if (data == null) {
            return;
        }
        headBitmap = (Bitmap) data;
        head.setImageBitmap(headBitmap);
        headImageString = Conversion.convertIconToString(headBitmap);
    }

    /**
     * UCrop engine for PictureSelector. It allows free-style cropping under a circular dimmed
     * overlay, caps the output at 600x600, and uses Glide to load the preview images.
     */
    private class CropImageFile implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {

            UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(false);
            options.setShowCropGrid(false);
            options.setShowCropFrame(false);
            options.setFreeStyleCropEnabled(true);
            options.isCropDragSmoothToCenter(false);
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            options.isDarkStatusBarBlack(true);
            options.setStatusBarColor(Color.WHITE);
            options.setCircleDimmedLayer(true);
            uCrop.withOptions(options);
            uCrop.withMaxResultSize(600, 600);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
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
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }
                            });
                }
            });

            // Starts the crop with the fragment and request code that PictureSelector supplied, so
            // the result returns to PictureSelector.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);

        }

    }

    /**
     * 图片的打开
     */
    private void openGalleryPicker() {
        // Single-image gallery pick with no GIFs and no preview. Choosing an image returns at once
        // and goes through CropImageFile before onResult runs.
        PictureSelector.create(MyPersonalActivity.this)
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
                    public void onResult(ArrayList<LocalMedia> list) {

                        if (list != null) {
                            // getCutPath is the cropped file. onResult reads the first entry, so
                            // it expects at least one item.
                            BitmapUtil.loadBitmap(getApplicationContext(), list.get(0).getCutPath(), head);
                            headFile = new File(list.get(0).getCutPath());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 拍照，压缩并裁剪后显示为头像
     */
    private void takePhoto() {
        // The camera shot is compressed by compressImages and then cropped by CropImageFile before
        // onResult runs.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine((CompressFileEngine) (context, source, call) -> compressImages(context, source, call))
                .setCropEngine(new CropImageFile())
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> list) {
                        // The cropped photo is displayed and becomes headFile, so submit uploads it.
                        if (list != null) {
                            BitmapUtil.loadBitmap(getApplicationContext(), list.get(0).getCutPath(), head);
                            headFile = new File(list.get(0).getCutPath());
                        }
                    }
                });
    }


    //跳转到系统裁剪图片界面
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        // Creates the Pictures directory when it is missing, so the crop app has a place to write
        // photoFile.
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
            if (photoFile.exists()) {
                photoFile.delete();
            }
        }
        //授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, these flags let the crop app read the source Uri and write the
            // output Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Uses the content Uri from ImageUtil on API 30 and later, and a plain file Uri on earlier
        // versions. onActivityResult later reads the result back through cropUri.
        if (Build.VERSION.SDK_INT >= 30) {
            cropUri = ImageUtil.getUriForFile(getApplicationContext(), photoFile);
        } else {
            cropUri = Uri.fromFile(photoFile);
        }

        intent.setDataAndType(uri, "image/*");
        //设置输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

        //返回裁剪的结果
        intent.putExtra("crop", "true");
        //裁剪框宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        //裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        //设置为false,就会走 MediaStore.EXTRA_OUTPUT 标识的地址了
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", "JPEG");

        // headFile points at the crop output before the crop finishes, because the crop app writes
        // its result into photoFile.
        headFile = photoFile;
        startActivityForResult(intent, REQUEST_IMAGE_CROP);
    }

    /**
     * 身高对话框
     */
    private void showHeightPicker() {
        // Opens the dialog in centimetres (1) unless AppArgs is in inch mode (0). The chosen value
        // and unit are only staged until subit.
        heightDialog = new HeightSetDialog(MyPersonalActivity.this, !appArgs.getIsInch() ? 1 : 0, new HeightSetDialog.OnSelectItemValue() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOk(String value, int type) {
                if (type == 0) {
                    hightItemView.setValue(value + getString(R.string.inch));
                    heightType = 0;
                } else {
                    hightItemView.setValue(value + getString(R.string.cm));
                    heightType = 1;
                }
                height = value;
                // EletricUpdate is posted as soon as a height is chosen, even though the value is
                // not saved yet.
                EventBus.getDefault().post(new EletricUpdate());
            }
        });
        heightDialog.show();
    }

    /**
     * 体重对话框
     */
    private void showWeightPicker() {
        // Uses the same unit choice as the height dialog: 0 means pounds and 1 means kilograms.
        weightDialog = new WeightSetDialog(MyPersonalActivity.this, !appArgs.getIsInch() ? 1 : 0, new WeightSetDialog.OnSelectItemValue() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelected(String value, int type) {
                if (type == 0) {
                    weightItemView.setValue(value + getString(R.string.pound));
                    weightType = 0;
                } else {
                    weightItemView.setValue(value + getString(R.string.kg));
                    weightType = 1;
                }
                weight = value;
            }
        });
        weightDialog.show();
    }

    /**
     * 年龄生日
     */
    private void showBirthPicker() {
        // Seeds the picker from the saved birth date, not from a staged unsaved choice. For
        // example, "1995-02-01" gives 1995, month index 1 (zero-based) and day 1. The text must
        // have three numeric parts separated by "-".
        String birth = appArgs.getString("birth", "1995-02-01");
        int year = Integer.valueOf(birth.split("-")[0]);
        int month = Integer.valueOf(birth.split("-")[1]) - 1;
        int day = Integer.valueOf(birth.split("-")[2]);
        birthDialog.updateDate(year, month, day);
        birthDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Falls back to a fixed status bar colour when the dark status bar theme cannot be
        // applied.
        boolean isSetDarkTheme = StatusBarUtil.setStatusBarDarkTheme(this, true);
        if (!isSetDarkTheme) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        appArgs = AppArgs.getInstance(getApplicationContext());

        // Asks for storage and camera access when the screen opens. The take-photo action checks
        // the camera permission again before it opens the camera.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(permission -> onPermissionResult(permission));
        // loadUserInfo runs before initViews, so the nickname text exists when initViews places
        // the cursor and adds the text watcher.
        loadUserInfo();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
