/*
 * Shows the step, distance and calorie goals kept in AppArgs, lets the user change each one
 * through a TargetSetPopupWindow, and sends them to the device through HardSdk. onCreate loads the
 * goals into fields, floors the calorie goal to a hundred and resends it if that changed it, then
 * fills the labels from those fields. The pickers write new values straight into AppArgs and the
 * labels. saveGoals runs from Finish, the toolbar back icon and the back key. It rebuilds the goal
 * command from AppArgs, sends it, stores the step goal on today's StepInfos and posts InfoChanged.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.DBOpenHelper;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.eventbus.InfoChanged;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class StepOdmGoalActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;


    @BindView(R.id.mygoal_step_tv)
    TextView mygoalStepTv;

    @BindView(R.id.mygoal_Distance)
    TextView mygoal_Distance;
    @BindView(R.id.mygoal_Calories)
    TextView mygoal_Calories;

    @BindView(R.id.rlparent)
    RelativeLayout rlparent;
    /**
     * Settings store that every goal read and write in this screen goes through.
     */
    AppArgs appArgs;

    /**
     * Each call rewrites the resource configuration with default values, font scale 1 among them,
     * so text sizes here do not follow the system font setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(StepOdmGoalActivity.this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_odmstepgoal);

        // Fills the @BindView fields and click handlers through StepOdmGoalActivity_ViewBinding;
        // the toolbar line below needs toolbar to be set already.
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(view -> onToolbarBack(view));
        appArgs = AppArgs.getInstance(getApplicationContext());
        // Must run before refreshGoalLabels, which prints the stepGoal, caloriesGoal and
        // distanceGoal fields this call loads; without it the labels would read 0.
        syncGoalsToDevice();
        refreshGoalLabels();
    }

    private void syncGoalsToDevice() {
        stepGoal = appArgs.getStepGoal();
        caloriesGoal = appArgs.getCaloriesGoal();
        distanceGoal = appArgs.getDistanceGoal();
        // A calorie goal that is not a multiple of 100 is floored for the device, e.g. 1234
        // becomes 1200; the stored value is updated to match.
        if (caloriesGoal % 100 != 0) {
            caloriesGoal = (caloriesGoal / 100) * 100;
            appArgs.setCaloriesGoal(caloriesGoal);
            // The payload is "02", then the step goal, calories×1000 and distance×1000, each
            // passed through encodeValue, then a fixed tail; calories 1200 and distance 5 go in as
            // 1,200,000 and 5,000.
            String goalPayload = "02"
                    + encodeValue(appArgs.getStepGoal())
                    + encodeValue(caloriesGoal * 1000)
                    + encodeValue(appArgs.getDistanceGoal() * 1000)
                    + "00000000";
            // appendChecksumViaUtils joins the "21" prefix with the payload. This send happens
            // only when the flooring changed the value; otherwise the device gets the goals when
            // saveGoals runs.
            String goalCommand = DigitalTrans.appendChecksumViaUtils("21", goalPayload);
            HardSdk.getInstance().sendCommand(goalCommand);
        }
    }

    /**
     * Formats value with intToHexPadded at width 6, then reorders it with reverseHexBytes. Six hex
     * digits hold at most 16,777,215, so the largest picker calorie value, 5000, scaled to
     * 5,000,000, still fits.
     */
    private String encodeValue(int value) {
        return DigitalTrans.reverseHexBytes(DigitalTrans.intToHexPadded(value, 6));
    }

    /**
     * Saves and then finishes, so the command, the database write and the event are issued before
     * the screen closes.
     */
    private void onToolbarBack(View view ){
        saveGoals();
        finish();
    }


    /**
     * Reads the goals from AppArgs rather than from the fields, so values picked since onCreate
     * are included.
     */
    private void saveGoals() {
        String goalPayload = "02"
                + encodeValue(appArgs.getStepGoal())
                + encodeValue(appArgs.getCaloriesGoal() * 1000)
                + encodeValue(appArgs.getDistanceGoal() * 1000)
                + "00000000";
        String goalCommand = DigitalTrans.appendChecksumViaUtils("21", goalPayload);
        HardSdk.getInstance().sendCommand(goalCommand);


        // The step goal is also copied into today's StepInfos row for the current user and written
        // back, and InfoChanged is then posted on the default EventBus.
        String currentDate = TimeUtil.getCurrentDate();
        StepInfos stepInfos = SqlHelper.getInstance().getStepInfo(MyApplication.userId, currentDate);
        stepInfos.targetStep = appArgs.getStepGoal();
        SqlHelper.getInstance().updateStepInfo(DBOpenHelper.getInstance().openWriteDatabase(), stepInfos);
        EventBus.getDefault().post(new InfoChanged());
    }

    /**
     * Uses the fields set by syncGoalsToDevice; picker callbacks later rewrite these labels
     * directly without touching the fields.
     */
    private void refreshGoalLabels() {
        mygoalStepTv.setText(stepGoal + getString(R.string.step));
        mygoal_Calories.setText(caloriesGoal + getString(R.string.kcal));
        mygoal_Distance.setText(distanceGoal + getString(R.string.kilometer));
    }

    /**
     * Snapshot of the AppArgs goals taken in syncGoalsToDevice and used only for the first labels;
     * the pickers do not update it.
     */
    private int stepGoal;
    private int caloriesGoal;
    private int distanceGoal;

    /**
     * super.onBackPressed finishes the activity first; saveGoals still runs on the same instance,
     * so the command, the database write and the event are still issued.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveGoals();
    }

    /**
     * A new step goal is posted as InfoChanged right away. When a HardSdk device is present and
     * this is not the first run, it is also sent at once through setStepTarget. saveGoals sends it
     * again inside the full goal command.
     */
    private void showStepPicker() {
        new TargetSetPopupWindow(StepOdmGoalActivity.this, TargetSetPopupWindow.Type.Step, new TargetSetPopupWindow.OnStepGoalListener() {
            @Override
            public void onGoalSet(int i) {
                mygoalStepTv.setText(i + getString(R.string.step));
                appArgs.setStepGoal(i);
                EventBus.getDefault().post(new InfoChanged());

                if (MyApplication.hasHardSdkDevice&&!MyApplication.firstRunFlag){
                    HardSdk.getInstance().setStepTarget(i, 0);
                }
            }
        }).showAtLocation(rlparent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Distance and calorie picks only update the label and AppArgs; they reach the device when
     * saveGoals runs.
     */
    private void showDistancePicker() {
        new TargetSetPopupWindow(StepOdmGoalActivity.this, TargetSetPopupWindow.Type.Distance, new TargetSetPopupWindow.OnStepGoalListener() {
            @Override
            public void onGoalSet(int i) {
                mygoal_Distance.setText(i + getString(R.string.kilometer));
                appArgs.setDistanceGoal(i);
            }
        }).showAtLocation(rlparent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void showCaloriesPicker() {
        new TargetSetPopupWindow(StepOdmGoalActivity.this, TargetSetPopupWindow.Type.Calo, new TargetSetPopupWindow.OnStepGoalListener() {
            @Override
            public void onGoalSet(int i) {
                mygoal_Calories.setText(i + getString(R.string.kcal));
                appArgs.setCaloriesGoal(i);
            }
        }).showAtLocation(rlparent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The binding class wires these clicks. The walk row opens the distance picker and the run row
     * opens the calorie picker.
     */
    @OnClick({R.id.txtFinish, R.id.mygoal_step_goal_rl,

              R.id.mygoal_walk_goal_rl,  R.id.mygoal_run_goal_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtFinish:
                //提交修改的 目标到硬件
                saveGoals();

                Utils.showToast(getApplicationContext(), getString(R.string.goalSetFine));
                finish();
                break;
            case R.id.mygoal_step_goal_rl:
                showStepPicker();
                break;

            case R.id.mygoal_walk_goal_rl:
                showDistancePicker();
                break;

            case R.id.mygoal_run_goal_rl:
                showCaloriesPicker();
                break;

            default:
                break;
        }
    }
}
