/*
 * Fills a workout detail screen with charts and summaries for one recorded exercise, chosen by the
 * "exercisetime" extra of the host activity's intent and loaded through SqlHelper. Loading runs
 * once per created view, as soon as the views are bound. setupDetailViews then works synchronously
 * from per-interval records of heart rate, calories and steps. loadTrackData computes average
 * speed and pace and hands the GPS track to computeStatistics inside an RxJava Observable, whose
 * StatisticData reaches showStatistics to fill the speed, pace, step, altitude and temperature
 * charts and settle which modules stay visible. Fields such as averageSpeed, hasStepData and
 * hasStepSegments carry results between these stages, so their order matters.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.OneMinitueData;
import com.brilaro.fit.entity.StatisticData;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.homepage.sport.ExerciseHeartHelpActivity;
import com.brilaro.fit.ui.hwsport.view.HaiBaiDetailChart;
import com.brilaro.fit.ui.hwsport.view.HeartDetailChart;
import com.brilaro.fit.ui.hwsport.view.PaceDetailChart;
import com.brilaro.fit.ui.hwsport.view.SpeedDetailChart;
import com.brilaro.fit.ui.hwsport.view.StepDetailChart;
import com.brilaro.fit.ui.hwsport.view.WenduDetailChart;
import com.brilaro.fit.ui.widget.view.PolyLineCaloDetailChart;
import com.brilaro.fit.ui.widget.view.ProgressRoundLine;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.ScreenUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ExerciseFourFragment extends BaseFragment {
    @BindView(R.id.txtCenterHeart)
    TextView txtHeart;
    @BindView(R.id.zfView)
    ProgressRoundLine zfView;
    @BindView(R.id.qujianTwoView)
    ProgressRoundLine qujianTwoView;
    @BindView(R.id.heartChart)
    HeartDetailChart heartChart;
    @BindView(R.id.caroChart)
    PolyLineCaloDetailChart caroChart;
    Unbinder unbinder;
    @BindView(R.id.txtQujianTwoHeart)
    TextView txtQujianTwoHeart;
    @BindView(R.id.txtZfHeart)
    TextView txtZfHeart;
    @BindView(R.id.txtXfValue)
    TextView txtXfValue;
    @BindView(R.id.txtFzHeart)
    TextView txtFzHeart;
    @BindView(R.id.txtDetailHeartNoneData)
    TextView txtDetailHeartNoneData;
    @BindView(R.id.pacePolyChart)
    PaceDetailChart pacePolyChart;
    @BindView(R.id.speedPolyChart)
    SpeedDetailChart speedPolyChart;
    @BindView(R.id.txtPerSpeed)
    TextView txtPerSpeed;
    @BindView(R.id.txtPerPs)
    TextView txtPerPs;
    @BindView(R.id.txtCaloNoneData)
    TextView txtCaloNoneData;
    @BindView(R.id.txtHeartNoneData)
    TextView txtHeartNoneData;
    @BindView(R.id.txtStepPinNoneData)
    TextView txtStepPinNoneData;
    @BindView(R.id.txtMaxStepPin)
    TextView txtMaxStepPin;
    @BindView(R.id.txtMaxHeart)
    TextView txtMaxHeart;
    @BindView(R.id.txtMaxSpeed)
    TextView txtMaxSpeed;
    @BindView(R.id.txtMaxPace)
    TextView txtMaxPace;
    @BindView(R.id.txtMaxHaiba)
    TextView txtMaxHaiba;
    @BindView(R.id.txtDownHaiba)
    TextView txtDownHaiba;
    @BindView(R.id.txtPerCalo)
    TextView txtPerCalo;
    @BindView(R.id.txtTotalCalo)
    TextView txtTotalCalo;
    @BindView(R.id.txtPerBuShu)
    TextView txtPerBuShu;
    @BindView(R.id.txtSpeedTip)
    TextView txtSpeedTip;
    @BindView(R.id.txtPerPsTip)
    TextView txtPerPsTip;
    @BindView(R.id.llQuJianTwoZf)
    LinearLayout llQuJianTwoZf;
    @BindView(R.id.llZf)
    LinearLayout llZf;
    @BindView(R.id.llFz)
    LinearLayout llFz;
    @BindView(R.id.llXf)
    LinearLayout llXf;
    @BindView(R.id.txtPsNoneData)
    TextView txtPsNoneData;
    @BindView(R.id.llCaloModule)
    LinearLayout llCaloModule;
    @BindView(R.id.rlHaibaModule)
    RelativeLayout rlHaibaModule;
    @BindView(R.id.rlBuPinModule)
    RelativeLayout rlBuPinModule;
    @BindView(R.id.rlSpeedModule)
    RelativeLayout rlSpeedModule;
    @BindView(R.id.rlPsModule)
    RelativeLayout rlPsModule;
    @BindView(R.id.bottomView)
    View bottomView;
    @BindView(R.id.qujianOneView)
    ProgressRoundLine qujianOneView;
    @BindView(R.id.txtquJianOneHeart)
    TextView txtquJianOneHeart;
    @BindView(R.id.llQujianOneZf)
    LinearLayout llQujianOneZf;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.shareLogo)
    LinearLayout shareLogo;
    @BindView(R.id.txtDownWendu)
    TextView txtDownWendu;
    @BindView(R.id.txtMaxTemp)
    TextView txtMaxTemp;
    @BindView(R.id.wenduPolyChart)
    WenduDetailChart wenduPolyChart;
    @BindView(R.id.rlWenduModule)
    RelativeLayout rlWenduModule;
    @BindView(R.id.rlHeartModule)
    RelativeLayout rlHeartModule;
    @BindView(R.id.rlHeartGapModule)
    RelativeLayout rlHeartGapModule;
    @BindView(R.id.haibaPolyChart)
    HaiBaiDetailChart haibaPolyChart;
    @BindView(R.id.stepPolyChart)
    StepDetailChart stepPolyChart;
    @BindView(R.id.fzView)
    ProgressRoundLine fzView;
    @BindView(R.id.xfView)
    ProgressRoundLine xfView;
    /**
     * Set true once views are bound and false in onDestroyView; loadDataIfReady refuses to touch
     * views while it is false.
     */
    boolean viewReady;  // 视图就绪标志
    /**
     * Keeps setupDetailViews and loadTrackData from running twice for the same view; cleared in
     * onDestroyView so a recreated view is filled again.
     */
    private boolean dataLoaded; // 数据加载标志
    /**
     * Record loaded in onCreateView; every later stage reads duration, distance, type, platform
     * and the JSON track from it, so it must be loaded before loadDataIfReady runs.
     */
    ExerciseData exerciseData;
    /**
     * Pace in the user's chosen distance unit, set in loadTrackData next to paceMinPerKm.
     */
    float displayPace;
    /**
     * Upper bound on chart points; longer heart, altitude, temperature, speed and pace series are
     * thinned by downsampleInts or downsampleFloats.
     */
    final int MAX_POINTS = 200;
    /**
     * Subscription to the GPS statistics job; disposed in onDestroyView so onStatisticsLoaded
     * cannot run against unbound views.
     */
    private Disposable statisticsDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_four, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewReady = true;

        // The exercise time from the intent, together with MyApplication.userId, is the database
        // key; the record is fetched before loadDataIfReady because setupDetailViews dereferences
        // it immediately.
        String time = getActivity().getIntent().getStringExtra("exercisetime");
        exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, time);

        // 尝试加载数据
        loadDataIfReady();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing before unbinding drops an in-flight statistics result instead of delivering it
        // to views that are about to be released.
        if (statisticsDisposable != null) {
            statisticsDisposable.dispose();
        }
        unbinder.unbind();
        viewReady = false;
        dataLoaded = false;
    }
    /**
     * Forwards a visible hint to loadDataIfReady, whose two flags keep the load from running
     * without bound views or more than once per view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadDataIfReady();
        }
    }
    /**
     * setupDetailViews must run before loadTrackData: it sets hasStepData, which showStatistics
     * reads later when deciding whether to hide the step module.
     */
    private void loadDataIfReady() {
        if (viewReady && !dataLoaded) {
                setupDetailViews();
                loadTrackData();
                dataLoaded = true;
        }
    }

    /**
     * Set by setupDetailViews when the per-interval records yield step-rate entries;
     * showStatistics keeps the step module visible on its account even when the GPS track has no
     * steps.
     */
    boolean hasStepData = false;
    /**
     * Set by computeStatistics when any full minute of the GPS track holds steps; it decides
     * whether the GPS step series goes into StatisticData, and setupDetailViews reads it before
     * hiding the step module.
     */
    boolean hasStepSegments = false;

    /**
     * Builds the heart-rate, calorie and per-minute step charts, the heart-zone bars and the
     * calorie, heart and cadence summaries from the per-interval list stored as JSON in the
     * exercise detail record. "--" placeholders are written first so they remain when the list is
     * absent or has fewer than two entries, in which case the no-data labels are shown instead.
     */
    void setupDetailViews() {
        // In inch mode only the pace and speed captions change here; the numeric conversion
        // happens in loadTrackData.
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            txtPerPsTip.setText(getString(R.string.perMile));
            txtSpeedTip.setText(getString(R.string.mileToHour));
        }
        heartChart.setBottomText(exerciseData.getDuration());
        caroChart.setBottomText(exerciseData.getDuration());
        stepPolyChart.setBottomText(exerciseData.getDuration());
        speedPolyChart.setBottomText(exerciseData.getDuration());

        // The detail row is looked up by the exercise's date, and its oneMinDetailDataList is read
        // without a null check on the row, so a matching row must exist.
        ExerciseDetailData mCurrentExerciseDetail = SqlHelper.getInstance().getExerciseDetail(MyApplication.userId,
                exerciseData.date);

        // 每分钟步数及其位置
        List<Integer> stepLists = new ArrayList<>();
        List<Integer> stepPosList = new ArrayList<>();
        // 运动详情 - 心率卡路里数据的间隔，默认30
        int calInterval = 30;
        // 每间隔心率
        List<Integer> heartTimes = new ArrayList<>();
        // 卡路里
        List<Integer> calTimes = new ArrayList<>();
        // 总心率
        int totalHeart = 0;
        // 有效心率的个数
        int userfulHeartSize = 0;
        // 最大心率
        int maxHeart = 0;
        // 步频
        int maxStepPin = 0;
        // 平均卡数
        int perCal = 0;
        // Counts minute windows that contained steps; a non-zero count is what shows the step
        // chart below.
        int paceEntryCount = 0;

        txtHeart.setText("--");
        txtTotalCalo.setText("--" + getString(R.string.calo));
        txtPerCalo.setText("--" + getString(R.string.percaloies));

        if (!TextUtils.isEmpty(mCurrentExerciseDetail.oneMinDetailDataList)) {
            // Each element's moment is used as elapsed seconds, alongside that interval's heart
            // rate, calories and steps.
            List<OneMinitueData> oneMinDetailDataList = new Gson().fromJson(mCurrentExerciseDetail.oneMinDetailDataList, new TypeToken<List<OneMinitueData>>() {
            }.getType());

            // Holds the exercise's total calories in both unit modes; it feeds the total and
            // per-interval calorie labels.
            int distanceInit = 0;
            if (AppArgs.getInstance(getContext()).getIsInch()) {
                distanceInit = exerciseData.calories;
            } else {
                distanceInit = exerciseData.calories;
            }

            // 数据处理
            if (oneMinDetailDataList.size() > 1) {
                // The sampling interval is the gap between the first two moments; if they coincide
                // it falls back to duration over sample count, e.g. 1800 s over 60 samples gives
                // 30 s, which later converts zone counts into minutes.
                calInterval = oneMinDetailDataList.get(1).moment - oneMinDetailDataList.get(0).moment;
                if (calInterval == 0) {
                    calInterval = (int) ((float) mCurrentExerciseDetail.getDuration() / (float) oneMinDetailDataList.size());
                    LogUtil.logDebug("间隔时间2：" + calInterval);
                }
                // 总步数
                int totalSteps = 0;
                //每分钟步数
                int perminuteStep = 0;
                //每分钟步数序号
                int index = 0;
                //上次记录步数的时刻
                int minuteInterval = 0;

                // One pass collects heart rates, calories and step totals; heart rates outside 40
                // to 220 are left out of the chart, the average and the maximum, while every
                // calorie value is kept.
                for (OneMinitueData oneMinitueData : oneMinDetailDataList) {
                    int heart = oneMinitueData.heart;
                    if (heart >= 40 && heart <= 220) {
                        heartTimes.add(oneMinitueData.getHeart());
                        // 记录心率
                        totalHeart += oneMinitueData.getHeart();
                        ++userfulHeartSize;
                        if (maxHeart < oneMinitueData.heart) {
                            maxHeart = oneMinitueData.heart;
                        }
                    }
                    calTimes.add(oneMinitueData.getCalories());
                    totalSteps += oneMinitueData.step;
                    // Once at least 60 s have passed since the last cut, the gathered steps are
                    // spread evenly over the whole minutes elapsed: a jump from moment 0 to 150
                    // with 300 steps gives two entries of 150, and the next window is measured
                    // from 150.
                    if(oneMinitueData.moment-minuteInterval>=60){
                        int interval=(oneMinitueData.moment-minuteInterval)/60;
                        for (int i = 0; i < (oneMinitueData.moment-minuteInterval) / 60; i++) {
                            stepPosList.add(index);
                            index++;
                            perminuteStep = totalSteps / interval;
                            stepLists.add(perminuteStep);
                            if (maxStepPin < perminuteStep) {
                                maxStepPin = perminuteStep;
                            }
                        }
                        // Only windows that actually held steps count toward paceEntryCount.
                        if(totalSteps>0){
                            paceEntryCount++;
                        }
                        totalSteps = 0;
                        minuteInterval=oneMinitueData.moment;
                    }
                }

                // Steps left after the last window become one final entry when the last moment is
                // not a whole minute, e.g. moment 630 with 40 pending steps adds an entry of 40.
                int lastMinute = oneMinDetailDataList.get(oneMinDetailDataList.size()-1).moment;
                if(lastMinute%60>0&&totalSteps>0){
                    stepPosList.add(index);
                    stepLists.add(totalSteps);
                    hasStepData=true;
                }

                // A non-zero paceEntryCount shows the step chart; otherwise the module is hidden
                // only if the GPS pass has not already marked step segments.
                if(paceEntryCount>0){
                    hasStepData=true;
                    // 步频
                    txtMaxStepPin.setText(maxStepPin + "");
                    rlBuPinModule.setVisibility(View.VISIBLE);
                    stepPolyChart.setBottomText(exerciseData.duration);
                    stepPolyChart.setDailyList(stepLists, stepPosList);
                }else if(!hasStepSegments){
                    rlBuPinModule.setVisibility(View.GONE);
                }

                // Integer division of total calories by the sample count, e.g. 300 over 60 samples
                // gives 5; the divisor is at least 2 in this branch.
                perCal = distanceInit / oneMinDetailDataList.size();
                // 总卡路里、平均卡路里
                txtTotalCalo.setText(distanceInit + getString(R.string.caloies));
                txtPerCalo.setText((perCal) + getString(R.string.percaloies));
                // Average and maximum heart rate are shown only with at least two valid samples;
                // with one or none the "--" placeholder stays.
                if (userfulHeartSize > 1) {
                    int averageHeart = totalHeart / userfulHeartSize;
                    // 心率
                    txtHeart.setText(averageHeart + "");
                    // 最大心率
                    txtMaxHeart.setText((maxHeart) + "");
                }

            } else {
                txtCaloNoneData.setVisibility(View.VISIBLE);
                txtDetailHeartNoneData.setVisibility(View.VISIBLE);
                txtHeartNoneData.setVisibility(View.VISIBLE);
            }
        } else {
            txtCaloNoneData.setVisibility(View.VISIBLE);
            txtDetailHeartNoneData.setVisibility(View.VISIBLE);
            txtHeartNoneData.setVisibility(View.VISIBLE);
        }

        // Runs in every branch; it returns early when no valid heart rate was collected.
        setupHeartZoneProgress(heartTimes, calInterval);

        //心率数据
        List<Integer> pointHeart = new ArrayList<Integer>();
        List<Integer> enries = new ArrayList<>();
        // X positions are plain indexes 0..n-1, and the values list is filled slot by slot to
        // mirror heartTimes.
        for (int i = 0; i < heartTimes.size(); i++) {
            pointHeart.add(0);
            enries.add(i);
            pointHeart.set(i, heartTimes.get(i));
        }

        //数据长度超过最大值，抽样
        if (pointHeart.size() > MAX_POINTS) {
            pointHeart = downsampleInts(pointHeart, MAX_POINTS);
            enries = enries.subList(0, pointHeart.size());
        }

        heartChart.setDailyList(pointHeart, enries);

        //卡数据
        pointHeart = new ArrayList<Integer>();
        enries = new ArrayList<>();
        for (int i = 0; i < calTimes.size(); i++) {
            pointHeart.add(0);
            enries.add(i);
            pointHeart.set(i, calTimes.get(i));
        }
        caroChart.setDailyList(pointHeart, enries);

        // 平均步频
        txtPerBuShu.setText((int) ((float) (exerciseData.getStep() * 60) / exerciseData.getDuration()) + "");

        // Type 3 hides the step module and type 4 hides the step and pace modules; these run
        // before the asynchronous statistics arrive, and showStatistics sets the same modules
        // again when they do.
        if (exerciseData.type==3){
            rlBuPinModule.setVisibility(View.GONE);
        }else if (exerciseData.type==4){
            rlBuPinModule.setVisibility(View.GONE);
            rlPsModule.setVisibility(View.GONE);
        }
    }


    /**
     * Sorts valid heart rates into five zones by fraction of an age-based maximum of 220 minus
     * age, draws each zone as a bar 60% of the screen width wide and prints the time spent in it.
     * With age 30 the maximum is 190: 171 and above counts as fz, 152 to 170 as xf, 133 to 151 as
     * zf, 114 to 132 as zx, 95 to 113 as dl, and lower rates are not counted.
     */
    void setupHeartZoneProgress(List<Integer> heartTimes, int calInterval){
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float viewWidth = (dm.widthPixels) * 0.6f;

        // With no heart data the bars and zone times are left as they are.
        if(heartTimes.size()==0){
            return;
        }

        String birth = AppArgs.getInstance(getContext()).getBirth();
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // The birth setting must start with the year followed by '-'; the year is the text before
        // the first dash, and only calendar years enter the age.
        int year = Integer.valueOf(birth.substring(0, birth.indexOf("-")));
        int maxHeart = 220 - (nowYear - year);
        int xfCount = 0;
        int zfCount = 0;
        int fzCount = 0;
        int zxCount = 0;
        int dlCount = 0;
        for (Integer iheart : heartTimes) {
            if (iheart>= maxHeart * 0.9) {
                fzCount++;
            } else if (iheart >= maxHeart * 0.8) {
                xfCount++;
            } else if (iheart >= maxHeart * 0.7) {
                zfCount++;
            } else if (iheart >= maxHeart * 0.6) {
                zxCount++;
            } else if (iheart >= maxHeart * 0.5) {
                dlCount++;
            }
        }
        // The extra 10 keeps the divisor non-zero and scales every bar below its raw share: 30 fz
        // samples out of 90 counted give 30*100/100 = 30 rather than 33.
        int total = dlCount + xfCount + zfCount + zxCount + fzCount + 10;


        // Each bar gets the same fixed width before its progress is set as an integer percentage.
        LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) fzView.getLayoutParams();
        layoutParams0.width = (int) (viewWidth);
        fzView.setLayoutParams(layoutParams0);
        fzView.setCurrentProgress(fzCount * 100 / total);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) xfView.getLayoutParams();
        layoutParams1.width = (int) (viewWidth);
        xfView.setLayoutParams(layoutParams1);
        xfView.setCurrentProgress(xfCount * 100 / total);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) zfView.getLayoutParams();
        layoutParams2.width = (int) (viewWidth);
        zfView.setLayoutParams(layoutParams2);
        zfView.setCurrentProgress(zfCount * 100 / total);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) qujianTwoView.getLayoutParams();
        layoutParams3.width = (int) (viewWidth);
        qujianTwoView.setLayoutParams(layoutParams3);
        // The two qujian bars carry the zx and dl zones.
        qujianTwoView.setCurrentProgress(zxCount * 100 / total);

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) qujianOneView.getLayoutParams();
        layoutParams4.width = (int) (viewWidth);
        qujianOneView.setLayoutParams(layoutParams4);
        qujianOneView.setCurrentProgress(dlCount * 100 / total);

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Zone time is sample count times the interval in seconds, expressed in minutes: 12
        // samples at 30 s gives 6.0.
        txtXfValue.setText(Utils.formatDecimal((xfCount * calInterval / 60.0f)) + getString(R.string.minitue));
        txtZfHeart.setText(Utils.formatDecimal((zfCount * calInterval / 60.0f)) + getString(R.string.minitue));
        txtFzHeart.setText(Utils.formatDecimal((fzCount * calInterval / 60.0f)) + getString(R.string.minitue));
        txtQujianTwoHeart.setText(Utils.formatDecimal((zxCount * calInterval / 60.0f)) + getString(R.string.minitue));
        txtquJianOneHeart.setText(Utils.formatDecimal((dlCount * calInterval / 60.0f)) + getString(R.string.minitue));

    }

    /**
     * Receives the emitted StatisticData as a plain Object because the emitter is untyped, and
     * casts it back.
     */
    private void onStatisticsLoaded(Object o) throws Exception{
        System.out.println(" 结束load: "+System.currentTimeMillis());
        StatisticData data= (StatisticData) o;
        showStatistics(data);
    }

    /**
     * Set in loadTrackData; averageSpeed, in km/h, is also read by computeStatistics to filter GPS
     * speeds, so it must be set before the Observable starts.
     */
    float paceMinPerKm = 0;
    float averageSpeed = 0;


    /**
     * Applies the track statistics to the lower charts and settles module visibility; the closing
     * platform and type checks repeat those in loadTrackData because the step block here can make
     * the step module visible again.
     */
    private void showStatistics(StatisticData data) {
        // Speed and pace are shown only with a non-empty speed list and a positive top speed; type
        // 3 keeps the speed module and hides pace, and every other type does the reverse.
        if (data.getSpeedList() != null && data.getSpeedList().size()>0
                && data.maxSpeed > 0) {
            rlSpeedModule.setVisibility(View.VISIBLE);
            if (exerciseData.type ==3){
                rlPsModule.setVisibility(View.GONE);
            } else {
                rlSpeedModule.setVisibility(View.GONE);
                rlPsModule.setVisibility(View.VISIBLE);
            }

            // The displayed maximum comes from the charted list, in km/h and possibly thinned,
            // while data.maxSpeed serves only as a presence check.
            float maxSpeed = data.getSpeedList().get(0);
            for (Float speed : data.getSpeedList()) {
                if (maxSpeed < speed) {
                    maxSpeed = speed;
                }
            }
            txtMaxSpeed.setText(Utils.formatSpeed(getContext(), maxSpeed));

            // Fastest pace is the smallest positive pace below 100; if none qualifies, 100 is
            // shown.
            float minPace = 100;
            for (Float pace : data.getPaceList()) {
                if (minPace > pace && pace > 0) {
                    minPace = pace;
                }
            }

            txtMaxPace.setText(Utils.formatPace(getContext(), minPace));
            speedPolyChart.setBottomText(exerciseData.duration);
            speedPolyChart.setDailyList(data.getSpeedList(), data.getSpeedPos());
            pacePolyChart.setBottomText(exerciseData.duration);
            pacePolyChart.setDailyList(data.getPaceList(), data.getSpeedPos());
            txtPsNoneData.setVisibility(View.GONE);
        } else {
            rlPsModule.setVisibility(View.GONE);
            rlSpeedModule.setVisibility(View.GONE);
        }

        // A positive countStepNum switches the step chart to the GPS-derived per-minute series,
        // replacing the one set in setupDetailViews; without it the module is hidden only when
        // setupDetailViews found no steps either.
        if (data.getCountStepNum() > 0) {
            rlBuPinModule.setVisibility(View.VISIBLE);
            stepPolyChart.setBottomText(exerciseData.duration);
            stepPolyChart.setDailyList(data.getStepValue(), data.getStepPos());
        } else {
            if(!hasStepData){
                rlBuPinModule.setVisibility(View.GONE);
            }
        }

        // Altitude and temperature modules are only made visible here when their series are
        // non-empty, never hidden.
        if (data.getMoutainValue().size() > 0) {
            rlHaibaModule.setVisibility(View.VISIBLE);
            haibaPolyChart.setBottomText(exerciseData.duration);
            haibaPolyChart.setDailyList(data.getMoutainValue(), data.getMoutainPos());

            // Altitudes are in metres and converted to feet in inch mode; values are cut to one
            // decimal without rounding.
            if (!AppArgs.getInstance(getContext()).getIsInch()) {
                txtDownHaiba.setText(MCommonUtil.keepOneDecimalStringNoRound(data.getMinHaiba()) + "m");
                txtMaxHaiba.setText(MCommonUtil.keepOneDecimalStringNoRound(data.getMaxHaiba()) + "m");
            } else {
                txtDownHaiba.setText(MCommonUtil.keepOneDecimalStringNoRound(Utils.getFeetValueByMeter(data.getMinHaiba())) + "ft");
                txtMaxHaiba.setText(MCommonUtil.keepOneDecimalStringNoRound(Utils.getFeetValueByMeter(data.getMaxHaiba())) + "ft");
            }
        }

        if (data.getTempValues().size() > 0) {
            rlWenduModule.setVisibility(View.VISIBLE);
            wenduPolyChart.setBottomText(exerciseData.duration);
            wenduPolyChart.setDailyList(data.getTempValues(), data.getTempPos());

            // The temperature unit follows the weather unit setting; both branches use the same
            // formatter and differ only in the suffix.
            if (AppArgs.getInstance(getContext()).getWeatherCUnit()) {
                txtDownWendu.setText(Utils.formatOneDecimalTemp(getContext(),data.getMinTemp())+"℃");
                txtMaxTemp.setText(Utils.formatOneDecimalTemp(getContext(),data.getMaxTemp()) + "℃");
            } else {
                txtDownWendu.setText(Utils.formatOneDecimalTemp(getContext(),data.getMinTemp() )+ "℉");
                txtMaxTemp.setText(Utils.formatOneDecimalTemp(getContext(),data.getMaxTemp()) + "℉");
            }

        }


        // 平台1不显示心率模块
        if (exerciseData.platform == 1) {
            rlHeartModule.setVisibility(View.GONE);
            rlHeartGapModule.setVisibility(View.GONE);
        }

        // Hides the step module again for types Utils.haveBupin rejects, once the interval records
        // have produced step data.
        if (hasStepData&&!Utils.haveBupin(exerciseData.type)){
            rlBuPinModule.setVisibility(View.GONE);
        }
        LogUtil.logDebugWithTag(TAG, " type: "+exerciseData.type);
        if (exerciseData.type ==3) {
            rlBuPinModule.setVisibility(View.GONE);
        }

    }

    final String TAG = ExerciseFourFragment.class.getSimpleName();

    /**
     * Computes average speed and pace from the stored distance and duration, then starts the GPS
     * statistics job on the track, which is stored as JSON with one list of points per segment.
     */
    void loadTrackData() {
        List<List<GPSData>> latLngs = new Gson().fromJson(exerciseData.getLatLngs(), new TypeToken<List<List<GPSData>>>() {
        }.getType());

        // With zero distance averageSpeed keeps its previous value, 0 on a first load, so
        // computeStatistics keeps no speed samples and showStatistics hides the speed and pace
        // modules.
        if (exerciseData.getDistance()>0){
            // An English-locale format keeps a dot as the decimal separator whatever the device
            // locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            if (AppArgs.getInstance(getContext()).getIsInch()) {
                // In inch mode pace is per unit converted through Utils.km2yl, while averageSpeed
                // stays in km/h for the GPS filter and is converted only for display.
                paceMinPerKm = exerciseData.getDuration() / 60.0f / (Utils.km2yl(exerciseData.getDistance()) / 1000);
                averageSpeed = exerciseData.getDistance() / 1000.0f / (exerciseData.getDuration() / 3600.0f);
                txtPerSpeed.setText(decimalFormat.format(Utils.km2yl(averageSpeed)));
                txtPerPs.setText(Utils.formatPeisu(paceMinPerKm));
                displayPace = Utils.km2yl(paceMinPerKm);
            } else {
                // Metric example: 1800 s over 5000 m gives 30 / 5 = 6 min/km, and 5 km over 0.5 h
                // gives 10 km/h.
                paceMinPerKm = exerciseData.getDuration() / 60.0f / (exerciseData.getDistance() / 1000);
                averageSpeed = (exerciseData.getDistance() / 1000) / (exerciseData.getDuration() / 3600.0f);
                txtPerSpeed.setText(decimalFormat.format(averageSpeed));
                txtPerPs.setText(Utils.formatPeisu(paceMinPerKm));
                displayPace = paceMinPerKm;
            }
        }

        //统计轨迹图表数据
        if (latLngs != null) {
            int pauseCount = latLngs.size();

            // These lists are created here and filled by computeStatistics, which receives them as
            // arguments; StatisticData may hold them directly or sublists of them.
            List<Integer> pointIndexes = new ArrayList<>();
            List<Float> speedList=new ArrayList<>();
            List<Integer> speedPos=new ArrayList<>();

            List<Integer> heightPos = new ArrayList<Integer>();
            List<Integer> tempPos = new ArrayList<Integer>();
            List<Float> tempValues = new ArrayList<Float>();
            List<Float> paceList=new ArrayList<>();
            List<Float> heightValues = new ArrayList<Float>();

            List<Integer> stepPos = new ArrayList<>();
            List<Integer> stepValues = new ArrayList<>();

            // computeStatistics runs when the Observable is subscribed, under the schedulers
            // supplied by ReactiveExecutor; its single emission goes to onStatisticsLoaded, and
            // errors are only printed.
            statisticsDisposable = Observable.create(emitter ->{
                computeStatistics(pauseCount, latLngs, pointIndexes,heightPos,heightValues,tempPos,tempValues,speedPos,speedList,paceList
                ,stepPos,stepValues,emitter);
            }).compose(ReactiveExecutor.applySchedulers()).subscribe(this::onStatisticsLoaded, Throwable::printStackTrace);

        } else {
            rlPsModule.setVisibility(View.GONE);
            rlSpeedModule.setVisibility(View.GONE);
        }

        // 平台1不显示心率模块
        if (exerciseData.platform == 1) {
            rlHeartModule.setVisibility(View.GONE);
            rlHeartGapModule.setVisibility(View.GONE);
        }

        if (hasStepData&&!Utils.haveBupin(exerciseData.type)){
            rlBuPinModule.setVisibility(View.GONE);
        }
        LogUtil.logDebugWithTag(TAG, " type: "+exerciseData.type);
        if (exerciseData.type ==3) {
            rlBuPinModule.setVisibility(View.GONE);
        }
    }

    /**
     * Start indexes of the second and later segments inside the merged point list, appended by
     * computeStatistics.
     */
    List<Integer> pauseIndexes = new ArrayList<>();


    /**
     * Merges all segments into one point list and walks it once to collect altitude, temperature,
     * filtered speed and pace, and per-minute steps, then thins long series and emits one
     * StatisticData.
     */
    private void computeStatistics(int totalPauseCount, List<List<GPSData>> latLngs, List<Integer> pointIndexes, List<Integer> heightPos
            , List<Float> heightValues, List<Integer> tempPos, List<Float> tempValues, List<Integer> speedPos, List<Float> speedList
            , List<Float> paceList, List<Integer> stepPos, List<Integer> stepValues, ObservableEmitter emitter) throws Exception {
        System.out.println(" 开始load: "+System.currentTimeMillis());
        float topHeight = -1000;
        float downHeight = 1000;

        float topTemp = -1000;
        float downTemp = 1000;

        float topSpeed = -1;


        List<GPSData> lineList = new ArrayList<GPSData>();
        int validIndex = 0;
        int lineTotalSize = 0;
        // 将所有的线段整合成一个线段
        for (int index = 0; index < totalPauseCount; ++index) {
            lineList.addAll(latLngs.get(index));
            if(index>0){
                lineTotalSize+=latLngs.get(index-1).size();
                pauseIndexes.add(lineTotalSize);
            }
        }

        long startTime = 0;
        int movingTime = 0;
        long nowTime = 0;
        int countSteps = 0;
        int interalStepNum = 0;
        int perMinT = 0;
        int stepIndex = 0;
        int countStepNum = 0;
        for (int index = 0, size = lineList.size(); index < size; ++index) {
            GPSData point = lineList.get(index);


            pointIndexes.add(index);
            // 如果海拔不等于0则记录
            if (point.altitude != 0) {
                if (topHeight < point.altitude) {
                    topHeight = point.altitude;
                }

                if (downHeight > point.altitude) {
                    downHeight = point.altitude;
                }

                heightPos.add(index);
                if (exerciseData.type==7){
                    heightValues.add(-point.altitude);//海拔显示
                }else{
                    heightValues.add(point.altitude);
                }

            }

            // Only temperatures above zero are kept.
            if (point.temperature > 0) {
                if (topTemp < point.temperature) {
                    topTemp = point.temperature;
                }

                if (downTemp > point.temperature) {
                    downTemp = point.temperature;
                }

                tempPos.add(index);
                tempValues.add(point.temperature);
            }

            float speed = point.speed;
            float pace = 0;

            // Speeds up to 0.1 count as standstill with pace 0; otherwise speed is read as m/s, so
            // 2.5 m/s is 9 km/h and a pace of 60/9, about 6.67 min/km.
            if (speed <= 0.1f) {
                speed = 0;
            } else { // 速度
                pace = 60.0f / (speed * 3.6f);//min/km
            }

            if (speed > 0 && topSpeed < speed) {
                topSpeed = speed;
            }

            //过滤速度
            if (averageSpeed > 0 && speed * 3.6f < 5 * averageSpeed && (speed == 0.0f || speed * 3.6f >= averageSpeed / 5.0f)) {
                speedPos.add(validIndex);
                speedList.add(speed * 3.6f);
                paceList.add(MCommonUtil.keepTwoDecimalNoRound(pace));
                validIndex++;
            }

            try {
                // Time strings are parsed to millisecond stamps; the clock restarts at the first
                // point and at each segment start, so pause gaps add no moving time.
                nowTime = TimeUtil.detaiTimeToStamp(point.time);
                if (startTime == 0 || pauseIndexes.contains(index)) {
                    startTime = nowTime;
                }

                // Steps and time are added only after a successful parse; a point whose time fails
                // to parse contributes neither.
                countSteps = countSteps + point.step;
                movingTime = (int) (movingTime + (nowTime / 1000 - startTime / 1000));
                // 累计满一分钟后记录每分钟步数
                if (movingTime >= 60) {
                    perMinT = movingTime / 60;
                    for (int j = 0; j < movingTime / 60; j++) {
                        stepPos.add(stepIndex);
                        interalStepNum = countSteps / perMinT;
                        stepValues.add(interalStepNum);
                        stepIndex++;
                    }

                    // countStepNum counts minute windows with steps; showStatistics uses the GPS
                    // step series only when it is positive.
                    if (countSteps > 0) {
                        hasStepSegments=true;
                        countStepNum = countStepNum + 1;
                    }

                    countSteps = 0;
                    movingTime = 0;
                }
                startTime = nowTime;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        StatisticData statisticData = new StatisticData();

        // Thinned series keep the first MAX_POINTS positions, as with the heart chart.
        if (heightPos.size() > MAX_POINTS) {
            List<Float> hvalues = downsampleFloats(heightValues, MAX_POINTS);
            List<Integer> hpos = heightPos.subList(0, hvalues.size());

            statisticData.setMoutainValue(hvalues);
            statisticData.setMoutainPos(hpos);
        } else {
            statisticData.setMoutainPos(heightPos);
            statisticData.setMoutainValue(heightValues);
        }

        statisticData.setMaxHaiba(topHeight);
        statisticData.setMinHaiba(downHeight);

        // Pace and speed are thinned with the same stride, so each kept pace still pairs with its
        // speed.
        if (paceList.size() > MAX_POINTS) {
            List<Float> hvalues = downsampleFloats(paceList, MAX_POINTS);
            List<Float> hpos = downsampleFloats(speedList, MAX_POINTS);

            List<Integer> pos = speedPos.subList(0, hpos.size());

            statisticData.setPaceList(hvalues);
            statisticData.setSpeedList(hpos);
            statisticData.setSpeedPos(pos);
        } else {
            statisticData.setPaceList(paceList);
            statisticData.setSpeedList(speedList);
            statisticData.setSpeedPos(speedPos);
        }

        // Steps from an unfinished last minute become one final entry; the step series is stored
        // only if some full minute held steps.
        if (movingTime > 0&&countSteps>0) {
            stepPos.add(stepIndex);
            stepValues.add(countSteps);
        }
        if(hasStepSegments){
            statisticData.setStepPos(stepPos);
            statisticData.setStepValue(stepValues);
        }

        if (tempValues.size() > MAX_POINTS) {
            List<Float> tvalues = downsampleFloats(tempValues, MAX_POINTS);
            List<Integer> tpos = tempPos.subList(0, tvalues.size());
            statisticData.setTempValues(tvalues);
            statisticData.setTempPos(tpos);
        } else {
            statisticData.setTempValues(tempValues);
            statisticData.setTempPos(tempPos);
        }

        statisticData.setMaxTemp(topTemp);
        statisticData.setMinTemp(downTemp);
        statisticData.setCountStepNum(countStepNum);

        // Top speed stays in the unconverted unit and is -1 when no point moved; showStatistics
        // treats only a positive value as speed data.
        statisticData.maxSpeed = topSpeed;
        // Emits exactly once and does not call onComplete.
        emitter.onNext(statisticData);
    }

    /**
     * Picks elements at truncated multiples of the stride, e.g. 500 items give a stride of 2.5 and
     * indexes 0, 2, 5, 7, 10 and so on; the result holds MAX_POINTS items, and callers pass only
     * longer lists.
     */
    private List<Float> downsampleFloats(List<Float> src, int maxPoints){
        List<Float> result = new ArrayList<>();
        float step = (float) src.size() / maxPoints;
        for (int i = 0; i < MAX_POINTS; i++) {
            int idx = (int) (i * step);
            result.add(src.get(idx));
        }
        return result;
    }

    /**
     * Integer counterpart of downsampleFloats, used for the heart chart.
     */
    private List<Integer> downsampleInts(List<Integer> src, int maxPoints) {
        List<Integer> result = new ArrayList<>();
        float step = (float) src.size() / maxPoints;
        for (int i = 0; i < MAX_POINTS; i++) {
            int idx = (int) (i * step);
            result.add(src.get(idx));
        }
        return result;
    }

    /**
     * Shows the share logo only while the whole scroll view is captured, then sets it INVISIBLE,
     * which keeps its space in the layout.
     */
    public Bitmap getShareBitmap() {
        shareLogo.setVisibility(View.VISIBLE);
        Bitmap bitmap = ScreenUtils.getScrollViewBitmap(scrollView);
        shareLogo.setVisibility(View.INVISIBLE);
        return bitmap;
    }
    /**
     * Tapping the fz zone row opens ExerciseHeartHelpActivity.
     */
    @OnClick(R.id.llFz)
    public void onViewClicked() {
        startActivity(new Intent(getContext(), ExerciseHeartHelpActivity.class));
    }
}
