/*
 * Fills a workout summary screen from an ExerciseData passed in the host activity's intent and
 * routes taps to detail screens. onCreateView inflates the layout, binds views with ButterKnife
 * and then calls bindExerciseData. That method sets device, distance, duration, calories, pace and
 * speed text, and shows a track image when a matching PNG and enough track data exist. It also
 * scores gaps between GPS timestamps to decide whether rlMapTips appears. The click handlers read
 * exercise and exerciseType, so bindExerciseData must have set them before any tap, and
 * onDestroyView releases the bindings.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.ui.mypage.HaodianBaohuQuanxianActivity;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class ExerciseOneFragment extends BaseFragment {
    @BindView(R.id.ivDev)
    ImageView ivDev;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.rlMapTips)
    RelativeLayout rlMapTips;
    @BindView(R.id.sSpeed)
    MyTextView sSpeed;
    @BindView(R.id.txtDeviceName)
    TextView txtDeviceName;
    @BindView(R.id.txtDistance)
    MyTextView txtDistance;
    @BindView(R.id.txtDistanceUnit)
    TextView txtDistanceUnit;
    @BindView(R.id.txtPeisu)
    MyTextView txtPeisu;
    @BindView(R.id.txtTime)
    MyTextView txtTime;
    @BindView(R.id.txtTotalCalo)
    MyTextView txtTotalCalo;
    Unbinder unbinder;
    /**
     * Set only in bindExerciseData; stays null until onCreateView has run.
     */
    ExerciseData exercise = null;
    int exerciseType = 0;
    /**
     * Tag under which the track-scoring results are written with WriteStreamAppend.writeKeyedLog.
     */
    String logTag = ExerciseOneFragment.class.getSimpleName();
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Reads the Serializable stored under the intent extra "exercise"; if that extra is absent,
     * the field access on the next line throws. Must run after ButterKnife.bind because it writes
     * to the bound views.
     */
    private void bindExerciseData() {
        this.exercise = (ExerciseData) getActivity().getIntent().getSerializableExtra("exercise");
        this.exerciseType = this.exercise.type;
        // platform 1 selects the shouji background and R.string.phones; any other value falls
        // through to watch_icon and R.string.cdsb.
        if (this.exercise.platform == 1) {
            this.ivDev.setBackgroundResource(R.mipmap.shouji);
            this.txtDeviceName.setText(getString(R.string.phones));
        } else {
            this.ivDev.setBackgroundResource(R.mipmap.watch_icon);
            this.txtDeviceName.setText("" + getString(R.string.cdsb));
        }
        // Distance arrives in metres and is divided by 1000; with the inch setting on, the result
        // also goes through Utils.km2yl and the unit label becomes Mi.
        if (AppArgs.getInstance(getContext()).getIsInch()) {
            this.txtDistance.setText("" + Utils.formatDecimal(Float.valueOf(Utils.km2yl(this.exercise.getDistance() / 1000.0f))));
            this.txtDistanceUnit.setText("Mi");
        } else {
            this.txtDistance.setText("" + Utils.formatDecimal(Float.valueOf(this.exercise.getDistance() / 1000.0f)));
            this.txtDistanceUnit.setText("Km");
        }
        // Splits the duration in seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5,
        // and the last two pass through TimeUtil.formatData before being joined with colons.
        this.txtTime.setText((this.exercise.getDuration() / 3600) + ":" + TimeUtil.formatData("" + ((this.exercise.getDuration() % 3600) / 60)) + ":" + TimeUtil.formatData("" + (this.exercise.getDuration() % 60)));
        this.txtTotalCalo.setText("" + this.exercise.getCalories());
        // Pace and speed are only computed for a positive distance; otherwise those two views keep
        // their layout text.
        if (this.exercise.getDistance() > 0.0f) {
            float durationMinutes = 0.0f;
            float paceDistance = 0.0f;
            float speedDistance = 0.0f;
            // Locale.ENGLISH fixes the decimal separator to a dot, which the split below depends
            // on.
            DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            if (!AppArgs.getInstance(getContext()).getIsInch()) {
                durationMinutes = this.exercise.getDuration() / 60.0f;
                paceDistance = this.exercise.getDistance() / 1000.0f;
                speedDistance = this.exercise.getDistance() / 1000.0f;
            } else {
                durationMinutes = this.exercise.getDuration() / 60.0f;
                paceDistance = Utils.km2yl(this.exercise.getDistance()) / 1000.0f;
                speedDistance = Utils.km2yl(this.exercise.getDistance()) / 1000.0f;
            }
            // Pace in minutes per unit, one decimal; the decimal digit is turned into seconds
            String paceText = String.valueOf(decimalFormat.format(durationMinutes / paceDistance));
            int paceMinutes = Integer.valueOf(paceText.split("\\.")[0]);
            // The digit after the dot is tenths of a minute, and multiplying by 6 gives seconds.
            // For example, 1900 s over 5000 m is 31.67 min / 5 = 6.33, formatted as 6.3 and shown
            // as 6'18".
            int paceSeconds = (int) (Integer.valueOf(paceText.split("\\.")[1]) * 6.0f);
            this.txtPeisu.setText(paceMinutes + "'" + paceSeconds + "\"");
            // Speed is distance units per hour: 5 over 1900/3600 h is about 9.47 before
            // Utils.formatDecimal.
            this.sSpeed.setText(Utils.formatDecimal(Float.valueOf(speedDistance / (this.exercise.getDuration() / 3600.0f))));
        }
        String mapPath = getActivity().getIntent().getStringExtra("mappath");
        // The map shows only when a PNG named after the exercise date exists in the ruilisport
        // folder of the app's external files and latLngs holds more than 10 characters. The image
        // actually loaded comes from the separate mappath extra.
        if (new File(getContext().getExternalFilesDir("") + "/ruilisport/" + this.exercise.getDate() + ".png").exists() && !TextUtils.isEmpty(this.exercise.getLatLngs()) && this.exercise.getLatLngs().length() > 10) {
            this.ivMap.setVisibility(View.VISIBLE);
            this.rlMap.setVisibility(View.VISIBLE);
            BitmapUtil.loadBitmap(getContext(), mapPath, this.ivMap);
            // latLngs holds JSON for a list of segments, each a list of GPSData points.
            List<List<GPSData>> segments = new Gson().fromJson(this.exercise.getLatLngs(), new TypeToken<List<List<GPSData>>>() {
            }.getType());
            int segmentCount = segments.size();
            int errorScore = 0;
            int pointCount = 0;
            long newTime = 0;
            // The track is a list of segments. Timing between points is checked within each
            // segment, and pointCount counts all points.
            for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
                List<GPSData> segment = segments.get(segmentIndex);
                int pointIndex = 0;
                // lastTime restarts at 0 for each segment, so the gap between the end of one
                // segment and the start of the next is never scored.
                long lastTime = 0;
                while (pointIndex < segment.size()) {
                    GPSData gpsData = segment.get(pointIndex);
                    pointCount++;
                    try {
                        // newTime is reset to 0 after every point, so this test means the segment
                        // has not started yet. The first point seeds lastTime.
                        if (lastTime == newTime) {
                            lastTime = com.brilaro.fit.ProductList.utils.TimeUtil.toMillis(gpsData.time);
                        } else {
                            newTime = com.brilaro.fit.ProductList.utils.TimeUtil.toMillis(gpsData.time);
                            // Large gaps between consecutive GPS points count as errors
                            if (Math.abs(newTime - lastTime) > 300000) {
                                errorScore += 10;
                                WriteStreamAppend.writeKeyedLog(this.logTag, "Exercise lastTime:" + lastTime + " newTime:" + newTime + " errorIndex: " + errorScore);
                            } else if (Math.abs(newTime - lastTime) > 20000L) {
                                errorScore += 4;
                            }
                            LogUtil.logDebugWithTag("Exercise", "lastTime:" + lastTime + " newTime:" + newTime + " errorIndex: " + errorScore);
                            lastTime = newTime;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pointIndex++;
                    newTime = 0;
                }
            }
            LogUtil.logDebugWithTag("错误次数", " errorIndex: " + errorScore);
            WriteStreamAppend.writeKeyedLog(this.logTag, "错误次数  errorIndex: " + errorScore);
            // The tips appear at a score of 20 or more, for example two gaps over 5 min or five 30
            // s gaps (5 × 4 = 20), while four such gaps give 16 and do not. They also appear when
            // fewer than 3 points exist for a workout longer than 240 s.
            if (errorScore >= 20 || (pointCount < 3 && this.exercise.getDuration() > 240)) {
                this.rlMapTips.setVisibility(View.VISIBLE);
            }
        } else {
            // Without the PNG or enough track data, both map views are hidden and rlMapTips keeps
            // its layout visibility.
            this.ivMap.setVisibility(View.GONE);
            this.rlMap.setVisibility(View.GONE);
        }
        // Runs last, so for type 4 the speed, pace and distance text set above is overwritten with
        // dashes.
        if (this.exerciseType == 4) {
            this.sSpeed.setText("--");
            this.txtPeisu.setText("--");
            this.txtDistance.setText("--");
        } else if ("xiaomi".equals(this.exercise.detailDeviceType) && this.exerciseType == 3 && TextUtils.isEmpty(this.exercise.getLatLngs())) {
            this.sSpeed.setText("--");
            this.txtPeisu.setText("--");
            this.txtDistance.setText("--");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_exercise_one, viewGroup, false);
        this.unbinder = ButterKnife.bind(this, view);
        // Binding must come first because bindExerciseData writes to the bound views.
        bindExerciseData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder throws if called twice, so this relies on exactly one unbind per created
        // view.
        this.unbinder.unbind();
    }

    /**
     * Opens ExerciseTypeActivity with the current exerciseType under the "type" extra.
     */
    @OnClick({R.id.rlHuodong})
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), ExerciseTypeActivity.class);
        intent.putExtra("type", this.exerciseType);
        startActivity(intent);
    }

    @OnClick({R.id.ivMap})
    public void onViewClickeds() {
        // Passes both the type and the whole exercise; the exercise goes in as a Serializable
        // extra.
        Intent intent = new Intent(getActivity(), ExciseGoogleMapDetailActivity.class);
        intent.putExtra("type", this.exercise.type);
        intent.putExtra("exercise", this.exercise);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Tapping rlMapTips opens HaodianBaohuQuanxianActivity with no extras.
     */
    @OnClick({R.id.rlMapTips})
    public void onViewClicked2() {
        startActivity(new Intent(getContext(), HaodianBaohuQuanxianActivity.class));
    }
}
