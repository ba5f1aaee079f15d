/*
 * Shows one day's sleep on a page: the date, a segmented sleep line chart, the total, deep, light
 * and sober durations, and two comparison bar charts. The page's date comes from a position
 * offset, set in the constructor and again from the arguments in onCreate. onCreateView then picks
 * showPastDay or refreshToday; both feed the shared SleepStatisticManage into sleepLineChart and
 * call updateDurationTexts, which calls loadSleepCharts. loadSleepCharts starts two DataRepo
 * requests whose results fill totalChart and deepSleepChart on the main thread, and their
 * subscriptions stay in disposables until onDestroyView. On today's page a SyncStatus event with
 * isSync false queues message 1 on refreshHandler, which reloads the same data.
 */
package com.brilaro.fit.ui.homepage.sleep.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.manager.SleepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.ui.homepage.sleep.SleepSharedPf;
import com.brilaro.fit.ui.widget.view.DetailFixRectWidthChart;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeSuffixUtil;
import com.brilaro.fit.utils.TimeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class     DayFragment extends BaseFragment {

    /**
     * ButterKnife fills these views in onCreateView through bind and sets them back to null in
     * unbind, so they can be used only between onCreateView and onDestroyView.
     */
    @BindView(R.id.deepSleepDuration)
    TextView deepSleepDuration;
    @BindView(R.id.lightSleep)
    TextView lightSleepDuration;
    @BindView(R.id.sleepDurationTime)
    TextView sleepDurationTime;
    @BindView(R.id.soberSleepDuration)
    TextView soberSleepDuration;
    @BindView(R.id.txtDetailTime)
    TextView txtDetailTime;
    @BindView(R.id.llSleepStatus)
    LinearLayout llSleepStatus;
    @BindView(R.id.txtHour)
    TextView txtHour;
    @BindView(R.id.txtHourTip)
    TextView txtHourTip;
    @BindView(R.id.txtMinitue)
    TextView txtMinitue;
    @BindView(R.id.txtSleepStatus)
    TextView txtSleepStatus;
    @BindView(R.id.totalPercent)
    TextView totalPercent;
    @BindView(R.id.deepPercent)
    TextView deepPercent;
    @BindView(R.id.totalChart)
     DetailFixRectWidthChart totalChart;
    @BindView(R.id.deepSleepChart)
     DetailFixRectWidthChart deepSleepChart;
    @BindView(R.id.cardSleepChart)
    CardView cardSleepChart;

    /**
     * Kept from onCreateView so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    List<Integer> positionList = new ArrayList<>();
    List<Integer> valueList = new ArrayList<>();

    /**
     * Looked up with findViewById rather than through ButterKnife, so unbind leaves these two
     * references in place.
     */
    TextView txtDate;
    SleepLineChart sleepLineChart;
    /**
     * Model of the page's day, replaced on every load; loadSleepCharts hands it to bindDeepChart
     * for the deep-sleep minutes.
     */
    SleepModel sleepModel;
    /**
     * Obtained through getInstance and changed by setSleepMode and the set calls during each load;
     * the duration texts and the start time parsed in loadSleepCharts read back what the latest
     * load put into it.
     */
    SleepStatisticManage sleepStatisticManage;
    /**
     * Created on first use by loadSleepCharts and cleared, not disposed, in onDestroyView, so a
     * later view can add requests to it again.
     */
    CompositeDisposable disposables;

    /**
     * Compared with TimeUtil.getCurrentDate() by equals, so it must use the same text format; that
     * test chooses between the today and past-day paths and lets the sync refresh skip past days.
     */
    String date;

    public DayFragment() {
    }

    /**
     * Repeats the refreshToday work for message 1, running on the handler's thread when a sync
     * event arrives.
     */
    Handler refreshHandler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what==1){
                LogUtil.logDebugWithTag("refreshTodayData", " sys ok");
                sleepStatisticManage = SleepStatisticManage.getInstance(getContext());
                sleepModel = sleepStatisticManage.getToDayModeSleep(date);
                // Pages for other days load the model but stop here, so sync events never redraw
                // them.
                if(!date.equals(TimeUtil.getCurrentDate())){
                    return;
                }
                txtDate.setText(date + "");

                try {
                    // A missing model or a zero total leaves the page's views as they were.
                    if (sleepModel != null && sleepModel.totalTime > 0) {
                        sleepStatisticManage.setSleepMode(sleepModel);
                        sleepLineChart.setAllDurationTime(sleepStatisticManage.getDurationLen());
                        sleepStatisticManage.setTimePointArray(sleepStatisticManage.getTimePointArray());
                        // setStartSleep and setEndSleep run before their getters are read on the
                        // next lines, and before updateDurationTexts, whose loadSleepCharts parses
                        // getStartSleep.
                        sleepStatisticManage.setStartSleep();
                        sleepStatisticManage.setEndSleep();
                        sleepLineChart.setStartSleepTime(sleepStatisticManage.getStartSleep());
                        sleepLineChart.setEndSleepTime(sleepStatisticManage.getEndSleep());
                        sleepLineChart.setPerDurationTime(sleepStatisticManage.getDuraionTimeArray());
                        sleepLineChart.setDurationStatus(sleepStatisticManage.getSleepStatusArray());
                        sleepLineChart.setDurationStartPos(sleepStatisticManage.getDurationStartPos());
                        sleepLineChart.refresh();
                        updateDurationTexts();
                        sleepLineChart.setOnSelectedPostion(new SleepLineChart.OnSelectedPostion() {
                            @Override
                            public void onSelected(String selectText, int postion, int selectTime, int sleepStatus) {
                                showSelectedPosition(selectText,postion,selectTime,sleepStatus);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * By default EventBus calls this method on the thread that posted the event, so the refresh is
     * handed to refreshHandler instead of touching views here; only events with isSync false
     * trigger it.
     */
    @Subscribe
    public void backgroundSyncStatus(SyncStatus syncStatus){
        if(!syncStatus.isSync){
            refreshHandler.sendEmptyMessage(1);
        }

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole life and not only while a view exists.
        EventBus.getDefault().register(this);
        // The position is kept in the arguments, so a page the system recreates through the
        // no-argument constructor shows its own day again.
        if (getArguments() != null) {
            // The offset passed is pos minus 1999: pos 2000 gives 1 and pos 1999 gives 0.
            date = DateUtils.getBeforeDate(new Date(), getArguments().getInt("pos") - 2000 + 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_sleep, container, false);
        // Binding must happen before showPastDay or refreshToday below, because both write to the
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        sleepLineChart = (SleepLineChart) view.findViewById(R.id.sleepStraight);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        // The date is only filled in from the current day when neither the constructor nor the
        // arguments set one.
        if (TextUtils.isEmpty(date)) {
            date = TimeUtil.getCurrentDate();
        }
        // The past-day path reads the model with getDayModeSleepByDate and sets the date text at
        // once; today's path uses getToDayModeSleep and wraps its drawing in a try block.
        if (!date.equals(TimeUtil.getCurrentDate())) {
            showPastDay();
        } else {
            refreshToday();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any queued refresh messages so none run after the fragment is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Removing queued messages here keeps a pending refresh from writing to views that unbind
        // has just set to null; clearing disposables likewise cancels chart requests whose
        // callbacks touch those views.
        refreshHandler.removeCallbacksAndMessages(null);
        if (null != disposables) {
            disposables.clear();
        }
    }

    /**
     * Lint's ValidFragment check is silenced for this constructor; newInstance is the route that
     * also writes pos into the arguments.
     */
    @SuppressLint("ValidFragment")
    public DayFragment(int pos) {
        super();
        date = DateUtils.getBeforeDate(new Date(), pos-2000+1);
    }

    /**
     * Loads a stored day by its date and draws it; here, exceptions from the chart setup or from
     * parsing in loadSleepCharts propagate to onCreateView.
     */
    private void showPastDay() {
        txtDate.setText(date + "");
        sleepStatisticManage = SleepStatisticManage.getInstance(getContext());
        sleepModel = sleepStatisticManage.getDayModeSleepByDate(date);
        // When the day has no model or its total time is zero, only the date text is set.
        if (sleepModel != null && sleepModel.totalTime > 0) {
            LogUtil.logHard("sleeep: " + sleepModel.toString());
            sleepStatisticManage.setSleepMode(sleepModel);
            sleepLineChart.setAllDurationTime(sleepStatisticManage.getDurationLen());
            sleepStatisticManage.setTimePointArray(sleepStatisticManage.getTimePointArray());
            sleepStatisticManage.setStartSleep();
            sleepStatisticManage.setEndSleep();
            sleepLineChart.setStartSleepTime(sleepStatisticManage.getStartSleep());
            sleepLineChart.setEndSleepTime(sleepStatisticManage.getEndSleep());
            sleepLineChart.setPerDurationTime(sleepStatisticManage.getDuraionTimeArray());
            sleepLineChart.setDurationStatus(sleepStatisticManage.getSleepStatusArray());
            sleepLineChart.setDurationStartPos(sleepStatisticManage.getDurationStartPos());
            sleepLineChart.refresh();
            updateDurationTexts();
            sleepLineChart.setOnSelectedPostion(new SleepLineChart.OnSelectedPostion() {
                @Override
                public void onSelected(String selectText, int postion, int selectTime, int sleepStatus) {
                    showSelectedPosition(selectText, postion, selectTime, sleepStatus);
                }
            });
        }
    }

    /**
     * Shows the four durations, each written as the prefix and suffix of one minute count joined
     * with h and m, then starts the comparison charts; loadSleepCharts reads getStartSleep, so
     * this runs only after setStartSleep.
     */
    private void updateDurationTexts() {
        deepSleepDuration.setVisibility(View.VISIBLE);
        SleepSharedPf.getInstance(getContext()).putValue(TimeUtil.getBeforeDay(date,1),null);
        sleepDurationTime.setText(TimeSuffixUtil.MinitueToPrefix(sleepStatisticManage.getTotalTime()) + "h" + TimeSuffixUtil.MinitueToSuffix(sleepStatisticManage.getTotalTime()) + "m");
        deepSleepDuration.setText(TimeSuffixUtil.MinitueToPrefix(sleepStatisticManage.getDeepTime()) + "h" + TimeSuffixUtil.MinitueToSuffix(sleepStatisticManage.getDeepTime()) + "m");
        lightSleepDuration.setText(TimeSuffixUtil.MinitueToPrefix(sleepStatisticManage.getLightTime()) + "h" + TimeSuffixUtil.MinitueToSuffix(sleepStatisticManage.getLightTime()) + "m");
        soberSleepDuration.setText(TimeSuffixUtil.MinitueToPrefix(sleepStatisticManage.getSoberTime()) + "h" + TimeSuffixUtil.MinitueToSuffix(sleepStatisticManage.getSoberTime()) + "m");

        loadSleepCharts(sleepModel);

    }

    /**
     * Parses the start time, then starts two independent requests for the page's date; each result
     * is bound on the main thread, and a failure in either one hides the whole chart card.
     */
    private void loadSleepCharts(SleepModel sleepModel) {
        cardSleepChart.setVisibility(View.VISIBLE);
        String startSleep = sleepStatisticManage.getStartSleep();
        // The start time must hold the hour and the minute on either side of a colon, such as
        // 23:15; any other text makes parsing throw.
        int sHour = Integer.parseInt(startSleep.split(":")[0]);
        int sMinute = Integer.parseInt(startSleep.split(":")[1]);
        // One CompositeDisposable gathers the requests of every refresh, so onDestroyView clears
        // them all.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // sHour and sMinute are captured by the lambda, so the total chart is placed from the
        // start time read now, not from a later load.
        disposables.add(
                DataRepo.getInstance(getContext()).getDailyTotalMap(MyApplication.token, date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> bindTotalChart(sHour, sMinute, map), e -> onTotalError(e)));

        disposables.add(DataRepo.getInstance(getContext()).getSummaryMap(MyApplication.token, date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> bindDeepChart(sleepModel, map), e -> onDeepError(e)));
    }
    /**
     * Sums the map's values into 19 half-hour buckets, marks the bucket of the sleep start, then
     * shows the share of all values that lie in buckets after it.
     */
    private void bindTotalChart(int sHour, int sMinute,  Map<Integer, Integer> map) throws Exception {
        Iterator iter = map.entrySet().iterator();
        List<Integer> dailyList = new ArrayList<Integer>();
        List<Integer> positionList = new ArrayList<Integer>();
        for (int i = 0; i < 19; i++) {
            dailyList.add(0);
            positionList.add(i);
        }
        //1230--->330
        int sleepTime = sHour * 60 + sMinute;
        //入睡时间限制在20:30到05:30之间
        if (sleepTime < 1230 && sleepTime >= 720) {
            sleepTime = 1230;
        }
        if (sleepTime > 330 && sleepTime < 720) {
            sleepTime = 330;
        }
        // Example: 23:15 is 1395 minutes, 1395 - 1230 = 165, 165 / 30 = bucket 5; 02:00 is 120,
        // 120 - 1230 + 1440 = 330, bucket 11; the clamped 330 lands in bucket 18.
        int startPosition = sleepTime - 1230;
        if (startPosition < 0) {
            startPosition = startPosition + 1440;
        }
        startPosition = startPosition / 30;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int key = (int) entry.getKey() - 1230;//从20:30起算的分钟数，按30分钟分段

            if (key < 0)
                key = key + 1440;
            key = key / 30;
            // Keys from 05:30 up to just before 20:30 reach 18 or more here and are all pooled
            // into the last bucket, 18.
            if (key >= 18)
                key = 18;
            // Values whose keys fall in the same bucket add up rather than overwrite each other.
            dailyList.set(key, (int) entry.getValue() + dailyList.get(key));
        }

        int earlyDeepTimes = 0;
        int earlyTimes = 0;
        int myPosition = (startPosition);
        Iterator iterHeart = map.entrySet().iterator();
        while (iterHeart.hasNext()) {
            Map.Entry entry = (Map.Entry) iterHeart.next();
            int key = (int) entry.getKey() - 1230;//从20:30起算的分钟数，按30分钟分段

            if (key < 0)
                key = key + 1440;
            key = key / 30;
            if (key >= 18)
                key = 18;

            // Buckets up to and including the start bucket count as early; every value counts
            // toward the total.
            if (key <= myPosition)
                earlyTimes = earlyTimes + (int) entry.getValue();
            earlyDeepTimes = earlyDeepTimes + (int) entry.getValue();
        }
        // Example: values summing to 200, with 50 at or before the start bucket, give (200 - 50) *
        // 100 / 200 = 75; the int cast truncates toward zero.
        int percent = (int) (((float) ((earlyDeepTimes - earlyTimes) * 100) / earlyDeepTimes));
        totalPercent.setText(getString(R.string.youbiZao, percent + "%"));
        totalChart.setMyPosition(myPosition);
        totalChart.setDailyList(dailyList, positionList);

    }

    /**
     * Sums the map into 31 buckets of ten minutes, marks the bucket of this day's deep-sleep
     * minutes, then shows the share of values at or below that bucket.
     */
    private void bindDeepChart(SleepModel sleepModel, Map<Integer, Integer> map2) throws Exception {
        Iterator iter1 = map2.entrySet().iterator();
        List<Integer> dailyList2 = new ArrayList<Integer>();
        List<Integer> positionList2 = new ArrayList<Integer>();
        for (int i = 0; i < 31; i++) {
            dailyList2.add(0);
            positionList2.add(i);
        }
        int debTime = sleepModel.getDeepTime();
        // Deep time is capped at 300 minutes so the marked bucket stays between 0 and 30; for
        // example, 95 minutes gives bucket 9 and 420 gives 30.
        debTime = debTime > 300 ? 300 : debTime;
        int startDebPosition = (debTime / 10);
        while (iter1.hasNext()) {
            Map.Entry entry = (Map.Entry) iter1.next();
            int key = (int) entry.getKey();

            //按10分钟分段
            key = key / 10;
            // Keys of 300 or more are pooled into the last bucket; for example, key 47 goes to
            // bucket 4 and key 310 to bucket 30.
            if (key >= 30)
                key = 30;
            dailyList2.set(key, (int) entry.getValue() + dailyList2.get(key));
        }

        int earlyDeepTimes = 0;
        int earlyTimes = 0;
        int myPosition = (startDebPosition);
        Iterator iterHeart = map2.entrySet().iterator();
        while (iterHeart.hasNext()) {
            Map.Entry entry = (Map.Entry) iterHeart.next();
            int key = (int) entry.getKey();

            key = key / 10;
            if (key >= 30)
                key = 30;

            if (key <= myPosition)
                earlyTimes = earlyTimes + (int) entry.getValue();
            earlyDeepTimes = earlyDeepTimes + (int) entry.getValue();
        }
        // Example: a total of 80, with 20 at or below the marked bucket, gives 20 * 100 / 80 = 25.
        int percent = (int) ((float) (earlyTimes * 100) / earlyDeepTimes);
        deepPercent.setText(getString(R.string.youbiDeepLong, percent + "%"));
        deepSleepChart.setMyPosition(myPosition);
        deepSleepChart.setDailyList(dailyList2, positionList2);
    }

    /**
     * A failure in either request hides the card that holds both charts, even if the other request
     * succeeded.
     */
    private void onDeepError(Throwable e) throws Exception {
        cardSleepChart.setVisibility(View.GONE);
    }


    /**
     * The throws clause matches the RxJava error callback that these methods are passed to as
     * lambdas.
     */
    private void onTotalError(Throwable throwable) throws Exception {

        cardSleepChart.setVisibility(View.GONE);
    }

    /**
     * Loads today's model with getToDayModeSleep and draws it; exceptions in the drawing steps are
     * printed and stop the refresh.
     */
    private void refreshToday() {
        LogUtil.logDebugWithTag("refreshTodayData", " sys ok");
        sleepStatisticManage = SleepStatisticManage.getInstance(getContext());
        sleepModel = sleepStatisticManage.getToDayModeSleep(date);
        // This check can only fail if the current date has changed since onCreateView chose this
        // path; such a page then keeps its last drawing.
        if(!date.equals(TimeUtil.getCurrentDate())){
            return;
        }
        txtDate.setText(date + "");

        try {
            if (sleepModel != null && sleepModel.totalTime > 0) {
                sleepStatisticManage.setSleepMode(sleepModel);
                sleepLineChart.setAllDurationTime(sleepStatisticManage.getDurationLen());
                sleepStatisticManage.setTimePointArray(sleepStatisticManage.getTimePointArray());
                sleepStatisticManage.setStartSleep();
                sleepStatisticManage.setEndSleep();
                sleepLineChart.setStartSleepTime(sleepStatisticManage.getStartSleep());
                sleepLineChart.setEndSleepTime(sleepStatisticManage.getEndSleep());
                sleepLineChart.setPerDurationTime(sleepStatisticManage.getDuraionTimeArray());
                sleepLineChart.setDurationStatus(sleepStatisticManage.getSleepStatusArray());
                sleepLineChart.setDurationStartPos(sleepStatisticManage.getDurationStartPos());
                sleepLineChart.refresh();
                updateDurationTexts();
                sleepLineChart.setOnSelectedPostion(new SleepLineChart.OnSelectedPostion() {
                    @Override
                    public void onSelected(String selectText, int postion, int selectTime, int sleepStatus) {
                        showSelectedPosition(selectText,postion,selectTime,sleepStatus);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the tapped segment, with postion split into hours and minutes: 135 shows 2 and 15 with
     * the hour fields visible, while 45 hides them and shows 45.
     */
    private void showSelectedPosition(String selectText, int postion, int selectTime, int sleepStatus) {
        llSleepStatus.setVisibility(View.VISIBLE);
        if (postion > 60) {
            txtHour.setVisibility(View.VISIBLE);
            txtHourTip.setVisibility(View.VISIBLE);
        } else {
            txtHour.setVisibility(View.GONE);
            txtHourTip.setVisibility(View.GONE);
        }
        // Status 0 shows the deep-sleep text, 1 the light-sleep text, and any other value the
        // sober text.
        if (sleepStatus == 0)
            txtSleepStatus.setText(getString(R.string.deepSleep));
        else if (sleepStatus == 1)
            txtSleepStatus.setText(getString(R.string.lightSleep));
        else
            txtSleepStatus.setText(getString(R.string.sober));
        txtHour.setText((postion / 60) + "");
        txtMinitue.setText((postion % 60) + "");
        txtDetailTime.setText(selectText);
    }

    /**
     * Builds the page for a position; the constructor sets the date, and onCreate sets it again
     * from the stored pos, with the same result when both run on the same day.
     */
    public static DayFragment newInstance(int pos) {
        DayFragment dayFragment = new DayFragment(pos);
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        dayFragment.setArguments(bundle);
        return dayFragment;
    }
}
