/*
 * Collects a user's feedback text and optional contact, sends them as a JSON body through
 * DataRepo, and can also send the current day's log file to an OSS bucket. onCreate wires the
 * views, builds the version strings that go into every request, starts the OssService and asks for
 * storage permissions. A tap on submit goes through onClick, which checks the input, builds the
 * JSON map and subscribes; handleSubmitResult or handleSubmitError then closes the progress
 * dialog. The log upload runs only while uploadLogEnabled is on, and it starts without waiting for
 * the feedback request's outcome.
 */
package com.brilaro.fit.ui.mypage;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.OssService;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.AppUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    TextView contentText;
    TextView contactsText;
    Button submitButton;
    /**
     * Tag for debug output, and the tag passed to WriteStreamAppend with the feedback text.
     */
    String logTag = "FeedbackActivity";
    /**
     * Filled once in onCreate by appending to the empty initial value; sent in every request as
     * appVersion.
     */
    String appVersionInfo = "";
    /**
     * Filled once in onCreate and sent in every request as phoneVersion.
     */
    String phoneVersionInfo = "";
    /**
     * Holds the contact text only once it is longer than five characters; otherwise it stays empty
     * and is sent as the phone entry.
     */
    String contactInfo = "";

    boolean submitting;
    ImageView uploadLogImage;

    OssService ossService;
    /**
     * Flipped by toggleUploadLog; it starts off, so no log file is uploaded unless the user taps
     * the image.
     */
    boolean uploadLogEnabled = false;

    /*** 日志文件生成目录 */
    private String getLogFilePath() {
        // One log file per day, named after the current day in year-month-day form; the English
        // locale keeps the digits ASCII whatever the device language.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        String path = getExternalFilesDir("").getAbsolutePath();
        File file = new File(path + "/Kawoolog");
        // Creates the Kawoolog folder under the app's external files directory on first use, so
        // the returned path has a parent folder.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        return path + "/Kawoolog/" + currentTime + ".log";
    }

    /**
     * A true result shows success and closes the screen; false keeps the screen open with the
     * typed text so the user can send again.
     */
    private void handleSubmitResult(Boolean result) throws Exception {
        CustomProgressDialog.dissmiss();
        submitting = false;
        if (result) {
            Utils.showToast(getApplicationContext(), getString(R.string.submitSuccess));
            finish();
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.sendFailed));
        }
    }

    /**
     * Only an error whose message is exactly "201" is shown as no network; every other error,
     * including one with a null message, gets the generic send-failed toast.
     */
    private void handleSubmitError(Throwable error) throws Exception {
        CustomProgressDialog.dissmiss();
        submitting = false;

        if ("201".equals(error.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.sendFailed));
        }
    }

    private static void onPermissionResult(Permission permission) throws Exception {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.acitivity_feedback);

        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        contentText = findViewById(R.id.feedBackContent);
        contactsText = findViewById(R.id.contacts);
        submitButton = findViewById(R.id.submit);
        LogUtil.logDebugWithTag(logTag, "onCreate:getResources() " + getResources());
        appVersionInfo += getResources().getString(R.string.app_name) + ": " + AppUtils.getVersionName(getApplicationContext());
        phoneVersionInfo += android.os.Build.VERSION.RELEASE;
        // The result is the OS release followed directly by the phoneMode label and the model,
        // with no separator before the label.
        phoneVersionInfo += getString(R.string.phoneMode) + android.os.Build.MODEL;

        contentText.setOnClickListener(this);
        contactsText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // This row's clicks reach onClick, which acts only on the submit id.
        findViewById(R.id.rlUploadFile).setOnClickListener(this);
        //上传日志到OSS服务器
        ossService = new OssService(getApplicationContext(), "YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET",
                "http://oss-cn-hongkong.aliyuncs.com", "readlog");
        // Started once here and reused for every log upload made from onClick.
        ossService.start();
        uploadLogImage = findViewById(R.id.ivUploadLog);
        // Tapping the tick image toggles uploadLogEnabled and swaps its icon.
        uploadLogImage.setOnClickListener((view) -> toggleUploadLog(view));

        RxPermissions rxPermission = new RxPermissions(this);

        // Storage read and write permissions are asked each time the screen is created, and each
        // one's result is delivered separately.
        rxPermission.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onPermissionResult(permission));
    }

    /**
     * Writes the feedback, device name and any long-enough contact through WriteStreamAppend, with
     * the text wrapped in parentheses; onClick calls it just before the day's log file is
     * uploaded.
     */
    void writeFeedbackLog() {
        String feedback = "";
        feedback += getString(R.string.user_feedback) + "\n(";
        feedback += contentText.getText().toString() + ")\n";
        feedback += getString(R.string.productType) + ": " + AppArgs.getInstance(getApplicationContext()).getDeviceName();
        // Same threshold as onClick: "12345" is left out, "123456" is kept.
        if (contactsText.getText().length() > 5) {
            contactInfo = contactsText.getText().toString();
            feedback += "\n " + contactInfo;
        }
        WriteStreamAppend.writeKeyedLog(logTag, " 反馈内容：" + feedback);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button acts; taps on the two text fields fall through.
        if (v.getId() == R.id.submit) {
            // trim makes whitespace-only input count as empty.
            if (contentText.getText().toString().trim().length() < 1) {
                Utils.showToast(getApplicationContext(), getString(R.string.FeedbackEmpty));
                return;
            }
            String content = "";
            content += getString(R.string.user_feedback) + "\n";
            content += contentText.getText().toString() + "\n";
            content += getString(R.string.productType) + ": " + AppArgs.getInstance(getApplicationContext()).getDeviceName();
            if (submitting) {
                Utils.showToast(getApplicationContext(), getString(R.string.commitRemind));
                return;
            } else {
                contactInfo = "";
                if (contactsText.getText().length() > 5) {
                    contactInfo = contactsText.getText().toString();
                    content += "\n " + contactInfo;
                }
                // The network check comes last, after the content checks, and nothing is sent
                // while offline.
                if (!NetUtils.isConnected(getApplicationContext())) {
                    Utils.showToast(getApplicationContext(), getString(R.string.checkNetwork));
                    return;
                }
            }

            Gson gson = new Gson();
            // The token comes from MyApplication, the content gets a leading space and newline,
            // and phone is empty unless the contact passed the length check.
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", MyApplication.token);
            map.put("appVersion", appVersionInfo);
            map.put("content", " \n" + content);
            map.put("phone", contactInfo);
            map.put("phoneType", "Android");
            map.put("phoneVersion", phoneVersionInfo);
            String requestBody = gson.toJson(map);
            // The dialog is closed only by handleSubmitResult or handleSubmitError.
            submitting = true;
            CustomProgressDialog.show(this, true);

            // markSynced carries the JSON body, ReactiveExecutor.applySchedulers picks the
            // threads, and the result lands in handleSubmitResult or handleSubmitError.
            DataRepo.getInstance(getApplicationContext()).markSynced(requestBody).compose(ReactiveExecutor.applySchedulers()).subscribe(success -> handleSubmitResult(success), error -> handleSubmitError(error));

            // The upload name begins with 10,000,000,000 minus the current epoch seconds, so later
            // uploads get smaller numbers; at 1,000,000,000 seconds it is 9,000,000,000. The user
            // code, model and device name follow, ending in _F.
            if (uploadLogEnabled) {
                writeFeedbackLog();
                //上传到OSS服务器
                ossService.upload(getApplicationContext(), "Adb:" + (10000000000l - (System.currentTimeMillis() / 1000l)) + "_" + AppArgs.getInstance(getApplicationContext()).getUserCode() + "_" + Build.MODEL + "__" + AppArgs.getInstance(getApplicationContext()).getDeviceName() + "_F", getLogFilePath());
            }
        }

    }


    /**
     * The icon always matches the new flag: selected when on, unselect when off.
     */
    private void toggleUploadLog(View v) {
        uploadLogEnabled = !uploadLogEnabled;
        if (uploadLogEnabled) {
            uploadLogImage.setImageResource(R.mipmap.selected);
        } else {
            uploadLogImage.setImageResource(R.mipmap.unselect);
        }
    }
}
