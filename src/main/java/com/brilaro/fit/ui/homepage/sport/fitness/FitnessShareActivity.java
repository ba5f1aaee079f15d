/*
 * Shows the fitness session just saved (exercise, date, duration, repetitions, calories and the
 * share of the time goal reached) as a card and shares that card as an image. The record arrives as
 * the "fitnessRecord" extra from FitnessFinishGoalActivity. The shared picture is removed from the
 * media store when the screen closes.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import com.brilaro.fit.R;
import com.brilaro.fit.entity.FitnessRecord;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.ScreenUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

/**
 * 健身分享界面
 */
public class FitnessShareActivity extends AppCompatActivity {
    private static final int[] TITLES = {R.string.dodownup, R.string.skybike, R.string.weightSquat,
            R.string.russianTwist, R.string.overMountain, R.string.highLegup};

    AppToolBar toolbar;
    View llShare;
    Uri shareUri;
    private final List<Uri> sharedUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_fitnessshare);
        toolbar = findViewById(R.id.toolbar);
        llShare = findViewById(R.id.llShare);
        toolbar.setOnLeftIconClickEvent(v -> finish());
        findViewById(R.id.txtShare).setOnClickListener(this::onShareClicked);

        FitnessRecord record = (FitnessRecord) getIntent().getSerializableExtra("fitnessRecord");
        if (record == null) {
            finish();
            return;
        }
        int type = record.getType();
        if (type >= 0 && type < TITLES.length) {
            ((TextView) findViewById(R.id.txtTitle)).setText(TITLES[type]);
        }
        ((TextView) findViewById(R.id.txtDate)).setText(record.getDates());
        ((TextView) findViewById(R.id.txtDuration)).setText(Utils.secToDetailHMS(record.getDuration()));
        ((TextView) findViewById(R.id.txtRepeat)).setText(record.getRepeat() + getString(R.string.ge));
        ((TextView) findViewById(R.id.txtCalo)).setText(record.getCalories() + getString(R.string.calo));
        // Same rule as the history page: a goal under 10 s counts as no time goal.
        TextView txtStatus = findViewById(R.id.txtStatus);
        if (record.getTimetarget() < 10) {
            txtStatus.setText(getString(R.string.notSetFitGoal));
        } else {
            int per = (int) (100F * record.getDuration() / (float) record.getTimetarget());
            txtStatus.setText(Math.min(per, 100) + "%");
        }
    }

    private void onShareClicked(View view) {
        shareUri = FileUtil.share(this, ScreenUtils.getViewBp(llShare), System.currentTimeMillis() + "");
        sharedUris.add(shareUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Uri uri : sharedUris) {
            FileUtil.deleteImageFile(getApplicationContext(), uri);
        }
        sharedUris.clear();
        shareUri = null;
    }
}
