/*
 * Shows a detailed analysis of one night's sleep. It reads the record passed in the intent, fills
 * in the duration texts, and rates wake time, total time, bedtime and deep sleep. It then requests
 * two distribution maps and draws each as a bar chart with this night's position marked.
 * populateSleepData must run first, because it stores the bedtime and deep-sleep minutes that the
 * chart callbacks read later on the main thread.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.manager.SleepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.ui.widget.view.DetailFixRectWidthChart;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.TimeSuffixUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SleepDetailAnalyseActivity extends BaseActivity {

    final String className = SleepDetailAnalyseActivity.class.getSimpleName();
    Unbinder unbinder;

    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.lightSleepTime)
    TextView lightSleepTime;
    @BindView(R.id.soberSleepTime)
    TextView soberSleepTime;
    @BindView(R.id.deepSleepTime)
    TextView deepSleepTime;
    @BindView(R.id.totalSleepTime)
    TextView totalSleepTime;
    @BindView(R.id.sleepSEndTime)
    TextView sleepSEndTime;
    @BindView(R.id.ivSleepQuality)
    TextView ivSleepQuality;
    @BindView(R.id.ivSleepTimeQuality)
    TextView ivSleepTimeQuality;
    @BindView(R.id.ivStartSleepTimeQuality)
    TextView ivStartSleepTimeQuality;
    @BindView(R.id.ivWakeTimeQuality)
    TextView ivWakeTimeQuality;
    @BindView(R.id.totalChart)
    DetailFixRectWidthChart totalChart;
    @BindView(R.id.deepSleepChart)
    DetailFixRectWidthChart deepSleepChart;
    @BindView(R.id.totalPercent)
    TextView totalPercent;
    @BindView(R.id.deepPercent)
    TextView deepPercent;
    @BindView(R.id.txtTips)
    TextView txtTips;
    SleepModel sleepModel;
    AppArgs appArgs;
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepanalyse);
        unbinder = ButterKnife.bind(this);
        // -1 is the ARGB int 0xFFFFFFFF, so the title text is drawn opaque white.
        topTitle.getTitleView().setTextColor(-1);
        appArgs = AppArgs.getInstance(getApplicationContext());
        String[] showText = new String[]{getString(R.string.sleeptip1), getString(R.string.sleeptip2), getString(R.string.sleeptip3),
                getString(R.string.sleeptip4), getString(R.string.sleeptip5), getString(R.string.sleeptip6)};
        Random random = new Random();
        // nextInt(6) returns 0 to 5, which matches the six entries of showText, so the index can
        // never go out of bounds.
        txtTips.setText(showText[random.nextInt(6)]);
        // This call must stay before loadSleepStatistics. It sets startSleepMinutes and
        // deepTimeMinutes, and the chart callbacks use those fields to place the marker.
        populateSleepData();
        loadSleepStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops any pending callback from writing to views after unbind sets them
        // to null.
        disposables.dispose();
        unbinder.unbind();
    }

    private void loadSleepStatistics() {
        // Both requests switch to the main thread before subscribing, because the callbacks set
        // text on views. An error in the total-time request is swallowed, while an error in the
        // summary request goes to showNetError.
        disposables.add(DataRepo.getInstance(getApplicationContext()).getDailyTotalMap(MyApplication.token, TimeUtil.getCurrentDate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTotalSleepChart, SleepDetailAnalyseActivity::ignoreError));
        disposables.add(DataRepo.getInstance(getApplicationContext()).getSummaryMap(MyApplication.token, TimeUtil.getCurrentDate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDeepSleepChart, this::showNetError));
    }

    private static void ignoreError(Throwable e) throws Exception {

    }

    /**
     * Builds 19 half-hour buckets running from 20:30 to 05:30 and more, summing each map value
     * into the bucket of its minute-of-day key. It marks the bucket that holds this night's
     * bedtime and reports the share of values that fall after that bucket. For example, if the
     * values total 100 and 40 of them fall at or before the marker, the text shows 60%.
     */
    private void showTotalSleepChart(Map map) throws Exception {
        Set<Map.Entry<Integer, Integer>> set = map.entrySet();
        Iterator<Map.Entry<Integer, Integer>> st = set.iterator();
        List<Integer> listTime = new ArrayList<>();
        List<Integer> listValue = new ArrayList<>();

        for (int i = 0; i < 19; i++) {
            listValue.add(0);
            listTime.add(i);
        }

        // Bedtimes between 12:00 and 20:30 go to 20:30 (bucket 0), and bedtimes between 05:30 and
        // 12:00 go to 05:30 (bucket 18), so position always stays in the range 0 to 18.
        if (startSleepMinutes < (20 * 60 + 30) && startSleepMinutes >= (12 * 60)) {
            startSleepMinutes = 20 * 60 + 30;
        }
        if (startSleepMinutes > (5 * 60 + 30) && startSleepMinutes < (12 * 60)) {
            startSleepMinutes = 5 * 60 + 30;

        }

        // half-hour slots counted from 20:30, wrapping past midnight
        int myPosition = (startSleepMinutes - ((20 * 60 + 30))) < 0 ? (startSleepMinutes - ((20 * 60 + 30))) + 1440 : (startSleepMinutes - ((20 * 60 + 30)));
        // For example, 23:15 is 1395 minutes: 1395 - 1230 = 165, and 165 / 30 gives bucket 5.
        // Bedtime 01:00 gives 60 - 1230 + 1440 = 270, which is bucket 9.
        int position = myPosition / 30;
        int maxTime = 0;
        int tmpMaxTime = 0;
        while (st.hasNext()) {
            Map.Entry<Integer, Integer> entry = st.next();
            int time = entry.getKey();
            int tip = entry.getValue();
            time = ((time - (20 * 60 + 30))) < 0 ? (time - ((20 * 60 + 30))) + 1440 : (time - ((20 * 60 + 30)));
            time = time / 30;
            // Keys later than 05:30 (or between 05:30 and 20:30) map past bucket 18, so they are
            // folded into the last bucket.
            if (time >= 18) {
                time = 18;
            }
            listValue.set(time, listValue.get(time) + tip);
            if (time <= position) {
                tmpMaxTime = tmpMaxTime + entry.getValue();
            }
            maxTime += entry.getValue();
        }

        float precent = (float) ((maxTime - tmpMaxTime) * 100) / maxTime;

        totalPercent.setText(getString(R.string.youbiZao, ((int) precent) + "%"));
        totalChart.setMyPosition(position);
        totalChart.setDailyList(listValue, listTime);
    }

    /**
     * Builds 31 ten-minute buckets for deep-sleep lengths from 0 to 300 minutes and over. It marks
     * this night's deep time and reports the share of values at or below that bucket. For example,
     * 95 deep minutes gives position 9, and if the values in buckets 0 to 9 add up to 30 out of
     * 120, the text shows 25%.
     */
    private void showDeepSleepChart(Map map) throws Exception {
        Set<Map.Entry<Integer, Integer>> set = map.entrySet();
        Iterator<Map.Entry<Integer, Integer>> st = set.iterator();
        List<Integer> listTime = new ArrayList<>();
        List<Integer> listValue = new ArrayList<>();

        for (int i = 0; i < 31; i++) {
            listValue.add(0);
            listTime.add(i);
        }
        // Capping at 300 minutes keeps position within 0 to 30, so it always matches an existing
        // bucket.
        if (deepTimeMinutes > (5 * 60)) {
            deepTimeMinutes = 5 * 60;
        }
        int position = deepTimeMinutes / 10;
        int maxTime = 0;
        int tmpMaxTime = 0;
        while (st.hasNext()) {
            Map.Entry<Integer, Integer> entry = st.next();
            int time = entry.getKey();
            int tip = entry.getValue();
            time = time / 10;
            if (time >= 30) {
                time = 30;
            }
            listValue.set(time, listValue.get(time) + tip);
            if (time <= position) {
                tmpMaxTime = tmpMaxTime + entry.getValue();
            }
            maxTime += entry.getValue();
        }
        float precent = (float) (tmpMaxTime * 100) / maxTime;
        deepPercent.setText(getString(R.string.youbiDeepLong, ((int) precent) + "%"));
        deepSleepChart.setMyPosition(position);
        deepSleepChart.setDailyList(listValue, listTime);
    }

    /**
     * A toast appears only when the error message equals "201". Any other failure of the summary
     * request is silent.
     */
    private void showNetError(Throwable throwable) throws Exception {
        String errorCode = throwable.getMessage();
        if ("201".equals(errorCode)) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
        }
    }

    /**
     * Both fields are in minutes. startSleepMinutes is the bedtime as minutes since midnight, and
     * deepTimeMinutes is the deep-sleep length. populateSleepData sets them, and the chart
     * callbacks read them.
     */
    int startSleepMinutes;
    int deepTimeMinutes;

    private void populateSleepData() {
        // The intent must carry a SleepModel under "sleepMode". The durations, the date and the
        // lookup key all come from it.
        sleepModel = (SleepModel) getIntent().getSerializableExtra("sleepMode");
        SleepStatisticManage sleepStatisticManage = SleepStatisticManage.getInstance(getApplicationContext());
        deepTimeMinutes = sleepModel.getDeepTime();
        // Each duration is written as the prefix, then "h", then the suffix, then "m", with both
        // parts coming from the minute value.
        lightSleepTime.setText(TimeSuffixUtil.MinitueToPrefix(sleepModel.getLightTime()) + "h" + TimeSuffixUtil.MinitueToSuffix(sleepModel.getLightTime()) + "m");
        soberSleepTime.setText(TimeSuffixUtil.MinitueToPrefix(sleepModel.getSoberTime()) + "h" + TimeSuffixUtil.MinitueToSuffix(sleepModel.getSoberTime()) + "m");
        deepSleepTime.setText(TimeSuffixUtil.MinitueToPrefix(sleepModel.getDeepTime()) + "h" + TimeSuffixUtil.MinitueToSuffix(sleepModel.getDeepTime()) + "m");
        totalSleepTime.setText(TimeSuffixUtil.MinitueToPrefix(sleepModel.getTotalTime()) + "h" + TimeSuffixUtil.MinitueToSuffix(sleepModel.getTotalTime()) + "m");

        txtDate.setText(sleepModel.getDate());

        // This local shadows the field. It is the stored record for the same account and date, and
        // only this copy goes to the statistics manager and the start–end label.
        SleepModel sleepModel = SqlHelper.getInstance().getSleepByDate(this.sleepModel.account, this.sleepModel.getDate());
        sleepStatisticManage.setSleepMode(sleepModel);

        // The manager calls run in this order before its start, end, total and deep values are
        // read below.
        sleepStatisticManage.getDurationLen();
        sleepStatisticManage.setTimePointArray(sleepStatisticManage.getTimePointArray());
        sleepStatisticManage.setStartSleep();
        sleepStatisticManage.setEndSleep();
        sleepSEndTime.setText(sleepModel.getStartSleep() + "~" + sleepModel.getEndSleep());

        String endSleep = sleepStatisticManage.getEndSleep();
        // The end time is parsed as "hour:minute" split on the colon. Only the hour decides the
        // rating: 6–7 gives youxiu, 8 gives normal, 9 or later gives pianwan, and earlier than 6
        // gives pianzao.
        int eH = Integer.parseInt(endSleep.split(":")[0]);
        int eM = Integer.parseInt(endSleep.split(":")[1]);
        if (eH < 8 && eH >= 6) {
            ivWakeTimeQuality.setBackgroundResource(R.mipmap.you);
            ivWakeTimeQuality.setText(getString(R.string.youxiu));
        } else if (eH >= 8 && eH < 9) {
            ivWakeTimeQuality.setBackgroundResource(R.mipmap.normal);
            ivWakeTimeQuality.setText(getString(R.string.normal));
        } else if (eH >= 9) {
            ivWakeTimeQuality.setBackgroundResource(R.mipmap.cha);
            ivWakeTimeQuality.setText(getString(R.string.pianwan));
        } else {
            ivWakeTimeQuality.setBackgroundResource(R.mipmap.cha);
            ivWakeTimeQuality.setText(getString(R.string.pianzao));
        }

        // This records "23:00" in SleepSharedPf under the day before this record's date.
        SleepSharedPf.getInstance(getApplicationContext()).saveSleepTime(TimeUtil.getBeforeDay(this.sleepModel.getDate(), 1), "23:00");

        int totalTime = sleepStatisticManage.getTotalTime();
        // The value 480 is caught by the first branch, so normal applies only from 481 to 539. For
        // example, 420 gives youxiu, 500 gives normal, 300 gives pianshao, and 540 gives pianduo.
        if (totalTime > 360 && totalTime <= 480) {
            ivSleepTimeQuality.setBackgroundResource(R.mipmap.you);
            ivSleepTimeQuality.setText(getString(R.string.youxiu));
        } else if (totalTime >= 480 && totalTime < 540) {
            ivSleepTimeQuality.setBackgroundResource(R.mipmap.normal);
            ivSleepTimeQuality.setText(getString(R.string.normal));
        } else {
            ivSleepTimeQuality.setBackgroundResource(R.mipmap.cha);
            if (totalTime <= 360) {
                ivSleepTimeQuality.setText(getString(R.string.pianshao));
            } else {
                ivSleepTimeQuality.setText(getString(R.string.pianduo));
            }
        }

        String startSleep = sleepStatisticManage.getStartSleep();
        // For example, "22:40" gives 22 * 60 + 40 = 1360, which is youxiu. Times after midnight,
        // such as "00:30" = 30, fall to the last branch and show pianwan.
        int totalMinutes = (Integer.parseInt(startSleep.split(":")[0]) * 60) + Integer.parseInt(startSleep.split(":")[1]);
        startSleepMinutes = totalMinutes;
        if (totalMinutes >= (21 * 60) && totalMinutes < (23 * 60)) {
            ivStartSleepTimeQuality.setBackgroundResource(R.mipmap.you);
            ivStartSleepTimeQuality.setText(getString(R.string.youxiu));
        } else if (totalMinutes >= (23 * 60) && totalMinutes < (24 * 60)) {
            ivStartSleepTimeQuality.setBackgroundResource(R.mipmap.normal);
            ivStartSleepTimeQuality.setText(getString(R.string.normal));
        } else {
            ivStartSleepTimeQuality.setBackgroundResource(R.mipmap.cha);
            ivStartSleepTimeQuality.setText(getString(R.string.pianwan));
        }

        // Exactly 90 minutes fails both the first and second tests, so it is shown as normal, the
        // same as 240 minutes or more. Values from 91 to 239 show youxiu.
        if (sleepStatisticManage.getDeepTime() < 90) {
            ivSleepQuality.setBackgroundResource(R.mipmap.cha);
            ivSleepQuality.setText(getString(R.string.poor));
        } else if (sleepStatisticManage.getDeepTime() > 90 && sleepStatisticManage.getDeepTime() < 240) {
            ivSleepQuality.setBackgroundResource(R.mipmap.you);
            ivSleepQuality.setText(getString(R.string.youxiu));
        } else {
            ivSleepQuality.setBackgroundResource(R.mipmap.normal);
            ivSleepQuality.setText(getString(R.string.normal));
        }
    }
}
