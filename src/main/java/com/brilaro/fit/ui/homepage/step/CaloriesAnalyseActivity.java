/*
 * Shows calorie history as a per-day list grouped into Monday-to-Sunday weeks, plus a week chart.
 * Chart data loads asynchronously through DataRepo and is disposed in onDestroy. The list is built
 * synchronously in onCreate: all step records up to today are read and reversed. Each record that
 * opens a new week gets a summary from buildWeekInfo, keyed by its list position so
 * FloatingItemDecoration can draw it as a header. hasWeekRecord checks the summaries held in the
 * stepInfos field, so each week is summarized once. The toolbar's right icon opens
 * CaloStaticActivity for today.
 */
package com.brilaro.fit.ui.homepage.step;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.CaloInfo;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.homepage.step.view.FloatingItemDecoration;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.DetailRecentWeekCaloChart;
import com.brilaro.fit.utils.StatusBarUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaloriesAnalyseActivity extends Activity {
    @BindView(R.id.detailWeekChart)
    DetailRecentWeekCaloChart detailWeekChart;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.llNoneData)
    LinearLayout llNoneData;
    /**
     * Week summaries already built in onCreate, searched by hasWeekRecord.
     */
    List<CaloInfo> stepInfos = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Disposable dailyMapDisposable;

    /**
     * True when a week summary already exists for the week containing date in yyyy-MM-dd form.
     * Weeks start on Monday; a summary matches by the date of its Monday, so a week crossing New
     * Year still matches and a week 1 of another year does not.
     */
    private boolean hasWeekRecord(String date) {
        Calendar calendar = Calendar.getInstance();

        // The target Monday does not depend on info, so each pass recomputes the same values; an
        // empty list returns false without parsing date.
        for (CaloInfo info : stepInfos) {
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.YEAR, Integer.valueOf(date.split("-")[0]));
            calendar.set(Calendar.MONTH, Integer.valueOf(date.split("-")[1]) - 1);
            calendar.set(Calendar.DATE, Integer.valueOf(date.split("-")[2]));
            // The week number is read before moving to Monday, the same order buildWeekInfo uses,
            // so both sides compare the same week number.
            int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
            // With Monday as the first day of the week, this moves back to that week's Monday; a
            // Wednesday, for example, becomes the Monday two days earlier.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            if (info.weekOfYear == weekOfYear && info.startDate.equals(dateFormat.format(calendar.getTime()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds each daily StepInfos row. The label is the today string when the record's date equals
     * the current date and the raw date otherwise, and the value is the calories number.
     */
    class CaloriesAdatper extends BaseQuickAdapter<StepInfos, BaseViewHolder> {

        public CaloriesAdatper(@Nullable List<StepInfos> data) {
            super(R.layout.item_calories, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StepInfos item) {
            if (item.dates.equals(com.brilaro.fit.utils.TimeUtil.getCurrentDate())) {
                helper.setText(R.id.time, getString(R.string.today));
            } else {
                helper.setText(R.id.time, item.dates + "");
            }
            helper.setText(R.id.value, "" + item.calories);

        }
    }

    /**
     * Passes today's date under the "date" key that CaloStaticActivity reads in its onCreate.
     */
    private void openStaticPage(View view) {

        Intent intent = new Intent(getApplicationContext(), CaloStaticActivity.class);
        intent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentStatus(CaloriesAnalyseActivity.this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_caloanalyse);
        ButterKnife.bind(this);

        RecyclerView recyclerView = this.findViewById(R.id.btn_recycler_view);
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        toolbar.setOnLeftIconClickEvent(view-> onBackClick(view));
        toolbar.setOnRightIconClickEvent(view->openStaticPage(view));
        // load data
        dailyMapDisposable = DataRepo.getInstance(getApplicationContext()).getDailyMap(MyApplication.userId, com.brilaro.fit.utils.TimeUtil.getBeforeDay(com.brilaro.fit.utils.TimeUtil.getCurrentDate(), 6), com.brilaro.fit.utils.TimeUtil.getBeforeDay(com.brilaro.fit.utils.TimeUtil.getCurrentDate(), 0))
                .subscribeOn(Schedulers.io())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(this::showWeeklyData, CaloriesAnalyseActivity::handleError);
        // Maps a list position to the week summary whose header is drawn above that row; only
        // positions that start a new week are present.
        Map<Integer, CaloInfo> infoMap = new HashMap<>();
        /**
         * initialize range to display
         */
        Calendar c = Calendar.getInstance();
        int todayOfWeek = c.get(Calendar.DAY_OF_WEEK)-1;
        todayOfWeek=todayOfWeek%7;
        String currrentDate = com.brilaro.fit.utils.TimeUtil.getCurrentDate();
        // Reads every record for the user from a fixed early start date through today.
        List<StepInfos> steps = SqlHelper.getInstance().queryStepInfos(MyApplication.userId, "2010-10-10", currrentDate);
        // With no records the empty-state layout replaces the list and no decoration or adapter is
        // set; the chart load started above still runs.
        if (steps.size() == 0) {
            // show none data layout
            llNoneData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        // Keys in infoMap are positions in this reversed list, which is also the list given to the
        // adapter, so header positions line up with rows.
        Collections.reverse(steps);
        for (int i = 0, len = steps.size(); i < len; i++) {
            // This local variable shadows the field of the same name, so the summary list is
            // reached through this.
            StepInfos stepInfos = steps.get(i);
            String date = stepInfos.dates;
            // Only the first record met in each week has no summary yet, so it gets the header;
            // later records of that week are skipped here.
            if (!hasWeekRecord(date)) {
                CaloInfo info = buildWeekInfo(date);
                infoMap.put(i, info);
                this.stepInfos.add(info);
            }
            c.add(Calendar.DATE, -1);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        FloatingItemDecoration decoration = new FloatingItemDecoration(this,
                Color.GRAY, 1, 1);
        decoration.setCaloInfos((infoMap));
        // 50 dp converted to pixels for the current density, for example 100 px at density 2.
        decoration.setHeaderHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(decoration);
        CaloriesAdatper adapter = new CaloriesAdatper(steps);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending chart load so showWeeklyData is not called after the activity is
        // destroyed.
        if (dailyMapDisposable != null) {
            dailyMapDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Errors are only logged; the chart keeps whatever it showed before.
     */
    private static void handleError(Throwable e) throws Exception {
        Log.e("CaloriesAnalyseActivity", "Failed to load daily data", e);
    }

    /**
     * Copies each map entry into parallel lists, keys as start dates and values as daily amounts,
     * in the map's iteration order. The chart receives the growing lists after every entry, so its
     * last call holds all entries; an empty map never updates it.
     */
    private void showWeeklyData(Map map) throws Exception {
        //get weekly data
        List<Integer> startDates = new ArrayList<>();
        List<Integer> dailySteps = new ArrayList<>();
        for (Object item : map.entrySet()) {
            Map.Entry<Integer, Integer> day = (Map.Entry) item;
            startDates.add(day.getKey());
            dailySteps.add(day.getValue());
            detailWeekChart.setDailyList(dailySteps, startDates);
        }
    }

    /**
     * Builds the Monday-to-Sunday summary for the week containing date (yyyy-MM-dd). For a
     * Wednesday, weekOfYear is that week's number, startDate is the Monday two days before,
     * endDate is the Sunday four days after, calories is the user's database sum over that range,
     * and date reads "start ~ end".
     */
    public CaloInfo buildWeekInfo(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(calendar.YEAR, Integer.valueOf(date.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(date.split("-")[1]) - 1);
        calendar.set(Calendar.DATE, Integer.valueOf(date.split("-")[2]));
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.get(Calendar.WEEK_OF_YEAR);
        CaloInfo info = new CaloInfo(0, dateFormat.format(calendar.getTime()));
        info.weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        calendar.set(Calendar.DAY_OF_WEEK,
                Calendar.MONDAY);
        info.startDate = dateFormat.format(calendar.getTime());
        // To find the end day, stepping back one day lands on the Sunday that closes the previous
        // week. Setting Sunday keeps it there, and adding one week gives the Sunday six days after
        // startDate.
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        info.endDate = dateFormat.format(calendar.getTime());
        info.date = info.startDate+ " ~ " + info.endDate;
        SqlHelper mSqlHelper = SqlHelper.getInstance();
        info.calories = mSqlHelper.sumStepCaloriesBetween(MyApplication.userId,info.startDate, info.endDate);
        return info;
    }

    /**
     * Applies a fresh default Configuration on every call, so settings such as font scale return
     * to their defaults before any resource is read.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
