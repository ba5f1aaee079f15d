/*
 * The training screen of a guided fitness session. It loops the exercise's demo video when a
 * downloaded file path is given, counts the training time once per second, and can be paused and
 * resumed. The guide icon opens the exercise instructions. Ending the session, or reaching the time
 * goal set before, opens FitnessFinishGoalActivity with the type, the goal, the trained seconds and
 * the start time, where the repetitions are entered and the session is saved.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.CommonVideoView;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import java.io.File;

/**
 * 健身运动中界面
 */
public class FitnessSportActivity extends AppCompatActivity {
    final String logTag = FitnessSportActivity.class.getSimpleName();
    /**
     * Titles of the six exercise types, in type order: 0 push-up, 1 air bike, 2 squat,
     * 3 Russian twist, 4 mountain climber, 5 high knees.
     */
    private static final int[] TITLES = {R.string.dodownup, R.string.skybike, R.string.weightSquat,
            R.string.russianTwist, R.string.overMountain, R.string.highLegup};

    CommonVideoView videoView;
    TextView tvTitle;
    TextView txtTime;
    TextView txtGoal;
    ImageView ivPause;

    int type;
    String filePath;
    /**
     * Goal in seconds from FitnessSetGoalActivity; 0 when the session was started without a goal.
     */
    int timeGoal;
    /**
     * Seconds trained so far; paused time is not counted.
     */
    int exerciseTime;
    long statTimeStamp;
    boolean paused;
    boolean finished;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                exerciseTime++;
                txtTime.setText(Utils.secToDetailHMS(exerciseTime));
                if (timeGoal >= 10 && exerciseTime >= timeGoal) {
                    finishSport();
                    return;
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_fitnesssport);
        videoView = findViewById(R.id.videoView);
        tvTitle = findViewById(R.id.tvTitle);
        txtTime = findViewById(R.id.txtTime);
        txtGoal = findViewById(R.id.txtGoal);
        ivPause = findViewById(R.id.ivPause);
        findViewById(R.id.ivGuide).setOnClickListener(this::onGuideClicked);
        findViewById(R.id.txtEnd).setOnClickListener(v -> finishSport());
        ivPause.setOnClickListener(this::onPauseClicked);

        type = getIntent().getIntExtra("type", 0);
        filePath = getIntent().getStringExtra("filePath");
        timeGoal = getIntent().getIntExtra("timeGoal", 0);
        if (type >= 0 && type < TITLES.length) {
            tvTitle.setText(TITLES[type]);
        }
        txtGoal.setText(timeGoal < 10 ? getString(R.string.notSetFitGoal) : Utils.secToDetailHMS(timeGoal));
        txtTime.setText(Utils.secToDetailHMS(0));

        // Started from the preview's start button there is no downloaded video, only the timer.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            videoView.setOnPreparedListener(mp -> mp.setLooping(true));
            videoView.setVideoPath(filePath);
            videoView.start();
        } else {
            LogUtil.logDebugWithTag(logTag, " no video file: " + filePath);
            videoView.setVisibility(View.GONE);
        }
        statTimeStamp = System.currentTimeMillis();
        handler.postDelayed(tick, 1000);
    }

    private void onPauseClicked(View view) {
        paused = !paused;
        ivPause.setImageResource(paused ? R.mipmap.play : R.mipmap.pause);
        if (videoView.getVisibility() == View.VISIBLE) {
            if (paused) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    private void onGuideClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), FitnessSportGuideActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!paused && videoView.getVisibility() == View.VISIBLE) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
        }
    }

    /**
     * Ends the session once: stops the timer and the video and hands the session to the finish
     * screen.
     */
    void finishSport() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        videoView.stopPlayback();
        LogUtil.logDebugWithTag(logTag, " exerciseTime: " + exerciseTime + " timeGoal: " + timeGoal);
        Intent intent = new Intent(getApplicationContext(), FitnessFinishGoalActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("timeGoal", timeGoal);
        intent.putExtra("exercisetime", exerciseTime);
        intent.putExtra("statTimeStamp", statTimeStamp);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tick);
    }
}
