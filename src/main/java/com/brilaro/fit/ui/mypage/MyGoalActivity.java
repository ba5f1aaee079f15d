/*
 * "My goals": the daily step goal and the weight goal with their current values; each row opens
 * the screen that sets it (StepOdmGoalActivity, WeightGoalActivity). The values are read again
 * whenever the screen comes back.
 */
package com.brilaro.fit.ui.mypage;

import android.content.Intent;
import android.os.Bundle;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.mypage.main.view.StepOdmGoalActivity;
import com.brilaro.fit.ui.mypage.main.view.WeightGoalActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;

public class MyGoalActivity extends BaseActivity {
    SetLineItemView stepGoalItemView;
    SetLineItemView weightGoalItemView;
    AppArgs appArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygoal);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        appArgs = AppArgs.getInstance(getApplicationContext());
        stepGoalItemView = findViewById(R.id.stepGoalItemView);
        weightGoalItemView = findViewById(R.id.weightGoalItemView);
        stepGoalItemView.setOnItemClick(() -> startActivity(new Intent(this, StepOdmGoalActivity.class)));
        weightGoalItemView.setOnItemClick(() -> startActivity(new Intent(this, WeightGoalActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        stepGoalItemView.setValue(appArgs.getStepGoal() + "");
        weightGoalItemView.setValue(appArgs.getWeightGoal() + "kg");
    }
}
