/*
 * Shows the signed-in user's stored exercise records of one type, chosen by the "type" intent
 * extra, as a list. setupExerciseType maps the type to a toolbar title and row label.
 * loadExercises then queries SqlHelper on an IO thread and passes the result to onDataLoaded on
 * the main thread, which either builds the list adapter or shows the empty-state layout. The same
 * setup runs again from onNewIntent, so a reused instance reloads for the new type. Tapping a row
 * opens a detail screen for that record.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class ExerciseTypeActivity extends Activity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Type code from the "type" extra, 0 when the extra is absent; each row's convert also reads
     * it to pick which stat row is shown.
     */
    int exerciseType;
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Label written into every row; it keeps its prior value (empty at first) when the type code
     * has no case in setupExerciseType.
     */
    String typeTitle = "";

    private void setupExerciseType() {
        exerciseType = getIntent().getIntExtra("type", 0);
        // Only codes 0 to 4, 10, 12, 16 and 17 have titles; for any other code the toolbar title
        // is not set and typeTitle is left as it was, though the list still loads for that code.
        switch (exerciseType) {
            case 0:
                toolbar.setTitle(getString(R.string.ExerciseTable_walk));
                typeTitle = getString(R.string.ExerciseTable_walk);
                break;
            case 1:
                toolbar.setTitle(getString(R.string.running));
                typeTitle = getString(R.string.running);
                break;
            case 2:
                toolbar.setTitle(getString(R.string.Climbing));
                typeTitle = getString(R.string.Climbing);
                break;
            case 3:
                toolbar.setTitle(getString(R.string.riding));
                typeTitle = getString(R.string.riding);
                break;
            case 4:
                toolbar.setTitle(getString(R.string.swiming));
                typeTitle = getString(R.string.swiming);
                break;
            case 10:
                toolbar.setTitle(getString(R.string.basketball));
                typeTitle = getString(R.string.basketball);
                break;
            case 16:
                toolbar.setTitle(getString(R.string.huipai));
                typeTitle = getString(R.string.huipai);
                break;
            case 12:
                typeTitle = getString(R.string.football);
                toolbar.setTitle(getString(R.string.football));
                break;
            case 17:
                typeTitle = getString(R.string.jianshen);
                toolbar.setTitle(getString(R.string.jianshen));
                break;
        }
        recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        loadExercises(exerciseType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 则设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_excisealltype);

        // Binding must follow setContentView, which creates the views, and come before
        // setupExerciseType, which uses toolbar and recycleView.
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onBackClick);
        setupExerciseType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent in setupExerciseType reads the new type; without
        // it the old extras would be loaded again.
        setIntent(intent);
        setupExerciseType();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void loadExercises(final int exerciseType) {
        // The emitted 0 only starts the chain: the database query runs on an IO thread, and
        // onDataLoaded receives the list on the main thread, where views may be touched.
        Flowable.just(0)
                .subscribeOn(Schedulers.io())
                .map(integer -> SqlHelper.getInstance().getExercisesByType(MyApplication.userId, exerciseType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded);
    }

    private void onDataLoaded(List list) throws Exception {
        // Null or empty results show the no-data layout; the list is built only when at least one
        // record came back.
        if (list != null && list.size() > 0) {
            showExerciseList(list);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }

        LogUtil.logDebug("SportFrag loadData end:" + System.currentTimeMillis());
    }

    @Override
    public Resources getResources() {
        // Each call applies a default Configuration, for example a font scale of 1, to the
        // activity's resources before returning them.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void showExerciseList(List<ExerciseData> exerciseInfoList) {

        // A new adapter is built over the given list on every call; convert fills each row from
        // one ExerciseData.
        BaseQuickAdapter adapter = new BaseQuickAdapter<ExerciseData, BaseViewHolder>(R.layout.item_exercisetype, exerciseInfoList) {


            @Override
            protected void convert(BaseViewHolder helper, ExerciseData item) {
                //什么类型
                helper.setText(R.id.type, typeTitle);
                //什么时间
                helper.setText(R.id.date, item.getDate());
                // The distance from getDistance is divided by 1000 to give kilometres; with the
                // inch setting on, km2yl converts that figure to miles.
                if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {
                    //里程的处理
                    helper.setText(R.id.txtDistance, Utils.formatDecimal(Utils.km2yl(item.getDistance() / 1000)) + getString(R.string.Mi));
                } else {

                    helper.setText(R.id.txtDistance, Utils.formatDecimal(item.getDistance() / 1000) + getString(R.string.kilometer));
                }


                // Both views set here are set again by the switch below, so the row ends up
                // showing speed or calories according to the exercise type, not the distance.
                if (item.getDistance() > 0) {
                    helper.setVisible(R.id.llCalType, false);
                    helper.setVisible(R.id.llType, true);
                    if (AppArgs.getInstance(getApplicationContext()).getIsInch()) {

                        // Same division as the metric branch below, with the distance converted by
                        // km2yl before it is divided by 1000.
                        helper.setText(R.id.avgSpeed, Utils.formatDecimal(Utils.km2yl(item.getDistance()) / 1000 / ((float) item.getDuration() / 3600)) + "mi/h");
                    } else {

                        // Average speed is kilometres over hours: 5000 over 1800 seconds gives 5 /
                        // 0.5 = 10 km/h. A duration of 0 makes the float division give an infinite
                        // or NaN value.
                        helper.setText(R.id.avgSpeed, Utils.formatDecimal(item.getDistance() / 1000 / ((float) item.getDuration() / 3600)) + "km/h");
                    }
                } else {
                    helper.setVisible(R.id.llType, false);
                    helper.setVisible(R.id.llCalType, true);
                }
                // Walking (0) and running (1) show the speed row; every other type shows the
                // calorie row.
                switch (exerciseType)
                {
                    case 0:
                    case 1:
                        helper.setVisible(R.id.llType, true);
                        helper.setVisible(R.id.llCalType, false);
                        break;
                    default:
                        helper.setVisible(R.id.llCalType, true);
                        helper.setVisible(R.id.llType, false);
                }


                //多少卡路里
                helper.setText(R.id.txtCalo, item.getCalories() + " Kcal");
                //多少时间

                int h = item.getDuration() / 3600;
                int m = item.getDuration() % 3600 / 60;
                int s = item.getDuration() % 60;
                // Duration is in seconds: 3725 splits into h = 3725 / 3600 = 1, m = 125 / 60 = 2
                // and s = 5. Hours are printed unpadded, while minutes and seconds go through
                // TimeUtil.formatData.
                helper.setText(R.id.txtDuration, h + ":" + TimeUtil.formatData("" + m) + ":" + TimeUtil.formatData("" + s));


            }
        };
        recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        recycleView.setAdapter(adapter);
        // position indexes exerciseInfoList, the same list the adapter was built with.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Records whose detailDeviceType is "odm" open ExerciseOdmActivity and all others open
            // ExerciseMainActivity, both with the same three extras; the tab pages of
            // ExerciseMainActivity also read the record's date as "exercisetime".
            if ("odm".equals(exerciseInfoList.get(position).detailDeviceType)) {
                Intent intent = new Intent(getApplicationContext(), ExerciseOdmActivity.class);
                intent.putExtra("type", exerciseInfoList.get(position).type);
                intent.putExtra("exercise", (Serializable) exerciseInfoList.get(position));
                intent.putExtra("mappath", exerciseInfoList.get(position).getScreenShortPath());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), ExerciseMainActivity.class);
                intent.putExtra("type", exerciseInfoList.get(position).type);
                intent.putExtra("exercisetime", exerciseInfoList.get(position).getDate());
                intent.putExtra("exercise", (Serializable) exerciseInfoList.get(position));
                intent.putExtra("mappath", exerciseInfoList.get(position).getScreenShortPath());
                startActivity(intent);
            }
        });
    }


}
