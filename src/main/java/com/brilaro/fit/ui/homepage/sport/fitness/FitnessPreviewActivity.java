/*
 * Introduces one exercise before training: it fills the title and guidance texts by exercise type
 * and makes sure the demo video is on the device before the user moves on. Tapping the progress
 * button goes straight to goal setting if the video file exists and a stored flag marks it fully
 * downloaded. Otherwise the tap downloads the video into the app's external movies folder, shows
 * percent progress on the button, and opens goal setting once the download succeeds. The start
 * button skips all this and opens the sport screen with only the type. Any running download is
 * cancelled when the activity is destroyed.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.ui.homepage.sport.http.DownloadHelper;
import com.brilaro.fit.ui.homepage.sport.http.FileDownloadCallback;
import com.brilaro.fit.ui.homepage.sport.http.HttpMethods;
import com.brilaro.fit.ui.widget.view.DownloadProgressButton;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.FitnessSpUtils;

import java.io.File;

public class FitnessPreviewActivity extends Activity {
    @BindView(R.id.downProgressBar)
    DownloadProgressButton downloadProgressButton;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.txtActionContent)
    TextView txtActionContent;
    @BindView(R.id.txtBreatheContent)
    TextView txtBreatheContent;
    @BindView(R.id.txtMovefeelContent)
    TextView txtMovefeelContent;
    @BindView(R.id.txtCommonErrorContent)
    TextView txtCommonErrorContent;
    @BindView(R.id.txtBreathe)
    TextView txtBreathe;
    @BindView(R.id.txtContent)
    TextView txtContent;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.btnStartExercise)
    Button btnStartExercise;

    /**
     * Log tag taken from the sport activity's class name, so log lines from here share that tag.
     */
    final String sportTag = FitnessSportActivity.class.getSimpleName();
    /**
     * Video name for the chosen type, used as the local file name, as the last part of the
     * download URL and as the key for the downloaded flag; it stays empty for a type outside 0 to
     * 5.
     */
    String videoFileName = "";
    boolean isDownloading = false;
    int exerciseType;

    @OnClick(R.id.tvBack)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.btnStartExercise)
    public void onViewClicked2() {
        Intent i = new Intent(getApplicationContext(), FitnessSportActivity.class);
        i.putExtra("type", exerciseType);
        startActivity(i);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitnesspreview);
        ButterKnife.bind(this);
        HttpMethods.getInstance().initDefault();
        exerciseType = getIntent().getIntExtra("type", 0);
        // Type 0 sets only the title, summary and file name, so the four guidance texts keep their
        // layout values. Type 4 hides the breathing heading and text instead of filling them.
        switch (exerciseType) {
            case 0:
                tvTitle.setText(R.string.dodownup);
                txtContent.setText(getString(R.string.maindownupExcise));
                videoFileName = "pushup.mp4";
                break;
            case 1:
                videoFileName = "airbike.mp4";
                tvTitle.setText(getString(R.string.skybike));
                txtContent.setText(getString(R.string.mainSkyBikeExcise));
                txtActionContent.setText(getString(R.string.actionPointSkyContent));
                txtBreatheContent.setText(getString(R.string.breatheSkyContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelSkyContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorSkyContent));
                break;
            case 2:

                videoFileName = "squat.mp4";
                tvTitle.setText(getString(R.string.weightSquat));
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                txtActionContent.setText(getString(R.string.actionPointWeightContent));
                txtBreatheContent.setText(getString(R.string.breatheWeightContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelWeightContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorWeightContent));


                break;
            case 3:
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                tvTitle.setText(getString(R.string.russianTwist));
                videoFileName = "russiantwist.mp4";
                txtActionContent.setText(getString(R.string.actionPointRussionContent));
                txtBreatheContent.setText(getString(R.string.breatheRussionContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelRussionContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorRussionContent));

                break;
            case 4:
                tvTitle.setText(getString(R.string.overMountain));
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                txtBreathe.setVisibility(View.GONE);
                videoFileName = "mountaineering.mp4";
                txtBreatheContent.setVisibility(View.GONE);
                txtActionContent.setText(getString(R.string.actionPointMountainContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelMountainContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorMountainContent));
                break;
            case 5:

                videoFileName = "highleg.mp4";

                tvTitle.setText(getString(R.string.highLegup));
                txtContent.setText(getString(R.string.mainWholeBodyExcise));

                txtActionContent.setText(getString(R.string.actionPointHighContent));
                txtBreatheContent.setText(getString(R.string.breatheHighContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelHighContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorHighContent));
                break;

        }


        // The button starts full with the practice label; a download later overwrites both its
        // text and its progress.
        downloadProgressButton.setProgress(100F);
        downloadProgressButton.setCurrentText(getString(R.string.startPractice));

        downloadProgressButton.setOnClickListener(v -> onPracticeClicked(v));

    }

    private void onPracticeClicked(View view) {
        {

            // This path must match the one built in onSuccess, since goal setting receives it as
            // the filePath extra either way.
            String filePath = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + videoFileName;
            File file = new File(filePath);
            // Both checks are needed: a file can exist after an interrupted download, and only the
            // flag set in onSuccess marks it complete.
            if (file.exists() && FitnessSpUtils.getInstance(getApplicationContext()).isFileDownSuccess(videoFileName)) {
                LogUtil.logDebugWithTag(sportTag, " 存在该文件...");
                Intent i = new Intent(getApplicationContext(), FitnessSetGoalActivity.class);
                i.putExtra("type", exerciseType);
                i.putExtra("filePath", filePath);
                startActivity(i);

                return;
            }
            startDownload();
        }

    }

    private void startDownload() {

        // The flag is cleared before any bytes arrive, so the check in onPracticeClicked never
        // mistakes an interrupted download for a complete one.
        FitnessSpUtils.getInstance(getApplicationContext()).setFileDownSuccess(videoFileName, false);

        downloadProgressButton.setCurrentText(getString(R.string.downloading));
        String path = getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
        String url = "";
        // The stored country value picks one of two hosts, and the video file name is appended to
        // either one.
        if ("中国".equals(AppArgs.getInstance(getApplicationContext()).getCounty())) {
            url = HttpImpl.getFileUrl("https://videos-cn.example/") + videoFileName;

        } else {
            url = HttpImpl.getFileUrl("https://videos-us.example/") + videoFileName;
        }
        LogUtil.logDebugWithTag(sportTag, " url: " + url);
        // The callback updates the button directly and, on success, opens goal setting with the
        // same type and path as the already-downloaded case.
        DownloadHelper.getInstance().download(url, path, videoFileName, new FileDownloadCallback<File>() {
            @Override
            public void onError(Throwable e) {

                LogUtil.logDebugWithTag(sportTag, "onDownLoadFail: ");
                // Reset to false on error, so the next tap starts the download again.
                FitnessSpUtils.getInstance(getApplicationContext()).setFileDownSuccess(videoFileName, false);

                downloadProgressButton.setCurrentText(getString(R.string.downloadFailed));

            }

            @Override
            public void onProgress(int progress, int total) {
                LogUtil.logDebugWithTag(sportTag, " progress: " + progress + " total: " + total);

                // progress is shown both as a percent label and as the bar value; total is only
                // logged.
                downloadProgressButton.setCurrentText(progress + "%");
                downloadProgressButton.setProgress(progress);
            }

            @Override
            public void onSuccess(File file) {
                LogUtil.logDebugWithTag(sportTag, "onDownLoadSuccess: ");
                // This flag is set only here, and it lets later taps skip the download.
                FitnessSpUtils.getInstance(getApplicationContext()).setFileDownSuccess(videoFileName, true);

                downloadProgressButton.setCurrentText(getString(R.string.startPractice));

                String filePath = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + videoFileName;
                Intent i = new Intent(getApplicationContext(), FitnessSetGoalActivity.class);
                i.putExtra("type", exerciseType);
                i.putExtra("filePath", filePath);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared download helper's transfer when the screen goes away.
        DownloadHelper.getInstance().cancel();
    }
}
