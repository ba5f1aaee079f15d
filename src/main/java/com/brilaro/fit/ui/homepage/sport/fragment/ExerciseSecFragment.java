/*
 * Shows per-kilometre or per-mile splits of one stored workout: speed for workouts of type 3, pace
 * for all other types. onCreateView loads the ExerciseData record named by the activity's
 * "exercisetime" extra and calls loadData. loadData fills in the averages, parses the stored JSON
 * track into segments and computes the splits through an Observable. computeSpeedList or
 * computePaceList returns the values and sets hasPartialLast. onSpeedLoaded or onPaceLoaded then
 * finds the best split and bar scale and hands PaceItem rows to HistoryAdatper. The visible and
 * loaded flags make loadData apply its result once per bound view.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.LatLng;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.ScreenUtils;
import com.brilaro.fit.utils.SportUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExerciseSecFragment extends BaseFragment {
    /**
     * Tag for the debug logs written while splits are computed.
     */
    final String tag = ExerciseSecFragment.class.getSimpleName();
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtAvgPace)
    TextView txtAvgPace;
    @BindView(R.id.rlAvgPace)
    RelativeLayout rlAvgPace;
    @BindView(R.id.txtAvgSpeed)
    TextView txtAvgSpeed;
    @BindView(R.id.rlAvgSpeed)
    RelativeLayout rlAvgSpeed;
    @BindView(R.id.txtMaxPace)
    TextView txtMaxPace;
    @BindView(R.id.rlMaxPace)
    RelativeLayout rlMaxPace;
    @BindView(R.id.txtMaxSpeed)
    TextView txtMaxSpeed;
    @BindView(R.id.rlMaxSpeed)
    RelativeLayout rlMaxSpeed;
    @BindView(R.id.txtLabel)
    TextView txtLabel;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.ivTip)
    ImageView ivTip;
    @BindView(R.id.llUnit)
    LinearLayout llUnit;
    @BindView(R.id.nested_scrollview)
    NestedScrollView scroll;
    /**
     * Loaded in onCreateView, where loadData reads it for the averages, then loaded again inside
     * loadData before the track is parsed.
     */
    ExerciseData exerciseData;
    Unbinder binding;
    /**
     * Largest split value, ignoring a trailing partial split; the adapter scales every bar against
     * it, and in speed mode it is the best split.
     */
    float maxValue;
    /**
     * Smallest split value, ignoring a trailing partial split; in pace mode it is the best split,
     * shown as the fastest pace.
     */
    float minValue;
    /**
     * True only between onCreateView and onDestroyView, so loadData does nothing while no view is
     * bound.
     */
    boolean visible;
    /**
     * Set once a split list has been applied, so later visibility changes do not repeat the work.
     */
    private boolean loaded;
    /**
     * Holds the split computation so onDestroyView can drop a result before it reaches unbound
     * views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * loadData sets this to 1 for speed mode; HistoryAdatper reads it to choose between the
     * decimal and the pace format.
     */
    int viewMode;//0:配速模式

    /**
     * Applies a speed list: finds the range, marks each split equal to the maximum as best, shows
     * the maximum and installs the adapter. For [10.5, 12.0, 11.2, 4.0] with a partial last entry,
     * maxValue is 12.0 and minValue is 10.5, and only the second row is best. An empty list leaves
     * both values as they were, builds an empty adapter and shows rlNoData.
     */
    private void onSpeedLoaded(List items, Object o) throws Exception {
        List<Float> kmSpeedList = (List<Float>) o;
        if (kmSpeedList.size() > 0) {
            maxValue = kmSpeedList.get(0);
            minValue = kmSpeedList.get(0);
            int index = 0;
            for (float speed : kmSpeedList) {
                // The partial last split covers less than a whole unit, so it is kept out of the
                // range used for the best mark and for bar scaling.
                if (hasPartialLast && index == kmSpeedList.size() - 1) {
                    break;
                }
                if (minValue > speed) {
                    minValue = speed;
                }
                if (speed > maxValue) {
                    maxValue = speed;
                }
                index++;
            }
            for (int i = 0; i < kmSpeedList.size(); i++) {
                boolean best = false;
                // Exact float equality holds because maxValue was copied from this same list;
                // equal values mark several rows as best.
                if (maxValue == kmSpeedList.get(i)) {//最佳配速
                    best = true;
                }
                if (i == kmSpeedList.size() - 1 && hasPartialLast) {
                    PaceItem item = new PaceItem(kmSpeedList.get(i), best, true);
                    items.add(item);
                } else {
                    PaceItem item = new PaceItem(kmSpeedList.get(i), best, false);
                    items.add(item);
                }
            }
            // The unit suffix follows the imperial setting; the values were already computed per
            // the chosen unit.
            if (!AppArgs.getInstance(getContext()).getIsInch()) {
                txtMaxSpeed.setText(decimalFormat.format(maxValue) + "km/h");
            } else {
                txtMaxSpeed.setText(decimalFormat.format(maxValue) + "mi/h");
            }
        }
        // loaded becomes true only when a result is applied here, not when the computation starts.
        loaded = true;
        HistoryAdatper adapter = new HistoryAdatper(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (kmSpeedList.size() <= 0) {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as onSpeedLoaded, for minutes per unit, where a lower value is faster. The best
     * split is the one equal to minValue, and txtMaxPace shows that minimum. maxValue is then the
     * slowest whole split, so the slowest bar gets full width. For [5.2, 4.8, 5.5, 2.1] with a
     * partial last entry, minValue is 4.8 and the second row is best; 2.1 is left out because it
     * is only the time for the leftover distance.
     */
    private void onPaceLoaded(List items, Object o) throws Exception {
        List<Float> kmPaceList = (List<Float>) o;
        if (kmPaceList.size() > 0) {
            maxValue = kmPaceList.get(0);
            minValue = kmPaceList.get(0);
            int index = 0;
            for (float pace : kmPaceList) {
                if (hasPartialLast && index == kmPaceList.size() - 1) {
                    break;
                }
                if (minValue > pace) {
                    minValue = pace;
                }
                if (pace > maxValue) {
                    maxValue = pace;
                }
                index++;
            }
            for (int i = 0; i < kmPaceList.size(); i++) {
                boolean best = false;
                if (minValue == kmPaceList.get(i)) {//最佳配速
                    best = true;
                }
                if (i == kmPaceList.size() - 1 && hasPartialLast) {
                    PaceItem item = new PaceItem(kmPaceList.get(i), best, true);
                    items.add(item);
                } else {
                    PaceItem item = new PaceItem(kmPaceList.get(i), best, false);
                    items.add(item);
                }
            }
            txtMaxPace.setText(Utils.formatPeisu(minValue));
        }
        loaded = true;
        HistoryAdatper adapter = new HistoryAdatper(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (kmPaceList.size() <= 0) {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One row of the split list: the speed or pace value, whether it equals the best split, and
     * whether it is the trailing split that is shorter than a whole unit.
     */
    class PaceItem {
        public float value;
        public boolean best;
        public boolean partial;

        public PaceItem(float value, boolean best, boolean partial) {
            this.value = value;
            this.best = best;
            this.partial = partial;
        }
    }


    /**
     * Walks every point of every segment, summing distance from SportUtil.getKmDistance and
     * cutting a split each time the sum reaches one unit (1.0, or 1.609344 in imperial mode). Each
     * whole unit becomes minutes per unit. An optional last entry holds the minutes spent on the
     * leftover distance.
     */
    public List<Float> computePaceList(List<List<GPSData>> gpsDataListList) {
        List<Float> kmPaceList = new ArrayList<>();
        int segmentCount = gpsDataListList.size();
        GPSData lastGPSData = null;
        float kilo = 1.0F;
        if (AppArgs.getInstance(getContext()).getIsInch()) {//英里
            kilo = 1.609344F;
        }
        double distance = 0;
        long lastTime = 0;
        long time = 0;
        // lastGPSData restarts at the first point of each segment, so the gap between segments
        // adds no distance. lastTime is not reset, so the time between segments counts toward the
        // next split.
        for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
            List<GPSData> gpsDataList = gpsDataListList.get(segmentIndex);
            boolean isFirstGPS = true;
            for (int i = 0; i < gpsDataList.size(); i++) {
                GPSData currentGPSData = gpsDataList.get(i);
                time = TimeUtil.timeToStamp(gpsDataList.get(i).time) / 1000;//秒
                if (lastGPSData == null || isFirstGPS) {//首点
                    lastGPSData = currentGPSData;
                }
                if (lastTime == 0) {//首点
                    lastTime = time;
                }
                LatLng lastLatLng = new LatLng(lastGPSData.latitude, lastGPSData.longitude);//上一个经纬度
                LatLng latLng = new LatLng(currentGPSData.latitude, currentGPSData.longitude);//当前的经纬度
                distance += SportUtil.getKmDistance(lastLatLng, latLng);
                LogUtil.logDebugWithTag(tag, "最新时间 time:" + TimeUtil.timeStamp2FullDate(time * 1000) + " lastTime:" + TimeUtil.timeStamp2FullDate(lastTime * 1000) + " 距离：" + distance + " 上次GPS：" + lastLatLng.toString() + " 本次：" + latLng.toString());
                // Example in kilometre mode: 610 s after the last boundary with 2.05 km summed,
                // count is 2 and eachPace is 305 s. Two entries of about 5.08 min are added, and
                // 0.05 km carries over.
                if (distance >= kilo && lastTime != 0) {//超过1km
                    LogUtil.logDebugWithTag(tag, "time:" + time + " lastTime:" + lastTime + " 距离：" + distance + " 速度：" + (float) (distance / ((time - lastTime) / 3600f)) + " 时间差：" + ((time - lastTime) / 60));
                    int count = (int) (distance / (kilo));//一段轨迹内，有多少个整数km
                    // time - lastTime is a long and count an int, so this divides in whole seconds
                    // before the float conversion: 611 s over 2 units gives 305, not 305.5.
                    float eachPace = (time - lastTime) / count;//每km用时
                    for (int i1 = 0; i1 < count; i1++) {
                        kmPaceList.add(eachPace / 60f);//s转换成min
                    }
                    // This subtracts whole units, so with miles 1.7 km leaves the 0.09 km beyond
                    // one mile.
                    distance -= count * kilo;//最后剩下，未满km的距离
                    lastTime = time;
                }
                lastGPSData = currentGPSData;
                isFirstGPS = false;
            }
        }
        // Any time after the last boundary becomes a final entry marked partial. It is the raw
        // minutes for the leftover distance, not scaled to a full unit. An empty track leaves
        // lastTime at 0 and returns an empty list.
        if (lastTime != 0) {
            long partialDuration = time - lastTime;
            if (partialDuration > 0) {//非完整GPS数据点
                hasPartialLast = true;
                LogUtil.logDebugWithTag(tag, "time:" + time + " lastTime:" + lastTime + " 距离：" + distance + " 速度：" + (float) (distance / ((time - lastTime) / 3600f)) + " 时间差：" + ((time - lastTime) / 60));
                kmPaceList.add(partialDuration / 60f);
            }
        }
        return kmPaceList;
    }

    /**
     * Same walk as computePaceList, but each whole unit gets the average speed in units per hour over
     * the time since the previous unit boundary. Several units crossed in one step all get the
     * same speed.
     */
    public List<Float> computeSpeedList(List<List<GPSData>> gpsDataListList) {
        List<Float> kmSpeedList = new ArrayList<>();
        int segmentCount = gpsDataListList.size();
        GPSData lastGPSData = null;
        float kilo = 1.0F;
        if (AppArgs.getInstance(getContext()).getIsInch()) {//英里
            kilo = 1.609344F;
        }
        double distance = 0;
        long lastTime = 0;
        long time = 0;
        for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
            List<GPSData> gpsDataList = gpsDataListList.get(segmentIndex);
            boolean isFirstGPS = true;
            for (int i = 0; i < gpsDataList.size(); i++) {
                GPSData currentGPSData = gpsDataList.get(i);
                time = TimeUtil.timeToStamp(gpsDataList.get(i).time) / 1000;//秒
                if (lastGPSData == null || isFirstGPS) {//首点
                    lastGPSData = currentGPSData;
                }
                if (lastTime == 0) {//首点
                    lastTime = time;
                }
                LatLng lastLatLng = new LatLng(lastGPSData.latitude, lastGPSData.longitude);//上一个经纬度
                LatLng latLng = new LatLng(currentGPSData.latitude, currentGPSData.longitude);//当前的经纬度
                distance += SportUtil.getKmDistance(lastLatLng, latLng);
                LogUtil.logDebugWithTag(tag, "distance: " + distance + " lastLat:" + lastLatLng.latitude + " lastLon:" + lastLatLng.longitude + " newLat:" + latLng.latitude + " newLon:" + latLng.getLongitude());
                // Example in kilometre mode: 2.05 km summed 600 s after the last boundary gives
                // 2.05 / (600 / 3600) = 12.3 per hour for both whole kilometres. If time equals
                // lastTime, the float division yields an infinite speed instead of throwing.
                if (distance >= kilo) {//超过1km
                    float speed = (float) (distance / kilo / ((time - lastTime) / 3600f));
                    LogUtil.logDebugWithTag(tag, "time:" + time + " lastTime:" + lastTime + " 距离：" + distance + " 速度：" + speed + " 时间差：" + ((time - lastTime) / 60));
                    int count = (int) (distance / (kilo));//一段轨迹内，有多少个整数km
                    for (int i1 = 0; i1 < count; i1++) {
                        kmSpeedList.add(speed);
                    }
                    distance -= count * kilo;//最后剩下，未满km的距离
                    lastTime = time;
                }
                lastGPSData = currentGPSData;
                isFirstGPS = false;
            }
        }
        // The partial speed uses the leftover distance; it is added only when both the time and
        // the distance after the last boundary are above zero.
        double endDistance;
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            // The remaining distance is converted to miles here, for the partial entry;
            // full-unit speeds above are converted through kilo.
            endDistance = Utils.km2yl((float) distance);
        } else {
            endDistance = (float) distance;
        }
        if (lastTime != 0) {
            long partialDuration = time - lastTime;
            // Example in kilometre mode: 0.4 km left over after 120 s gives 0.4 / (120 / 3600) =
            // 12.0 per hour.
            if (partialDuration > 0 && endDistance > 0) {//非完整GPS数据点
                hasPartialLast = true;
                kmSpeedList.add((float) (endDistance / (partialDuration / 3600f)));
            }
        }
        return kmSpeedList;
    }

    /**
     * Set by either compute method when it appends a trailing partial entry; read by onSpeedLoaded
     * and onPaceLoaded.
     */
    boolean hasPartialLast;
    /**
     * Fixed two-decimal pattern with English symbols, so speeds use a dot separator whatever the
     * device locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.ENGLISH));

    /**
     * Shows the overall averages, picks speed or pace mode and starts the split computation, whose
     * result goes to onSpeedLoaded or onPaceLoaded.
     */
    void loadData() {
        if (!visible || loaded) {
            return;
        }
        // A zero distance skips the averages, so nothing is divided by it. Duration is read as
        // seconds and distance as metres: 5000 and 1500 give a pace of 25 / 5 = 5 min per km and a
        // speed of 5 / (1500 / 3600) = 12 km/h.
        if (exerciseData.getDistance() > 0) {
            float avgPace = 0;
            float avgSpeed = 0;
            if (AppArgs.getInstance(getContext()).getIsInch()) {//英里
                avgPace = (exerciseData.getDuration() / 60f) / (Utils.km2yl(exerciseData.getDistance()) / 1000f);
                avgSpeed = (Utils.km2yl(exerciseData.getDistance()) / 1000f) / (exerciseData.getDuration() / 3600f);
                txtAvgSpeed.setText(decimalFormat.format(avgSpeed) + "mi/h");
            } else {
                avgPace = (exerciseData.getDuration() / 60f) / (exerciseData.getDistance() / 1000f);
                avgSpeed = (exerciseData.getDistance() / 1000f) / (exerciseData.getDuration() / 3600f);
                txtAvgSpeed.setText(decimalFormat.format(avgSpeed) + "km/h");
            }
            txtAvgPace.setText(Utils.formatPeisu(avgPace));
        }
        // The record is fetched again by the same extra, and its track JSON is parsed into a list
        // of point segments.
        Intent intent = getActivity().getIntent();
        String exercisetime = intent.getStringExtra("exercisetime");//获取显示的运动数据
        exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, exercisetime);
        Gson gson = new Gson();
        List<List<GPSData>> gpsDataListList = gson.fromJson(exerciseData.getLatLngs(), new TypeToken<List<List<GPSData>>>() {
        }.getType());
        List items = new ArrayList();
        // minValue is reset here; maxValue keeps its previous value until a non-empty result
        // replaces it.
        minValue = 0;
        // Type 3 selects speed mode; every other type shows pace.
        if (exerciseData.type == 3) {
            ivTip.setOnClickListener(this::onSpeedTipClick);
            rlMaxSpeed.setVisibility(View.VISIBLE);
            rlAvgSpeed.setVisibility(View.VISIBLE);
            rlAvgPace.setVisibility(View.GONE);
            rlMaxPace.setVisibility(View.GONE);
            if (!AppArgs.getInstance(getContext()).getIsInch()) {
                txtLabel.setText(getString(R.string.sport_kilo));
                txtUnit.setText(getString(R.string.sudukm));
            } else {
                txtLabel.setText(getString(R.string.Mi));
                txtUnit.setText(getString(R.string.sudumi));
            }
            viewMode = 1;
            // emitSpeedList computes the list inside the Observable, which is composed with
            // ReactiveExecutor.applySchedulers; the shared items list is filled in the callback.
            disposables.add(Observable.create(emitter -> emitSpeedList(gpsDataListList, emitter))
                    .compose(ReactiveExecutor.applySchedulers())
                    .subscribe(o -> {
                        onSpeedLoaded(items, o);
                    }));
        } else {
            ivTip.setOnClickListener(this::onPaceTipClick);
            rlAvgSpeed.setVisibility(View.GONE);
            rlMaxSpeed.setVisibility(View.GONE);

            if (!AppArgs.getInstance(getContext()).getIsInch()) {
                txtLabel.setText(getString(R.string.sport_kilo));
                txtUnit.setText(getString(R.string.peisukm));
            } else {
                txtLabel.setText(getString(R.string.Mi));
                txtUnit.setText(getString(R.string.peisumi));
            }
            viewMode = 0;
            disposables.add(Observable.create(emitter -> emitPaceList(gpsDataListList, emitter))
                    .compose(ReactiveExecutor.applySchedulers())
                    .subscribe(o -> {
                        onPaceLoaded(items, o);
                    }));
        }
    }


    /**
     * Binds each PaceItem to item_peisu: a value label, a bar whose width is proportional to the
     * value against maxValue, a serial number counted from one, and a highlighted background for
     * the best split.
     */
    class HistoryAdatper extends BaseQuickAdapter<PaceItem, BaseViewHolder> {

        public HistoryAdatper(@Nullable List<PaceItem> data) {
            super(R.layout.item_peisu, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaceItem item) {
            float value = item.value;
            RelativeLayout.LayoutParams lv = (RelativeLayout.LayoutParams) helper.getView(R.id.rlBgValue).getLayoutParams();
            LinearLayout.LayoutParams lv1 = (LinearLayout.LayoutParams) helper.getView(R.id.rlParent).getLayoutParams();
            // A partial split shows no bar, black text and a prefix string before its value.
            if (item.partial) {
                helper.getView(R.id.rlBgValue).setVisibility(View.GONE);
                helper.setTextColor(R.id.txtValue,0XFF000000);
                if (viewMode == 1) {//Speed mode
                    if (!AppArgs.getInstance(getContext()).getIsInch()) {
                        helper.setText(R.id.txtValue, getString(R.string.noEngoht1km) + decimalFormat.format(value));
                    } else {
                        helper.setText(R.id.txtValue, getString(R.string.noEngoht1mi) + decimalFormat.format(value));
                    }
                } else {
                    if (!AppArgs.getInstance(getContext()).getIsInch()) {
                        helper.setText(R.id.txtValue, getString(R.string.noEngoht1km) + Utils.formatPeisu(value));
                    } else {
                        helper.setText(R.id.txtValue, getString(R.string.noEngoht1mi) + Utils.formatPeisu(value));
                    }
                }
            } else {
                if (viewMode == 1) {//Speed mode
                    helper.setText(R.id.txtValue, "" + decimalFormat.format(value));
                } else {
                    helper.setText(R.id.txtValue, "" + Utils.formatPeisu(value));
                }
            }
            // The bar takes value / maxValue of the parent width minus 50 dp, and never less than
            // 40 dp. With a 900 px parent at a density where 50 dp is 150 px, and maxValue 6.0, a
            // value of 4.8 gives 750 * 4.8 / 6.0 = 600 px.
            int maxWidth = lv1.width - DensityUtils.dip2px(getContext(), 50);
            float width = value * maxWidth;
            lv.width = (int) (width / maxValue);
            if (lv.width < DensityUtils.dip2px(getContext(), 40)) {
                lv.width = DensityUtils.dip2px(getContext(), 40);
            }
            helper.getView(R.id.rlBgValue).setLayoutParams(lv);
            helper.setText(R.id.txtSerial, "" + (helper.getAdapterPosition() + 1));
            if (item.best) {
                helper.getView(R.id.rlBgValue).setBackgroundResource(R.drawable.peisu_bghighlight);
            } else {
                helper.getView(R.id.rlBgValue).setBackgroundResource(R.drawable.peisu_bg);
            }
        }
    }


    /**
     * Binds the views, loads the record named by the activity's exercisetime extra, marks the view
     * visible and makes the first load attempt.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_thr, container, false);
        binding = ButterKnife.bind(this, view);
        Intent intent = getActivity().getIntent();
        String exercisetime = intent.getStringExtra("exercisetime");//获取显示的运动数据
        exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, exercisetime);
        visible = true;
        loadData();
        return view;
    }


    AlertDialog tipDialog;

    /**
     * Clears pending computations before unbinding so no result touches released views, then
     * resets both flags so a recreated view loads again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        binding.unbind();
        visible = false;
        loaded = false;
    }

    /**
     * Starts loading when the page becomes visible; loadData ignores the call if no view is bound
     * or a result has already been applied.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }

    /**
     * Builds a new dialog only when none is showing, so repeated taps on the tip icon do not stack
     * dialogs.
     */
    void showTip(String message) {
        if (tipDialog == null || !tipDialog.isShowing()) {
            AlertDialog.Builder tipAlbumDialog = new AlertDialog.Builder(getActivity());
            tipAlbumDialog.setCancelable(true);
            tipAlbumDialog.setMessage(message);
            tipAlbumDialog.setPositiveButton(getString(R.string.sure), this::onTipDismiss);
            tipDialog = tipAlbumDialog.create();
            tipDialog.show();
        }
    }

    private void onSpeedTipClick(View view) {
        showTip(getString(R.string.tipsudu));
    }

    /**
     * Emits the whole list as a single value; the emitter is not completed.
     */
    private void emitSpeedList(List<List<GPSData>> gpsDataListList, ObservableEmitter<Object> emitter) throws Exception {
        emitter.onNext(computeSpeedList(gpsDataListList));
    }

    private void onPaceTipClick(View view) {
        showTip(getString(R.string.tippace));
    }

    private void emitPaceList(List<List<GPSData>> gpsDataListList, ObservableEmitter<Object> emitter) throws Exception {
        emitter.onNext(computePaceList(gpsDataListList));
    }

    private void onTipDismiss(DialogInterface dialogInterface, int which) {
        tipDialog.dismiss();
    }

    /**
     * Captures the scroll content through ScreenUtils; scroll is set only while the view is bound.
     */
    public Bitmap getScrollBitmap() {
        return ScreenUtils.getScrollViewBitmap(scroll);
    }
}
