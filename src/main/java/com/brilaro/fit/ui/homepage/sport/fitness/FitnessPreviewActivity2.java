/*
 * Shows the introduction screen for one of six exercises and makes sure that exercise's video is
 * on local storage before moving on. The exercise is chosen by the integer "type" extra. onCreate
 * fills the title and instruction texts and picks the video file name for the type. The download
 * button then calls onStartClicked, which either opens FitnessSetGoalActivity with the cached file
 * path or calls startDownload. A video counts as usable only when the file exists in the app's
 * movies directory and FitnessSpUtils has recorded it as fully downloaded. A separate start button
 * opens FitnessSportActivity directly, without a video path.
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
import com.brilaro.fit.ui.homepage.sport.http.DownloadHelper;
import com.brilaro.fit.ui.homepage.sport.http.FileDownloadCallback;
import com.brilaro.fit.ui.homepage.sport.http.HttpMethods;
import com.brilaro.fit.ui.widget.view.DownloadProgressButton;
import com.brilaro.fit.utils.FitnessSpUtils;

import java.io.File;

/**
 *  健身入门教学界面
 */
public class FitnessPreviewActivity2 extends Activity {
    @BindView(R.id.txtContent)
    TextView txtContent;
    // 健身课程名称
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    // 动作要点
    @BindView(R.id.txtActionContent)
    TextView txtActionContent;
    @BindView(R.id.txtBreatheContent)
    TextView txtBreatheContent;
    @BindView(R.id.txtMovefeelContent)
    TextView txtMovefeelContent;
    // 常见错误
    @BindView(R.id.txtCommonErrorContent)
    TextView txtCommonErrorContent;
    // 健身图片
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.txtBreathe)
    TextView txtBreathe;
    @BindView(R.id.btnStartExercise)
    Button btnStartExercise;
    @BindView(R.id.downProgressBar)
    DownloadProgressButton downloadProgressButton;
    // 当前活动的状态 0:俯卧撑 1.空中单车 2.深蹲 3.俄罗斯转体 4.登山训练 5.高抬腿
    int type;
    /**
     * Log lines from this screen are tagged with FitnessSportActivity's simple name, not this
     * class's.
     */
    final String logTag = FitnessSportActivity.class.getSimpleName();

    String ossBaseUrl = "http://oss-accelerate.aliyuncs.com";
    String bucketName = "fitness-videos";
    /**
     * Chosen in onCreate, this one name serves as the local file name, the last segment of the
     * download URL and the FitnessSpUtils completion key, so all three stay in step.
     */
    String fileName = "";
    boolean downloadFlag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitnesspreview);
        ButterKnife.bind(this);
        HttpMethods.getInstance().initDefault();
        // A missing extra defaults to 0, which is the push-up case.
        type = getIntent().getIntExtra("type", 0);

        // Only types 0 to 5 are handled; any other value matches no case and leaves every text and
        // fileName as they were.
        switch (type) {
            // The push-up case sets only the title, summary and file name, so the action,
            // breathing, feeling and error texts keep their layout contents.
            case 0://俯卧撑
                tvTitle.setText(R.string.dodownup);
                txtContent.setText(getString(R.string.maindownupExcise));
                fileName = "pushup.mp4";
                break;
            case 1://空中单车
                fileName = "airbike.mp4";
                tvTitle.setText(getString(R.string.skybike));
                txtContent.setText(getString(R.string.mainSkyBikeExcise));
                txtActionContent.setText(getString(R.string.actionPointSkyContent));
                txtBreatheContent.setText(getString(R.string.breatheSkyContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelSkyContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorSkyContent));
                break;
            case 2://深蹲
                fileName = "squat.mp4";
                tvTitle.setText(getString(R.string.weightSquat));
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                txtActionContent.setText(getString(R.string.actionPointWeightContent));
                txtBreatheContent.setText(getString(R.string.breatheWeightContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelWeightContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorWeightContent));
                break;
            case 3://俄罗斯转体
                fileName = "russiantwist.mp4";
                tvTitle.setText(getString(R.string.russianTwist));
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                txtActionContent.setText(getString(R.string.actionPointRussionContent));
                txtBreatheContent.setText(getString(R.string.breatheRussionContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelRussionContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorRussionContent));
                break;
            case 4://登山训练
                fileName = "mountaineering.mp4";
                tvTitle.setText(getString(R.string.overMountain));
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                // Mountain climbing has no breathing section, so the breathing heading and its
                // text are hidden instead of filled.
                txtBreathe.setVisibility(View.GONE);
                txtBreatheContent.setVisibility(View.GONE);
                txtActionContent.setText(getString(R.string.actionPointMountainContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelMountainContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorMountainContent));
                break;
            case 5://高抬腿
                fileName = "highleg.mp4";
                tvTitle.setText(getString(R.string.highLegup));
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                txtActionContent.setText(getString(R.string.actionPointHighContent));
                txtBreatheContent.setText(getString(R.string.breatheHighContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelHighContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorHighContent));
                break;
        }
        // The button starts full and labelled as a start button; progress values are written to it
        // only once a download runs.
        downloadProgressButton.setProgress(100);
        downloadProgressButton.setCurrentText(getString(R.string.startPractice));
        // This click listener is set in code rather than through ButterKnife, so the generated
        // binding never touches it.
        downloadProgressButton.setOnClickListener(this::onStartClicked);

    }


    //开始下载
    private void startDownload() {
        // The flag is cleared before the transfer starts, so a download cut short by failure or
        // cancellation leaves the file marked incomplete. onStartClicked will then download again
        // instead of using a partial file.
        FitnessSpUtils.getInstance(getApplicationContext()).setFileDownSuccess(fileName, false);
        downloadProgressButton.setCurrentText(getString(R.string.downloading));
        String fileDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
        // The URL is built from bucketName and fileName; for type 2, for example, it ends with
        // "/squat.mp4".
        String downUrl = "https://" + bucketName + ".example/" + fileName;

        DownloadHelper downLoadHelper = DownloadHelper.getInstance();
        // The target directory and file name are the same ones onStartClicked checks, so a
        // successful download satisfies its existence test.
        downLoadHelper.download(downUrl, fileDir, fileName, new FileDownloadCallback<File>() {
            @Override
            public void onError(Throwable e) {
                LogUtil.logDebugWithTag(logTag, "onDownLoadFail: ");
                // On failure the file is stored as incomplete again and a failure label is shown.
                // The button keeps its listener, so the next click goes back through
                // onStartClicked and retries.
                FitnessSpUtils.getInstance(getApplicationContext()).setFileDownSuccess(fileName, false);
                downloadProgressButton.setCurrentText(getString(R.string.downloadFailed));
            }

            @Override
            public void onProgress(int progress, int total) {
                LogUtil.logDebugWithTag(logTag, " progress: " + progress + " total: " + total);
                // The progress value is shown as-is with a percent sign and also used as the bar
                // level; total is only logged.
                downloadProgressButton.setCurrentText(progress + "%");
                downloadProgressButton.setProgress(progress);
            }

            @Override
            public void onSuccess(File file) {

                LogUtil.logDebugWithTag(logTag, "onDownLoadSuccess: ");
                // On success the file is marked complete, the start label comes back, and goal
                // setting opens with the same path that onStartClicked would build.
                FitnessSpUtils.getInstance(getApplicationContext()).setFileDownSuccess(fileName, true);
                downloadProgressButton.setCurrentText(getString(R.string.startPractice));
                String filePath = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + fileName;
                Intent intent = new Intent(getApplicationContext(), FitnessSetGoalActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("filePath", filePath);
                startActivity(intent);
            }
        });

    }


    /**
     * 点击开始
     *
     * @param view
     */
    private void onStartClicked(View view) {
        String filePath = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + fileName;
        // Both checks are needed: the file can exist after an unfinished download, and the flag
        // alone does not prove the file is still on disk.
        if (new File(filePath).exists() && FitnessSpUtils.getInstance(getApplicationContext()).isFileDownSuccess(fileName)) {
            LogUtil.logDebugWithTag(logTag, " 存在该文件...");

            Intent intent = new Intent(getApplicationContext(), FitnessSetGoalActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("filePath", filePath);
            startActivity(intent);
        } else {
            //如果文件不存在，或者没有下载完全的
            startDownload();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared DownloadHelper instance to cancel when the screen is destroyed, because
        // the download callbacks update this screen's views.
        DownloadHelper.getInstance().cancel();
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.btnStartExercise)
    public void onViewClicked2() {
        // This path skips the video check and goal setting; FitnessSportActivity receives only the
        // type, with no filePath or timeGoal extra.
        Intent intent = new Intent(getApplicationContext(), FitnessSportActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
