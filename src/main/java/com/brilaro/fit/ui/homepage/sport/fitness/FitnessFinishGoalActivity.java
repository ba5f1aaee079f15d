/*
 * Lets the user pick a repetition count on a horizontal ruler after a timed exercise, then saves
 * the session and moves on to sharing. The scroll view forwards its scroll offsets to the ruler,
 * the ruler reports a fraction back, and updateRepeat turns that fraction into the count kept in
 * repeat. When the confirm view is tapped, onViewClicked builds a fitness record from the intent
 * extras and repeat, stores it, updates or creates that date's exercise entry, and uploads pending
 * records. It then opens the share screen and posts a sync event.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.FitnessDataRepo;
import com.brilaro.fit.db.DbManager;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.FitnessRecord;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.ui.widget.view.MyHorizontalScrollView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.RuleGoalView;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class FitnessFinishGoalActivity extends AppCompatActivity {


    @BindView(R.id.sleep_rules)
    RuleGoalView sleepRules;
    @BindView(R.id.boot3_sleep_rules)
    MyHorizontalScrollView boot3SleepRules;
    @BindView(R.id.txtRepeat)
    MyTextView txtRepeat;

    /**
     * Exercise kind from the intent, stored unchanged as the record type and offset by 1000 for
     * the record parent and the exercise entry type.
     */
    int type;
    /**
     * timeGoal comes from the intent; repeat starts at 0 and changes only through the ruler
     * callback, so confirming without scrolling saves zero repetitions.
     */
    int timeGoal, repeat = 0;
    /**
     * Start time formatted by TimeUtil, used both as the record date and as the key for finding
     * that date's exercise entry.
     */
    String statDate;
    /**
     * Duration from the intent, saved as the record and entry duration and fed into the calorie
     * estimate.
     */
    int exerciseTime;

    /**
     * Prints the offsets to standard output and passes them on so the ruler follows the scroll
     * position.
     */
    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        System.out.println(" l " + l + " t:" + t + " old1:" + oldl);
        sleepRules.setScrollerChanaged(l, t, oldl, oldt);
    }

    /**
     * Multiplies the ruler fraction by 5 and truncates, so 3.7 gives 18.5 and is stored and shown
     * as 18.
     */
    private void updateRepeat(float fValue) {
        repeat = (int) (fValue * 5);
        txtRepeat.setText(repeat + "");

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons are tried first; if the helper reports failure, a fixed status-bar
        // color is set instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.activity_finessfinishgoal);
        ButterKnife.bind(this);


        // Missing extras default to 0, and a missing start time formats timestamp 0.
        timeGoal = getIntent().getIntExtra("timeGoal", 0);
        exerciseTime = getIntent().getIntExtra("exercisetime", 0);
        type = getIntent().getIntExtra("type", 0);
        statDate = TimeUtil.formatDateTimeMillis(getIntent().getLongExtra("statTimeStamp", 0));
        boot3SleepRules.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The scroll view feeds offsets to the ruler, the ruler feeds its value back to
        // updateRepeat, and the ruler is handed the scroll view before its default value of 0 is
        // set.
        boot3SleepRules.setOnScrollListener((l, t, oldl, oldt) -> onScrollChanged(l, t, oldl, oldt));

        sleepRules.onChangedListener(fValie -> updateRepeat(fValie));

        sleepRules.setHorizontalScrollView(boot3SleepRules);
        sleepRules.setDefaultScaleValue(0F);


    }

    @OnClick(R.id.txtSure)
    public void onViewClicked() {


        // Target type 1 and category 0 are fixed here, and parent uses the same type plus 1000
        // code as the exercise entry below.
        FitnessRecord record = new FitnessRecord();
        record.setRepeat(repeat);
        record.setDates(statDate);
        record.setAccount(MyApplication.userId);
        record.setParent(type + 1000);
        record.setTargettype(1);
        record.setTimetarget(timeGoal);
        record.setType(type);
        record.setDuration(exerciseTime);
        record.setCategory(0);
        // Calories come from duration, exercise kind and the user's weight, and the same value
        // goes into both the record and the exercise entry.
        int calo = Utils.getCalories(exerciseTime, type, Utils.getKgWeight(getApplicationContext()));
        record.setCalories(calo);

        DbManager.getInstance().saveRecord(record);

        // An existing entry for this date is reused, and its duration, type and calories are
        // replaced by this session's values before saving.
        ExerciseData data = SqlHelper.getInstance().getExerciseData(HardSdk.getInstance().getAccount(), statDate);
        if (null == data) {
            data = new ExerciseData();
        }
        data.duration = exerciseTime;
        data.haveGpsMap = 0;
        data.type = type + 1000;
        data.account = MyApplication.userId;
        data.date = statDate;
        data.detailDeviceType = "odm";
        data.setCalories(calo);

        SqlHelper.getInstance().saveExercise(data);
        // Sends every record the database lists as not uploaded for this user, not only this
        // session's record.
        FitnessDataRepo.
                getInstance(getApplicationContext()).
                uploadFitnessRecords(MyApplication.userId, DbManager.getInstance().listUnuploadedRecords(MyApplication.userId));

        // The record travels to the share screen as an extra, and this activity is not finished
        // here.
        Intent intent = new Intent(getApplicationContext(), FitnessShareActivity.class);
        intent.putExtra("fitnessRecord", record);
        startActivity(intent);


        // Posts a sync event flagged true to any EventBus subscribers.
        EventBus.getDefault().post(new SyncServerData(true));


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so back does not close this screen; all other keys keep the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
