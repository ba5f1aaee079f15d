/*
 * Shows one saved fitness session, looked up by the date string and exercise type passed in the
 * intent. The record's repetitions, its duration split into minutes and seconds, and its calories
 * fill the labels. The progress bar and status text show either the count alone or the share of
 * the time goal reached. The toolbar title names the exercise type, and the toolbar's left icon
 * closes the screen.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.db.DbManager;
import com.brilaro.fit.entity.FitnessRecord;
import com.brilaro.fit.ui.homepage.step.view.StepProgressBar;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;

public class FitnessHistoryActivity extends Activity {
    @BindView(R.id.stepProgressBar)
    StepProgressBar stepProgressBar;
    @BindView(R.id.txtDuration)
    TextView txtDuration;
    @BindView(R.id.txtMin)
    MyTextView txtMin;
    @BindView(R.id.txtSecond)
    MyTextView txtSecond;
    @BindView(R.id.txtRepeat)
    MyTextView txtRepeat;
    @BindView(R.id.txtCalo)
    MyTextView txtCalo;
    @BindView(R.id.txtStatus)
    MyTextView txtStatus;
    @BindView(R.id.appbar)
    AppToolBar appbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.activity_fitnesshistory);
        ButterKnife.bind(this);

        stepProgressBar.setMax(100);
        appbar.setOnLeftIconClickEvent(view -> onBackIconClick(view));

        int type = getIntent().getIntExtra("type", 0);
        String time = getIntent().getStringExtra("time");
        // A record matching this date and type must exist, because its fields are read straight
        // away.
        FitnessRecord record = DbManager.getInstance().getRecordByDateAndType(time, type);
        LogUtil.logDebugWithTag("record", "type: " + type + " time:" + time + "  " + record.toString());


        txtRepeat.setText("" + record.getRepeat());
        // Duration is in seconds, so 125 shows 2 minutes here, and the remaining 5 seconds pass
        // through TimeUtil.formatData below.
        txtMin.setText("" + record.duration / 60);

        String s = record.duration % 60 + "";

        txtSecond.setText("" + TimeUtil.formatData(s));

        txtCalo.setText("" + record.getCalories());

        // A time target under 10 is treated as count-based: the bar is filled and the status shows
        // the repetitions plus a unit string.
        if (record.getTimetarget() < 10) {
            stepProgressBar.setProgress(100);
            txtStatus.setText(record.getRepeat() + getString(R.string.ge));
        } else {
            // Percent of the target reached, capped at 100; for a target of 120, a duration of 90
            // gives 75, and a duration of 150 gives 125, which is shown as 100.
            int per = (int) (100F * record.duration / (float) (record.getTimetarget()));
            if (per > 100) {
                per = 100;
            }
            stepProgressBar.setAniLastPosStep(per);
            txtStatus.setText(per + "%");
        }

        // Types 0 to 5 each map to one title, and any other type leaves the toolbar title as the
        // layout set it.
        switch (type) {

            case 0:
                appbar.setTitle(getString(R.string.dodownup));
                break;
            case 1:
                appbar.setTitle(getString(R.string.skybike));
                break;
            case 2:
                appbar.setTitle(getString(R.string.weightSquat));

                break;
            case 3:
                appbar.setTitle(getString(R.string.russianTwist));

                break;
            case 4:
                appbar.setTitle(getString(R.string.overMountain));

                break;
            case 5:
                appbar.setTitle(getString(R.string.highLegup));

                break;
        }
    }

    private void onBackIconClick(View view) {
        finish();
    }

}
