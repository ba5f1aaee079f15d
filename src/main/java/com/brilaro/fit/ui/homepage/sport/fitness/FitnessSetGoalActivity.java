/*
 * Lets the user pick a workout duration on a scrollable ruler and passes it on to
 * FitnessSportActivity. The exercise type and video path received from the caller are forwarded
 * along with the goal. Scrolling of the horizontal scroll view is passed to the ruler, and the
 * ruler's value changes come back through onRuleValueChanged, which updates the displayed goal and
 * timeGoal. The confirm click then sends the last accepted goal.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.MyHorizontalScrollView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.RuleTimeView;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

/**
 * 设置健身目标时长界面
 */
public class FitnessSetGoalActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.sleep_value)
    MyTextView txtGoalValue;
    @BindView(R.id.sleep_rules)
    RuleTimeView sleepRules;
    @BindView(R.id.boot3_sleep_rules)
    MyHorizontalScrollView boot3SleepRules;
    // 当前活动的状态 0:俯卧撑 1.空中单车 2.深蹲 3.俄罗斯转体 4.登山训练 5.高抬腿
    int type;
    String filePath;
    /**
     * timeGoal stays 0 until a value of at least 10 seconds is chosen, and it is reset to 0 if the
     * ruler later drops below that.
     */
    private int timeGoal;//健身的目标时长 单位为秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_fitsettimegoal);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        // filePath is null when the caller sent no path; it is passed on unchanged.
        filePath = getIntent().getStringExtra("filePath");
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        boot3SleepRules.setOverScrollMode(View.OVER_SCROLL_NEVER);
        boot3SleepRules.setOnScrollListener(this::onScrollChanged);
        sleepRules.onChangedListener(this::onRuleValueChanged);
        // The ruler holds the scroll view, and onScrollChanged feeds scroll offsets back into the
        // ruler, so the two move together.
        sleepRules.setHorizontalScrollView(boot3SleepRules);
        // A default scale of 20 corresponds to 6 × 20 = 120, then × 10 = 1200 seconds, if that
        // value is reported through onRuleValueChanged.
        sleepRules.setDefaultScaleValue(20f);

    }

    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        System.out.println(" l " + l + " t:" + t + " old1:" + oldl);
        sleepRules.setScrollerChanaged(l, t, oldl, oldt);
    }


    private void onRuleValueChanged(float number) {
        // The ruler value times 6 is truncated, then multiplied by 10, so goals are whole tens of
        // seconds. For example, 2.5 gives 15 and then 150 s, while 0.1 gives 0.6, truncated to 0.
        int second = ((int) (6.0f * number)) * 10;

        // Any ruler value below 1/6 ends up in this branch, and timeGoal is reset to 0 here.
        if (second < 10) {//不足10秒时视为未设置目标
            timeGoal = 0;
            txtGoalValue.setText(getString(R.string.notSetFitGoal));
        } else {
            timeGoal = second;
            System.out.println(" number: " + number + " second: " + second);
            txtGoalValue.setText(Utils.secToDetailHMS(second));
        }

    }


    @OnClick({R.id.txtAddFriend})
    public void onViewClicked() {
        Intent intent = new Intent(getApplicationContext(), FitnessSportActivity.class);
        intent.putExtra("type", type);

        intent.putExtra("filePath", filePath);
        // Sends the last accepted goal, or 0 if no goal is currently set.
        intent.putExtra("timeGoal", timeGoal);
        startActivity(intent);

    }


    private void onBackClicked(View view) {
        finish();
    }
}
