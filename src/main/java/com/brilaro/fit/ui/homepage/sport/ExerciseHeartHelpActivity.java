/*
 * Explains the five heart-rate zones used by the exercise charts (warm-up, fat burning, aerobic,
 * anaerobic, maximum), each a share of the maximum heart rate 220 minus age. The text comes from
 * the activity_exercise_heart_help layout; the toolbar's left icon closes the screen.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

/**
 * 心率区间说明
 */
public class ExerciseHeartHelpActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_exercise_heart_help);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onBackIconClick);
    }

    private void onBackIconClick(View view) {
        finish();
    }
}
