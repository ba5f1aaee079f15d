/*
 * Loads one stored exercise record and fills a detail screen with derived figures: cadence, pace,
 * speed, stride, duration, steps, calories, distance and heart rate. The record is chosen by the
 * current user and a time string from the host activity's intent, and the exercise type and
 * platform decide which modules stay visible. The GPS track is then reduced off the calling thread
 * to altitude and temperature extremes, which showStatistics renders. onCreateView,
 * setUserVisibleHint and onDestroyView share the viewCreated and dataLoaded flags, so loadExercise
 * runs at most once per created view and only after Butter Knife has bound the views.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.ScreenUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Detail page that shows one stored exercise record. Its data loads once per view, only after the view
 * exists, and on first load or on becoming visible, whichever comes second.
 */
public class ExerciseThirdFragment extends BaseFragment {
    private static final String TAG = ExerciseThirdFragment.class.getSimpleName();
    @BindView(R.id.txtSpeed)
    TextView txtSpeed;
    @BindView(R.id.txtPsSpeed)
    TextView txtPsSpeed;
    @BindView(R.id.txtDuration)
    TextView txtDuration;
    @BindView(R.id.txtStep)
    TextView txtStep;
    @BindView(R.id.txtAvgHeart)
    TextView txtAvgHeart;
    @BindView(R.id.txtHighHeart)
    TextView txtHighHeart;
    @BindView(R.id.txtLowHeart)
    TextView txtLowHeart;
    @BindView(R.id.txtCalo)
    TextView txtCalo;
    @BindView(R.id.txtBuPin)
    TextView txtBuPin;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.rlStepModule)
    RelativeLayout rlStepModule;
    @BindView(R.id.rlPsModule)
    RelativeLayout rlPsModule;
    @BindView(R.id.rlSpeed)
    RelativeLayout rlSpeed;
    @BindView(R.id.rlDistanceModule)
    RelativeLayout rlDistanceModule;
    @BindView(R.id.rlHeartModule)
    RelativeLayout rlHeartModule;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.rlTempModule)
    RelativeLayout rlTempModule;
    @BindView(R.id.txtAvgTempValue)
    TextView txtAvgTempValue;
    @BindView(R.id.txtMaxTemp)
    TextView txtMaxTemp;
    @BindView(R.id.txtMinTemp)
    TextView txtMinTemp;
    @BindView(R.id.rlHaiBaiModule)
    RelativeLayout rlHaiBaiModule;
    @BindView(R.id.txtUpHaibaValue)
    TextView txtUpHaibaValue;
    @BindView(R.id.txtDownHaiba)
    TextView txtDownHaiba;
    @BindView(R.id.txtBufu)
    TextView txtBufu;
    /**
     * Formats speed with one decimal; this pattern-only constructor uses the default locale's
     * decimal separator.
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Set by loadExercise and later read by computeStatistics for its type check, so it must be
     * assigned before the statistics pipeline starts.
     */
    ExerciseData exerciseData;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * 根据选择的运动记录的时间来获取运动的详细数据
     */
    void loadExercise() {
        // Both the user id and the intent's time string act as the lookup key, so the activity
        // must put "exercisetime" in its intent before this fragment loads.
        String exercisetime = getActivity().getIntent().getStringExtra("exercisetime");
        exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, exercisetime);

        // Cadence is steps times 60 divided by the duration in seconds: 3000 steps over 1800 s
        // give 180000 / 1800 = 100 steps per minute.
        int tempStep = (int) ((float) (exerciseData.getStep() * 60) / exerciseData.getDuration());
        txtBuPin.setText(tempStep + getString(R.string.stepPerMin));

        // Pace and speed start hidden and are shown again only for types 0, 1, 6, 22 and, in the
        // block below, type 3.
        rlPsModule.setVisibility(View.GONE);
        rlSpeed.setVisibility(View.GONE);
        if (exerciseData.type == 0 || exerciseData.type == 1 || exerciseData.type == 6 || exerciseData.type == 22) {
            rlStepModule.setVisibility(View.VISIBLE);
            rlDistanceModule.setVisibility(View.VISIBLE);
            rlPsModule.setVisibility(View.VISIBLE);
            rlSpeed.setVisibility(View.VISIBLE);
        } else {
            rlStepModule.setVisibility(View.GONE);
            rlDistanceModule.setVisibility(View.GONE);
        }

        // Type 3 overrides the branch above: it keeps distance, pace and speed but hides the step
        // module.
        if(exerciseData.type == 3){
            rlStepModule.setVisibility(View.GONE);
            rlDistanceModule.setVisibility(View.VISIBLE);
            rlPsModule.setVisibility(View.VISIBLE);
            rlSpeed.setVisibility(View.VISIBLE);
        }

        // Nothing in this code shows the heart module again, so for platform 1 it stays hidden
        // even when heart samples exist.
        if (exerciseData.platform == 1) {
            rlHeartModule.setVisibility(View.GONE);
        }

        // Pace, speed and stride are all divided by distance, so they are computed only when the
        // distance is positive and otherwise keep their layout defaults.
        if (exerciseData.getDistance() > 0) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            DecimalFormat df_min = new DecimalFormat("0.0", symbols);
            float psSpeed;
            if (AppArgs.getInstance(getContext()).getIsInch()) {
                // Pace is minutes divided by distance units: in the metric branch, 1800 s over a
                // distance of 5000 gives 30 / 5 = 6.0, and speed gives 5 / 0.5 = 10.0 per hour.
                psSpeed = ((exerciseData.getDuration() / 60f) / (Utils.km2yl(exerciseData.getDistance()) / 1000f));

                float speed = (Utils.km2yl(exerciseData.getDistance()) / 1000f) / (exerciseData.getDuration() / 3600f);
                txtSpeed.setText(df.format(speed) + "mi/h");

                if (exerciseData.step > 0) {
                    // Stride is distance per step, kept only from 0.2 up to but not including 2.5,
                    // then multiplied by 3.2808 to turn meters into feet.
                    float bufu = exerciseData.distance / exerciseData.step;
                    if (bufu < 2.5 && bufu >= 0.2) {
                        txtBufu.setText(MCommonUtil.keepTwoDecimalNoRound(bufu * 3.2808f) + getString(R.string.ft));
                    }
                }


            } else {
                psSpeed = ((exerciseData.getDuration() / 60f) / (exerciseData.getDistance() / 1000f));

                float speed = (exerciseData.getDistance() / 1000f) / (exerciseData.getDuration() / 3600f);
                txtSpeed.setText(df.format(speed) + "km/h");
                if (exerciseData.step > 0) {
                    // The metric stride is scaled by 100 and truncated to an int, so a ratio of
                    // 0.83 shows as 83, and only values from 20 up to but not including 250 are
                    // written.
                    int bufu = (int) ((exerciseData.distance / exerciseData.step) * 100);
                    if (bufu < 250 && bufu >= 20) {
                        txtBufu.setText(bufu + getString(R.string.cm));
                    }
                }
            }

            // Both unit branches share this line, so psSpeed holds minutes per mile or per
            // kilometer depending on getIsInch.
            txtPsSpeed.setText(Utils.formatPeisu(psSpeed));
        }


        // Seconds are split into hours, minutes and seconds: 3725 s gives 1, 2 and 5, and the last
        // two pass through TimeUtil.formatData.
        txtDuration.setText((exerciseData.getDuration() / 3600) + ":" + TimeUtil.formatData((exerciseData.getDuration() % 3600 / 60) + "") + ":" + TimeUtil.formatData((exerciseData.getDuration() % 60) + ""));
        // The step text depends on a positive duration, not on a positive step count.
        if (exerciseData.getDuration() > 0) {
            txtStep.setText(exerciseData.getStep() + getString(R.string.step));
        }

        if (exerciseData.getCalories() > 0) {
            txtCalo.setText(exerciseData.getCalories() + getString(R.string.calo));
        }

        if (exerciseData.distance > 0) {
            if (AppArgs.getInstance(getContext()).getIsInch()) {
                txtDistance.setText(Utils.formatDecimal(Utils.km2yl(exerciseData.getDistance() / 1000f)) + " " + getString(R.string.Mi));
            } else {
                txtDistance.setText(Utils.formatDecimal(exerciseData.getDistance() / 1000f) + " " + getString(R.string.kilometer));
            }
        }

        // getDate must hold a space followed by a colon-separated time, or the split and
        // Integer.valueOf calls throw and the rest of the load stops.
        int exerciseTime = exerciseData.getDuration(); // 秒数
        String[] startTimes = exerciseData.getDate().split(" ")[1].split(":");
        int startHour = Integer.valueOf(startTimes[0]);
        int startmin = Integer.valueOf(startTimes[1]);

        int xlength = exerciseTime / 60;
        // The detail record is keyed by the same date string and stores its per-minute samples as
        // one JSON string.
        ExerciseDetailData detailData = SqlHelper.getInstance().getExerciseDetail(MyApplication.userId, exerciseData.date);
        String oneminStr = detailData.oneMinDetailDataList;
        int sumheart = 0;
        int highHeart = 0;
        // The low starts at 1000 and the high at 0, so the first accepted sample replaces both.
        int lowHeart = 1000;
        int heartNum = 0;

        if (!TextUtils.isEmpty(oneminStr)) {
            Gson gson = new Gson();
            List<OneMinitueData> oneMitueDatas = gson.fromJson(oneminStr, new TypeToken<List<OneMinitueData>>() {
            }.getType());
            if (oneMitueDatas != null && oneMitueDatas.size() > 0) {
                for (int k = 0; k < oneMitueDatas.size(); k++) {
                    // Only samples from 40 to 220 bpm count: samples 0, 90, 130 and 250 give an
                    // average of 110, a high of 130 and a low of 90.
                    if (oneMitueDatas.get(k).heart < 40 || oneMitueDatas.get(k).heart > 220) {
                        continue;
                    }
                    sumheart += oneMitueDatas.get(k).heart;
                    if (highHeart < oneMitueDatas.get(k).heart) {
                        highHeart = oneMitueDatas.get(k).heart;
                    }

                    if (lowHeart > oneMitueDatas.get(k).heart && oneMitueDatas.get(k).heart != 0) {
                        lowHeart = oneMitueDatas.get(k).heart;
                    }

                    heartNum++;
                }
            }

            // With no accepted sample, the three heart texts keep whatever the layout set.
            if (heartNum != 0) {
                txtAvgHeart.setText((sumheart / heartNum) + "bpm");
                txtHighHeart.setText(highHeart + "bpm");
                txtLowHeart.setText(lowHeart + "bpm");
            }
        }

        // This second pass runs after the visibility block above and hides step, speed and pace
        // for types 4, 10, 12, 16 and 17.
        if (exerciseData.type == 3) {
            rlStepModule.setVisibility(View.GONE);
        } else if (exerciseData.type == 4 || exerciseData.type == 16 || exerciseData.type == 10 || exerciseData.type == 12) {
            rlStepModule.setVisibility(View.GONE);
            rlSpeed.setVisibility(View.GONE);
            rlPsModule.setVisibility(View.GONE);
        } else if (exerciseData.type == 17) {
            rlStepModule.setVisibility(View.GONE);
            rlSpeed.setVisibility(View.GONE);
            rlPsModule.setVisibility(View.GONE);
        }
        // Type 7 returns here, so its altitude and temperature modules are never changed by this
        // method.
        if (exerciseData.type == 7) {
            return;
        }

        // The track is stored as a JSON list of segments, each a list of points; Gson returns null
        // for a null or empty string, which skips the statistics.
        String gps = exerciseData.getLatLngs();
        Gson gson = new Gson();
        List<List<GPSData>> latlngs = gson.fromJson(gps, new TypeToken<List<List<GPSData>>>() {
        }.getType());
        if (latlngs != null) {
            // Statistics are computed through ReactiveExecutor's schedulers and then shown by
            // showStatistics; an exception inside computeStatistics is only printed.
            statisticsDisposable = Observable.create((ObservableOnSubscribe<StatisticData>) emitter -> computeStatistics(latlngs, emitter)).compose(ReactiveExecutor.applySchedulers()).subscribe(this::showStatistics, Throwable::printStackTrace);
        }
    }

    /**
     * Flattens all segments into one list, so the stored positions are indices over the whole
     * track rather than within a segment, then emits a single StatisticData.
     */
    private void computeStatistics(List<List<GPSData>> latlngs, ObservableEmitter<StatisticData> emitter) throws Exception {
        List<GPSData> allLatlngs = new ArrayList<>();
        int phase = latlngs.size();
        for (int i = 0; i < phase; i++) {
            allLatlngs.addAll(latlngs.get(i));
        }

        int size = allLatlngs.size();
        // These limits of plus and minus 1000 remain in the result when no point has a usable
        // reading; showStatistics then shows nothing because the matching list is empty.
        float maxTemp = -1 * 1000, minTemp = 1000;
        List<Integer> tempPos = new ArrayList<>();
        List<Float> temps = new ArrayList<>();

        List<Integer> mountainHeightPos = new ArrayList<>();
        List<Float> mountainHeights = new ArrayList<>();
        float maxHeight = -1 * 1000, minHeight = 1000;

        for (int i = 0; i < size; i++) {
            GPSData gpsData = allLatlngs.get(i);
            float temp = gpsData.temperature;
            float altitude = gpsData.altitude;
            // An altitude of exactly zero is treated as missing and is left out of both the
            // extremes and the lists.
            if (altitude != 0) {
                if (maxHeight < altitude) {
                    maxHeight = altitude;
                }

                if (minHeight > altitude) {
                    minHeight = altitude;
                }
                mountainHeightPos.add(i);
                // For type 7 only the stored list values are negated; the minimum and maximum keep
                // the raw altitudes.
                if (exerciseData.type == 7) {
                    mountainHeights.add(-gpsData.altitude);
                } else {
                    mountainHeights.add(gpsData.altitude);
                }
            }
            // Only temperatures above zero are kept, so readings of zero or below are dropped.
            if (temp > 0) {
                if (maxTemp < temp) {
                    maxTemp = temp;
                }

                if (minTemp > temp) {
                    minTemp = temp;
                }

                tempPos.add(i);
                temps.add(gpsData.temperature);
            }
        }
        StatisticData statisticData = new StatisticData();
        statisticData.setMaxHaiba(maxHeight);
        statisticData.setMinHaiba(minHeight);
        statisticData.setMaxTemp(maxTemp);
        statisticData.setMinTemp(minTemp);
        statisticData.setMoutainPos(mountainHeightPos);
        statisticData.setMoutainValue(mountainHeights);
        statisticData.setTempValues(temps);
        statisticData.setTempPos(tempPos);
        emitter.onNext(statisticData);
    }

    /**
     * Shows the altitude range in meters, or in feet when getIsInch is set, and the temperature
     * range in ℃ or ℉. The average shown is the midpoint of the extremes, not the mean of the
     * samples: a low of 18 and a high of 24 give 21.
     */
    private void showStatistics(Object o) throws Exception {
        StatisticData statisticData = (StatisticData) o;
        if (statisticData.getMoutainValue().size() > 0) {
            rlHaiBaiModule.setVisibility(View.VISIBLE);
            if (!AppArgs.getInstance(getContext()).getIsInch()) {
                txtDownHaiba.setText(MCommonUtil.keepOneDecimalStringNoRound(statisticData.getMinHaiba()) + "m");
                txtUpHaibaValue.setText(MCommonUtil.keepOneDecimalStringNoRound(statisticData.getMaxHaiba()) + "m");
            } else {
                txtDownHaiba.setText(MCommonUtil.keepOneDecimalStringNoRound(Utils.getFeetValueByMeter(statisticData.getMinHaiba())) + "ft");
                txtUpHaibaValue.setText(MCommonUtil.keepOneDecimalStringNoRound(Utils.getFeetValueByMeter(statisticData.getMaxHaiba())) + "ft");
            }
        }

        if (statisticData.getTempValues().size() > 0) {
            rlTempModule.setVisibility(View.VISIBLE);
            if (AppArgs.getInstance(getContext()).getWeatherCUnit()) {
                txtMinTemp.setText(Utils.formatOneDecimalTemp(getContext(), statisticData.getMinTemp()) + "℃");
                txtMaxTemp.setText(Utils.formatOneDecimalTemp(getContext(), statisticData.getMaxTemp()) + "℃");
                txtAvgTempValue.setText(Utils.formatOneDecimalTemp(getContext(),(statisticData.getMaxTemp() + statisticData.getMinTemp()) / 2f) + "℃");
            } else {
                txtMinTemp.setText(Utils.formatOneDecimalTemp(getContext(),statisticData.getMinTemp()) + "℉");
                txtMaxTemp.setText(Utils.formatOneDecimalTemp(getContext(), statisticData.getMaxTemp()) + "℉");
                txtAvgTempValue.setText(Utils.formatOneDecimalTemp(getContext(),(statisticData.getMaxTemp() + statisticData.getMinTemp()) / 2f) + "℉");
            }
        }
    }

    /**
     * viewCreated is true between onCreateView and onDestroyView, and dataLoaded marks that
     * loadExercise has already filled the current view.
     */
    boolean viewCreated;
    boolean dataLoaded;
    private Disposable statisticsDisposable;

    /**
     * dataLoaded is set only after loadExercise returns, so an exception inside it leaves the flag
     * false and allows a later retry.
     */
    private void loadDataIfReady(){
        if(viewCreated && !dataLoaded){
            loadExercise();
            dataLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Binding must come before loadDataIfReady, because loadExercise writes straight into the
        // bound fields.
        View view = inflater.inflate(R.layout.fragment_exercise_sec, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        loadDataIfReady();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first keeps showStatistics from writing into fields that unbind is about to
        // set to null.
        if (statisticsDisposable != null) {
            statisticsDisposable.dispose();
        }
        unbinder.unbind();
        // dataLoaded is reset here, so a recreated view is filled again.
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fragment that becomes visible before its view exists does nothing here; onCreateView
        // loads it later.
        if(isVisibleToUser) loadDataIfReady();
    }

    /**
     * Only valid while the view is bound, since unbind sets scroll to null.
     */
    public Bitmap getScrollBitmap(){
        return ScreenUtils.getScrollViewBitmap(scroll);
    }
}
