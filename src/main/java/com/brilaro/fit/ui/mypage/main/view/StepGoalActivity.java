/*
 * Screen for viewing and editing six activity goals: steps, climb, swim, walk, run and cycling.
 * onCreate binds the views, reads each goal from AppArgs and shows it with its unit. Tapping a row
 * opens a TargetSetPopupWindow whose callback updates the label and saves the new goal. The step
 * goal is also written into today's StepInfos row and, with a device present, sent at once. The
 * other goals are only stored until the finish button packs all goals into one hex command for
 * HardSdk or leaves them for the next sync, and needSyncSetting is set either way before the
 * activity closes.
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
import com.brilaro.fit.ProductList.utils.LogUtil;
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

public class StepGoalActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.mygoal_step_tv)
    TextView mygoalStepTv;
    @BindView(R.id.mygoal_climb_tv)
    TextView mygoalClimbTv;
    @BindView(R.id.mygoal_swim_tv)
    TextView mygoalSwimTv;
    @BindView(R.id.mygoal_walk_tv)
    TextView mygoalWalkTv;
    @BindView(R.id.mygoal_run_tv)
    TextView mygoalRunTv;
    @BindView(R.id.mygoal_cycling_tv)
    TextView mygoalCyclingTv;
    @BindView(R.id.rlparent)
    RelativeLayout rlparent;

    @BindView(R.id.mygoal_cycling_goal_rl)
    RelativeLayout mygoalCyclingGoalRl;
    /**
     * Cached copies of the saved goals used only to render the labels; the popups write straight
     * to AppArgs and do not update these fields.
     */
    private int stepGoal;
    private int climbGoal;
    private int swimGoal;
    private int walkGoal;
    private int runGoal;
    private int cyclingGoal;
    AppArgs appArgs;

    /**
     * Applies a default Configuration to the resources every time they are fetched, so settings
     * such as font scale revert to their defaults on this screen.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 设置状态栏透明 */
        StatusBarUtil.setTranslucentStatus(this);
        // Falls back to a fixed status bar color when the dark theme cannot be applied.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);

        }
        setContentView(R.layout.activity_stepgoal);
        ButterKnife.bind(this);
        // Back only finishes; goals chosen in popups are already saved, but no finish command is
        // sent.
        toolbar.setOnLeftIconClickEvent(v -> onBackClicked(v));
        appArgs = AppArgs.getInstance(getApplicationContext());
        stepGoal = appArgs.getStepGoal();
        loadGoals();
        showGoals();
    }

    private void loadGoals() {
        climbGoal = appArgs.getClimbGoal();
        cyclingGoal = appArgs.getCyclingGoal();
        runGoal = appArgs.getRunGoal();
        stepGoal = appArgs.getStepGoal();
        swimGoal = appArgs.getSwimGoal();
        walkGoal = appArgs.getWalkGoal();
    }

    /**
     * Each value is joined with its unit string: run and cycling use the kilometer resource, swim
     * the circle resource and the rest the step resource.
     */
    private void showGoals() {
        mygoalClimbTv.setText(climbGoal + getString(R.string.step));
        mygoalCyclingTv.setText(cyclingGoal + getString(R.string.kilometer));
        mygoalRunTv.setText(runGoal + getString(R.string.kilometer));
        mygoalStepTv.setText(stepGoal + getString(R.string.step));
        mygoalSwimTv.setText(swimGoal + getString(R.string.circle));
        mygoalWalkTv.setText(walkGoal + getString(R.string.step));
    }

    private void onBackClicked(View v) {
        finish();
    }

    @OnClick({R.id.mygoal_step_goal_rl, R.id.mygoal_climb_goal_rl, R.id.mygoal_swim_goal_rl, R.id.mygoal_walk_goal_rl, R.id.mygoal_run_goal_rl, R.id.mygoal_cycling_goal_rl, R.id.txtFinish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mygoal_step_goal_rl:
                showStepPopup();
                break;
            case R.id.mygoal_climb_goal_rl:
                showClimbPopup();
                break;
            case R.id.mygoal_swim_goal_rl:
                showSwimPopup();
                break;
            case R.id.mygoal_walk_goal_rl:
                showWalkPopup();
                break;
            case R.id.mygoal_run_goal_rl:
                showRunPopup();
                break;
            case R.id.mygoal_cycling_goal_rl:
                showCyclingPopup();
                break;
            case R.id.txtFinish:
                // The command is sent only when a HardSdk device is present and this is not the
                // first run; otherwise the user is told the goals apply on the next sync.
                if (MyApplication.hasHardSdkDevice && !MyApplication.firstRunFlag) {
                    // 距离目标值乘以1000
                    String target = "57" + formatGoal(appArgs.getStepGoal()) + formatGoal(appArgs.getRunGoal() * 1000) + formatGoal(appArgs.getClimbGoal()) + formatGoalPadded(appArgs.getCyclingGoal() * 1000) + DigitalTrans.intToHex(appArgs.getSwimGoal()) + "000000000000000000";
                    // Logs the string and its length so the field widths can be checked.
                    LogUtil.logDebug("target: " + target + " len:" + target.length());
                    HardSdk.getInstance().sendCommand(target);
                    Utils.showToast(getApplicationContext(), getString(R.string.goalSetFine));
                } else {
                    Utils.showToast(getApplicationContext(), getString(R.string.nextSyncFine));
                }
                // Set on both branches, so settings are pushed again at the next sync even after a
                // direct send.
                AppArgs.getInstance(getApplicationContext()).setNeedSyncSetting(true);
                finish();
                break;
        }
    }

    /**
     * A two-character hex string gets "00" appended, so "0A" becomes "0A00"; other lengths pass
     * through unchanged to padToEvenLength.
     */
    private String formatGoal(int goal) {
        String stepGoalHex = DigitalTrans.intToHex(goal);
        if (stepGoalHex.length() == 2) {
            stepGoalHex = stepGoalHex + "00";
        }
        return DigitalTrans.padToEvenLength(stepGoalHex);
    }

    /**
     * Left-pads short hex strings to six characters: "C8" becomes "0000C8" and "1F40" becomes
     * "001F40"; other lengths pass through to padToEvenLength.
     */
    private String formatGoalPadded(int goal) {
        String stepGoalHex = DigitalTrans.intToHex(goal);
        if (stepGoalHex.length() == 2) {
            stepGoalHex = "0000" + stepGoalHex;
        }else if(stepGoalHex.length() == 4) {
            stepGoalHex = "00" + stepGoalHex;
        }
        return DigitalTrans.padToEvenLength(stepGoalHex);
    }

    private void showStepPopup() {
        TargetSetPopupWindow popupWindow = new TargetSetPopupWindow(this, TargetSetPopupWindow.Type.Step, new TargetSetPopupWindow.OnStepGoalListener() {
            @Override
            public void onGoalSet(int goal) {
                mygoalStepTv.setText(goal + getString(R.string.step));
                appArgs.setStepGoal(goal);
                // Fetches today's row for the current user; it is changed in place and written
                // back.
                StepInfos stepInfo = SqlHelper.getInstance().getStepInfo(MyApplication.userId, TimeUtil.getCurrentDate());
                // The upload flag is cleared so the changed target is uploaded again.
                stepInfo.setUpLoad(0);
                stepInfo.targetStep = goal;
                SqlHelper.getInstance().updateStepInfo(DBOpenHelper.getInstance().openWriteDatabase(), stepInfo);
                // Notifies subscribers that stored info changed.
                EventBus.getDefault().post(new InfoChanged());
                if (MyApplication.hasHardSdkDevice) {
                    if (!MyApplication.firstRunFlag) {
                        // Only the step goal is sent right away; the other popups rely on the
                        // finish button or a later sync.
                        HardSdk.getInstance().setStepTarget(goal, 0);
                    }
                }
            }
        });
        // Shown at the bottom of the root layout; the goal is saved only when the popup calls
        // onGoalSet.
        popupWindow.showAtLocation(rlparent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showClimbPopup() {
        TargetSetPopupWindow popupWindow = new TargetSetPopupWindow(this, TargetSetPopupWindow.Type.Climb, new TargetSetPopupWindow.OnStepGoalListener() {
            @Override
            public void onGoalSet(int goal) {
                // The climb goal is shown with the step unit, the same as in showGoals.
                mygoalClimbTv.setText(goal + getString(R.string.step));
                appArgs.setClimbGoal(goal);
            }
        });
        popupWindow.showAtLocation(rlparent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showSwimPopup() {
        TargetSetPopupWindow popupWindow = new TargetSetPopupWindow(this, TargetSetPopupWindow.Type.Cicle, new TargetSetPopupWindow.OnStepGoalListener() {
            @Override
            public void onGoalSet(int goal) {
                mygoalSwimTv.setText(goal + getString(R.string.circle));
                appArgs.setSwimGoal(goal);
            }
        });
        popupWindow.showAtLocation(rlparent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showWalkPopup() {
        TargetSetPopupWindow popupWindow = new TargetSetPopupWindow(this, TargetSetPopupWindow.Type.Walk, new TargetSetPopupWindow.OnStepGoalListener() {
            @Override
            public void onGoalSet(int goal) {
                mygoalWalkTv.setText(goal + getString(R.string.step));
                appArgs.setWalkGoal(goal);
            }
        });
        popupWindow.showAtLocation(rlparent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showRunPopup() {
        TargetSetPopupWindow popupWindow = new TargetSetPopupWindow(this, TargetSetPopupWindow.Type.Distance, new TargetSetPopupWindow.OnStepGoalListener() {
            @Override
            public void onGoalSet(int goal) {
                mygoalRunTv.setText(goal + getString(R.string.kilometer));
                appArgs.setRunGoal(goal);
            }
        });
        popupWindow.showAtLocation(rlparent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showCyclingPopup() {
        TargetSetPopupWindow popupWindow = new TargetSetPopupWindow(this, TargetSetPopupWindow.Type.Cycling, new TargetSetPopupWindow.OnStepGoalListener() {
            @Override
            public void onGoalSet(int goal) {
                mygoalCyclingTv.setText(goal + getString(R.string.kilometer));
                appArgs.setCyclingGoal(goal);
            }
        });
        popupWindow.showAtLocation(rlparent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
