/*
 * Shows one page of the temperature day pager: a date heading, a line chart, and minimum and
 * maximum values. Its date comes from the activity in onAttach, and onCreate then recomputes it
 * from the pager position. Once the view is bound, a day page (type 0) asks DataRepo for the
 * current user's temperature record for that date. The result arrives on the schedulers set by
 * ReactiveExecutor. The viewReady flag, set in onCreateView and cleared in onDestroyView, keeps
 * late results from touching views that have been unbound.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.HealthTiWenModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.tiwen.view.WenduDetailLineChart;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.util.Date;

public class TiwenDayModeDetailFragment extends BaseFragment {

    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.bodyLineChart)
    WenduDetailLineChart bodyLineChart;
    @BindView(R.id.txtMinHeart)
    MyTextView txtMinHeart;
    @BindView(R.id.txtMaxHeart)
    MyTextView txtMaxHeart;
    @BindView(R.id.rlRealView)
    LinearLayout rlRealView;
    @BindView(R.id.txtTips)
    TextView txtTips;

    /**
     * pageType is 0, 1 or 2 from the "args_page" argument. offsetPos is the pager position from
     * "args_pos".
     */
    private int pageType = 0;
    private int offsetPos = 0;

    boolean viewReady;
    String date;

    private void loadData() {
        // The stored date string is turned into a timestamp and formatted for the current locale,
        // showing the date only.
        String displayDate = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(date), DateUtils.FORMAT_SHOW_DATE);

        txtDate.setText(displayDate);
        // The request is asynchronous. Both callbacks check viewReady again, because the view may
        // have been destroyed and its fields nulled before the result arrives.
        DataRepo.getInstance(getContext()).getTemperatureRecord(MyApplication.userId, date)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(model -> {
                    if (viewReady) {
                        showData(model);
                    }
                }, throwable -> {
                    if (viewReady) {
                        showError(throwable);
                    }
                });
    }

    boolean hasRealDevice;
    final String TAG = TiwenDayModeDetailFragment.class.getSimpleName();

    private void loadDataIfReady() {
        // Only day pages load data. Pages of type 1 or 2 bind their views but never query.
        if (viewReady && pageType == 0) {
            loadData();
        }
    }

    private void showData(HealthTiWenModel model) throws Exception {
        // hasRealDevice is set in onCreateView before the load starts, so the chart's dual-line
        // mode matches the device's measured-temperature support.
        bodyLineChart.setDualLineMode(hasRealDevice);
        bodyLineChart.setCUnitMode(AppArgs.getInstance(getContext()).getWeatherCUnit());
        bodyLineChart.setDailyList(model.realValueList, model.realPosList, model.valueList, model.posList);

        // If getWeatherCUnit is true, values are shown as stored, in Celsius. Otherwise each value
        // is converted by Utils.getFWeatherByCUnit and given the Fahrenheit sign. Both paths
        // truncate to two decimals without rounding.
        if (AppArgs.getInstance(getContext()).getWeatherCUnit()) {
            txtMinHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(model.minTemp) + "℃");
            txtMaxHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(model.maxTemp) + "℃");
        } else {
            txtMinHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(Utils.getFWeatherByCUnit(model.minTemp)) + "℉");
            txtMaxHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(Utils.getFWeatherByCUnit(model.maxTemp)) + "℉");
        }

        // A value below -200 is treated as no reading. It overwrites the text set above with "--",
        // checked separately for minimum and maximum.
        if (model.minTemp < -200) {
            txtMinHeart.setText("--");
        }

        if (model.maxTemp < -200) {
            txtMaxHeart.setText("--");
        }
    }

    /**
     * On failure, only the chart's mode is set and the chart redrawn. The minimum and maximum
     * texts keep whatever they showed before.
     */
    private void showError(Throwable throwable) throws Exception {
        bodyLineChart.setDualLineMode(hasRealDevice);
        bodyLineChart.setCUnitMode(AppArgs.getInstance(getContext()).getWeatherCUnit());
        bodyLineChart.refresh();
    }

    /**
     * Both values travel in the arguments Bundle and are read back in onCreate.
     */
    public static TiwenDayModeDetailFragment newInstance(int pageType, int pos) {
        Bundle args = new Bundle();
        args.putInt("args_page", pageType);
        args.putInt("args_pos", pos);
        TiwenDayModeDetailFragment fragment = new TiwenDayModeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is TiWenHistoryActivity; any other host throws
        // ClassCastException here.
        TiWenHistoryActivity historyActivity = (TiWenHistoryActivity) getActivity();
        date = historyActivity.selectedDate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        pageType = getArguments().getInt("args_page");
        offsetPos = getArguments().getInt("args_pos");

        // The pager index counts back from the last page, so the offset is position - 1999. For
        // example, position 1999 gives 0 and position 1996 gives -3. Any other pageType keeps the
        // date taken from the activity in onAttach.
        switch (pageType) {
            case 0:
                date = com.brilaro.fit.utils.DateUtils.getBeforeDate(new Date(), offsetPos - (2000 - 1));
                break;
            case 1:
                date = com.brilaro.fit.utils.DateUtils.dayToOffsetWeekDates(new Date(), offsetPos - (2000 - 1));
                break;
            case 2:
                date = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(new Date(), offsetPos - (2000 - 1));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_tiwendaydetail, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);
        // The flag is set only after binding succeeds, so loadDataIfReady and the subscribe
        // callbacks never see unbound fields.
        viewReady = true;

        hasRealDevice = FunctionUiUtils.isMeasuredTempSupported(getContext(), AppArgs.getInstance(getContext()).getRealDeviceType());
        // Without measured-temperature support, the real-value row and its tips are hidden.
        if (!hasRealDevice) {
            rlRealView.setVisibility(View.GONE);
            txtTips.setVisibility(View.GONE);
        }

        loadDataIfReady();
        return view;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is cleared after the fields are nulled. Any result still pending is then
        // dropped by the viewReady checks in loadData.
        unbinder.unbind();
        viewReady = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
