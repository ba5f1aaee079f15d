/*
 * Shows one day's heart-rate statistics: a range card, a resting-heart card, the HeartRateDayChart
 * line chart, and three bars with minute totals for intensity bands. onCreateView binds views,
 * works out the date from the "position" argument, wires the two cards as tabs and reaches loadDay
 * through loadInitial and reload. loadDay fetches the day's samples from HeartRateStatisticManage
 * and either fills everything in updateStatistics or shows placeholders. The resting value arrives
 * later from DataRepo on a reactive stream and lands in restHeart. Tapping a card restyles both
 * cards and switches the chart between range and rest modes.
 */
package com.brilaro.fit.ui.configpage;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.manager.HeartRateStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.view.HeartRateDayChart;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HeartRateModeDayStatisticFragment extends BaseFragment {


    Unbinder unbinder;
    @BindView(R.id.rlHeartRange)
    RelativeLayout rlHeartRange;
    @BindView(R.id.rlRestHeart)
    RelativeLayout rlRestHeart;

    /**
     * Looked up with findViewById in onCreateView rather than bound by ButterKnife.
     */
    HeartRateDayChart dayChart;

    @BindView(R.id.txtHeartRangeLabel)
    TextView txtHeartRangeLabel;
    @BindView(R.id.txtRangeHeart)
    TextView txtRangeHeart;
    @BindView(R.id.txtRangUnit)
    TextView txtRangUnit;
    @BindView(R.id.txtRestHeart)
    TextView txtRestHeart;
    @BindView(R.id.txtRestHeartLabel)
    TextView txtRestHeartLabel;
    @BindView(R.id.txtRestHeartUnit)
    TextView txtRestHeartUnit;

    HeartRateStatisticManage statisticManage;

    List<HeartRateModel> heartRateModels;

    Handler handler = new Handler();
    /**
     * Keys and values handed to the chart, taken from the statistics manager after
     * calcCenterHeartRate.
     */
    List<Integer> keyList = new ArrayList<>();
    List<Integer> valueList = new ArrayList<>();

    @BindView(R.id.txtRestExplain)
    TextView txtRestExplain;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.txtTime)
    TextView txtTime;
    /**
     * Stays -1 until the resting value loads; onRestClick shows "--" for any value not above 0.
     */
    int restHeart = -1;
    String currentDate;
    @BindView(R.id.txtDetailTime)
    TextView txtDetailTime;


    /**
     * Clears the detail time, shows the resting value, selects the rest tab and tells the chart to
     * draw in rest mode with that value.
     */
    private void onRestClick(View v) {
        txtDetailTime.setText("");
        if (restHeart > 0)
            txtValue.setText(restHeart + "");
        else
            txtValue.setText("--");

        setTabSelected(1);
        dayChart.setHeartType(HeartRateDayChart.HeartType.REST, restHeart);
    }

   int position;
    /**
     * Chart callback for a picked point; a value of 0 or below shows as "--".
     */
    private void showDetail(String time, int value) {
        txtDetailTime.setText(time);
        if (value > 0)
            txtValue.setText(value + "");
        else
            txtValue.setText("--");

    }

    /**
     * Runs when the DataRepo stream emits; the view null check covers a result that arrives after
     * onDestroyView has unbound the views.
     */
    private void onRestHeartLoaded(Integer heart) throws Exception {
        if (heart != null && txtRestHeart != null) {
            restHeart = heart;
            txtRestHeart.setText(restHeart + "");
        }
    }


    /**
     * The "position" argument is read back in onCreateView to pick the date.
     */
    public static HeartRateModeDayStatisticFragment newInstance(int pos) {
        HeartRateModeDayStatisticFragment fragment = new HeartRateModeDayStatisticFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("position", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always resets to the range tab first; with no samples the chart is cleared and the band rows
     * and bottomView are hidden.
     */
    private void loadDay(String date) {
        setTabSelected(0);
        heartRateModels = statisticManage.getDayModeNormalHeartRateListByDate(date);
        txtTime.setText(date);
        if (heartRateModels != null && heartRateModels.size() > 0) {
            updateStatistics(heartRateModels);
            // The chart listener is set only when there is data.
            dayChart.setOnItemClicked((time, value) -> showDetail(time, value));
        } else {
            txtRangeHeart.setText("--");
            dayChart.setDailyList(null, null);
            llFz.setVisibility(View.GONE);
            llXf.setVisibility(View.GONE);
            llZf.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 0 highlights the range card and hides the rest explanation; any other index highlights the
     * rest card and shows it. Each branch restyles both cards.
     */
    private void setTabSelected(int index) {
        if (index == 0) {
            rlHeartRange.setBackgroundResource(R.drawable.heart_bgtuoyuan);
            txtHeartRangeLabel.setTextColor(getContext().getResources().getColor(R.color.black));
            txtRangeHeart.setTextColor(getContext().getResources().getColor(R.color.black));
            txtRangUnit.setTextColor(getContext().getResources().getColor(R.color.black));

            rlRestHeart.setBackgroundResource(R.drawable.heart_bgnotselect);
            txtRestHeartUnit.setTextColor(getContext().getResources().getColor(R.color.text_color));
            txtRestHeart.setTextColor(getContext().getResources().getColor(R.color.fontColor));
            txtRestHeartLabel.setTextColor(getContext().getResources().getColor(R.color.fontColor));
            txtRestExplain.setVisibility(View.GONE);



        } else {
            txtRestExplain.setVisibility(View.VISIBLE);
            rlRestHeart.setBackgroundResource(R.drawable.heart_bgtuoyuan);
            txtRestHeartLabel.setTextColor(getContext().getResources().getColor(R.color.black));
            txtRestHeartUnit.setTextColor(getContext().getResources().getColor(R.color.black));
            txtRestHeart.setTextColor(getContext().getResources().getColor(R.color.black));

            rlHeartRange.setBackgroundResource(R.drawable.heart_bgnotselect);
            txtRangUnit.setTextColor(getContext().getResources().getColor(R.color.text_color));
            txtRangeHeart.setTextColor(getContext().getResources().getColor(R.color.fontColor));
            txtHeartRangeLabel.setTextColor(getContext().getResources().getColor(R.color.fontColor));

        }

    }

    private void bindClicks() {
        rlHeartRange.setOnClickListener(v -> onRangeClick(v));
        rlRestHeart.setOnClickListener(v -> onRestClick(v));
    }

    private void onRangeClick(View v) {
        setTabSelected(0);
        dayChart.setHeartType(HeartRateDayChart.HeartType.RANGE, -1);
    }


    int screenWidth;

    /**
     * Fills every statistic for the day from the samples. Any exception, such as from a null birth
     * text or one with no "-", is printed and stops the update where it happened, leaving the
     * views after that point unchanged.
     */
    void updateStatistics(List<HeartRateModel> list) {
       try {
           txtValue.setText("--");
           txtTime.setText(currentDate);

           txtRangeHeart.setText(this.statisticManage.calcLowHeartRateValue(list) + "-" + this.statisticManage.calcHighHeartRateValue(list));

           // Runs before the detail lists are read; its return value is not used here.
           this.statisticManage.calcCenterHeartRate(list);

           this.keyList = this.statisticManage.getOneDayHeartRateKeyDetails();
           this.valueList = this.statisticManage.getOneDayHeartRateValueDetails();
           this.dayChart.setDailyList(valueList, keyList);


           // Asynchronous: the result reaches onRestHeartLoaded, and errors are only printed.
           DataRepo.getInstance(getContext()).getDailyTotal(MyApplication.userId, currentDate)
                   .compose(ReactiveExecutor.applySchedulers()).subscribe(this::onRestHeartLoaded, Throwable::printStackTrace);

           llFz.setVisibility(View.VISIBLE);
           llXf.setVisibility(View.VISIBLE);
           llZf.setVisibility(View.VISIBLE);

           // The three bars share 80% of the screen width in proportion to their sample counts.
           float margin = screenWidth * 0.8f;

           int fz = 0;
           int xf = 0;
           int zf = 0;

           String birth = AppArgs.getInstance(getContext()).getBirth();
           // Maximum heart rate is 220 minus the age, where the age is the current year minus the
           // number before the first "-" in the birth text; age 30 gives 190.
           int zuida = 220 - (Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(birth.substring(0, birth.indexOf("-"))));

           // For 190: 152 and up counts in fz, 133 up to 152 in xf, 114 up to 133 in zf; lower
           // samples are not counted.
           for (HeartRateModel power : list) {
               if (power.currentRate >= 0.8 * zuida) {
                   fz++;
               } else if (power.currentRate >= 0.7 * zuida) {
                   xf++;
               } else if (power.currentRate >= 0.6 * zuida) {
                   zf++;
               }
           }
           float fzwisth = (fz / (float) list.size()) * margin;
           float xfwisth = (xf / (float) list.size()) * margin;
           float zfwisth = (zf / (float) list.size()) * margin;

           // When the three bands together hold under an eighth of the samples (integer division),
           // every bar is stretched eightfold. Example: 100 samples with 5 in fz gives 5 < 12, so
           // the fz bar grows from 4% to 32% of the screen width.
           if (((fz + xf + zf) < (list.size() / 8))) {
               fzwisth = fzwisth * 8;
               xfwisth = xfwisth * 8;
               zfwisth = zfwisth * 8;
           }


           LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fzView.getLayoutParams();
           // 15 px is added so a band with no samples still shows a stub.
           lp.width = ((int) fzwisth) + 15;
           fzView.setLayoutParams(lp);

           LinearLayout.LayoutParams lpxf = (LinearLayout.LayoutParams) xfView.getLayoutParams();
           lpxf.width = ((int) xfwisth) + 15;
           xfView.setLayoutParams(lpxf);

           LinearLayout.LayoutParams lpFZ = (LinearLayout.LayoutParams) zfView.getLayoutParams();
           lpFZ.width = ((int) zfwisth) + 15;
           zfView.setLayoutParams(lpFZ);


           // Each counted sample stands for 10 minutes when the device factory is "RTK" and 5
           // minutes otherwise.
           if ("RTK".equals(AppArgs.getInstance(getContext()).getDeviceFactory())) {
               txtXfValue.setText((xf * 10) + getString(R.string.minitue));
               txtZfHeart.setText((zf * 10) + getString(R.string.minitue));
               txtFzHeart.setText((fz * 10) + getString(R.string.minitue));
           } else {
               txtXfValue.setText((xf * 5) + getString(R.string.minitue));
               txtZfHeart.setText((zf * 5) + getString(R.string.minitue));
               txtFzHeart.setText((fz * 5) + getString(R.string.minitue));
           }
       }catch (Exception ex){
           ex.printStackTrace();
       }
    }

    @BindView(R.id.llFz)
    LinearLayout llFz;
    @BindView(R.id.llXf)
    LinearLayout llXf;
    @BindView(R.id.llZf)
    LinearLayout llZf;

    @BindView(R.id.zfView)
    View zfView;
    @BindView(R.id.xfView)
    View xfView;
    @BindView(R.id.fzView)
    View fzView;

    @BindView(R.id.txtXfValue)
    TextView txtXfValue;
    @BindView(R.id.txtZfHeart)
    TextView txtZfHeart;
    @BindView(R.id.txtFzHeart)
    TextView txtFzHeart;

    @BindView(R.id.bottomView)
    View bottomView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heartratemode_daystatistic, container, false);
        unbinder = ButterKnife.bind(this, view);
        dayChart = view.findViewById(R.id.dayModeLineChart);

        statisticManage = HeartRateStatisticManage.getInstance(getContext());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）

        float screenWidth1 = dm.widthPixels; // 屏幕宽（像素，如：480px）
        screenWidth = (int) screenWidth1;


        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        // Position 1999 gives an offset of 0 for DateUtils.getBeforeDate; an empty result falls
        // back to the current date.
        currentDate = DateUtils.getBeforeDate(new Date(),position-2000+1);
        if (TextUtils.isEmpty(currentDate)){
            currentDate = TimeUtil.getCurrentDate();
        }

        bindClicks();

        loadInitial();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the ButterKnife fields, which is why onRestHeartLoaded checks its view
        // for null.
        unbinder.unbind();
    }

    private void loadInitial() {
        reload();
    }

    void reload() {
        loadDay(currentDate);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
