/*
 * Shows one page of body-composition history (weight, body fat or muscle) for one period: day,
 * week, month or year. onCreate turns the page index from newInstance into currentDate.
 * onCreateView binds views, registers on EventBus and calls updatePeriodView, which sets labels
 * and the chart width and then runs the matching load method. Each load method sets the date
 * label, installs a chart tap handler and subscribes to a DataRepo query. Its callback fills the
 * summary through bindSummary, then shows signed deltas against a second model fetched directly
 * from DataRepo. The chosen metric and the scroll offset are static, so every instance shares
 * them.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.eventbus.EletricUserChanged;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BodyFatHistoryDetailFragment extends BaseFragment {
    public final String logTag = BodyFatHistoryDetailFragment.class.getSimpleName();
    @BindView(R.id.timeLable)
    TextView timeLable;
    @BindView(R.id.llWeight)
    ItemBodyFatView llWeight;
    @BindView(R.id.llFat)
    ItemBodyFatView llFat;
    @BindView(R.id.llMuscle)
    ItemBodyFatView llMuscle;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtCompare)
    TextView txtCompare;
    @BindView(R.id.txtSpcialDay)
    TextView txtSpcialDay;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.txtWeightValue)
    TextView txtWeightValue;
    @BindView(R.id.txtFatValue)
    TextView txtFatValue;
    @BindView(R.id.txtMuscleValue)
    TextView txtMuscleValue;
    @BindView(R.id.bodyLineChart)
    BodyFatModeLineChart bodyLineChart;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtUnit2)
    TextView txtUnit2;
    @BindView(R.id.txtWeightUnit)
    TextView txtWeightUnit;
    @BindView(R.id.txtMuscleUnit)
    TextView txtMuscleUnit;
    @BindView(R.id.horizontalScroll)
    HorizontalScrollView horizontalScroll;
    /**
     * Used as an offset from 2000: onCreate and the week helpers shift today by pageIndex - 2000 +
     * 1 (or pageIndex - 2000) periods.
     */
    private int pageIndex = 0;
    /**
     * 0 day, 1 week, 2 month, 3 year, as dispatched in loadChartData and updatePeriodView; any
     * other value loads nothing and sets no labels.
     */
    private int periodType = 0;
    AppArgs appArgs;
    /**
     * True only between onCreateView and onDestroyView; callbacks and updatePeriodView return
     * early when it is false, because bound views are null after unbind.
     */
    boolean viewCreated;
    /**
     * Dash-separated date string set once in onCreate; the month and year paths cut it at a dash,
     * so it must contain one.
     */
    String currentDate;
    /**
     * Static, so a metric chosen on one page is what every other page loads when it next becomes
     * visible.
     */
    static int selectedType = 0; // 0：体重 1：体脂  2：肌肉
    /**
     * Overwritten in onCreate from the arguments; passed to every DataRepo query next to
     * MyApplication.userId.
     */
    int userId = 1;
    /**
     * Static horizontal offset of the metric strip, set when muscle is selected and applied
     * through restoreScrollPosition.
     */
    static int scrollPosition = 0;
    Unbinder unbinder;

    /**
     * The three keys must match the ones onCreate reads back.
     */
    public static BodyFatHistoryDetailFragment newInstance(int type, int pageIndex, int userId) {
        Bundle args = new Bundle();
        args.putInt("args_page", pageIndex);
        args.putInt("args_type", type);
        args.putInt("args_user", userId);
        BodyFatHistoryDetailFragment fragment = new BodyFatHistoryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads the chart for the current period without resetting labels; used after a metric
     * change and on visibility changes.
     */
    private void loadChartData() {
        if (periodType == 0) {
            loadDayData();
        } else if (periodType == 1) {
            loadWeekData();
        } else if (periodType == 2) {
            loadMonthData();
        } else if (periodType == 3) {
            loadYearData();
        }
    }

    private void loadDayData() {
        txtDate.setText("" + currentDate);
        // Chart taps show the hour span of the tapped slot.
        bodyLineChart.setOnItemClicked(this::showDayTimeRange);
        // Queries by full date, metric and unit type; the result feeds showDayCompare.
        DataRepo.getInstance(getContext()).getBodyFatStatistics(MyApplication.userId, userId, currentDate, selectedType, appArgs.getChengUnitType()).compose(ReactiveExecutor.applySchedulers()).subscribe(this::showDayCompare);
    }

    private void loadWeekData() {
        String startWeek = TimeUtil.getWeekStart(currentDate);
        String stopWeek = TimeUtil.getWeekEnd(currentDate);
        // Keeps the second and third dash parts of each bound, so a yyyy-MM-dd start becomes MM-dd
        // and the label reads MM-dd~MM-dd.
        String startStr = startWeek.split("-")[1] + "-" + startWeek.split("-")[2];
        String stopStr = stopWeek.split("-")[1] + "-" + stopWeek.split("-")[2];
        txtDate.setText(startStr + "~" + stopStr);
        // Tap labels come from the week list at offset pageIndex - 2000 + 1, the same offset
        // onCreate used. The lambda captures this list, so later taps keep using it.
        List<String> dateList = com.brilaro.fit.utils.DateUtils.getWeekDate(com.brilaro.fit.utils.DateUtils.dayToOffsetWeekDate(new Date(), (pageIndex - 2000 + 1)));
        bodyLineChart.setOnItemClicked(index -> showWeekDayLabel(dateList, index));
        DataRepo.getInstance(getContext()).getBodyFatWeekly(MyApplication.userId, userId, currentDate, selectedType, appArgs.getChengUnitType()).compose(ReactiveExecutor.applySchedulers()).subscribe(this::showWeekCompare);
    }

    private void loadMonthData() {
        // Cutting at the last dash keeps year and month, so yyyy-MM-dd shows as yyyy-MM.
        txtDate.setText("" + currentDate.substring(0, currentDate.lastIndexOf("-")));
        String monthOnly = "" + currentDate.substring(0, currentDate.lastIndexOf("-"));
        // The real day count replaces the default of 30 set by updatePeriodView and bounds the tap
        // indexes in showDayOfMonthLabel.
        int dayOfMonths = TimeUtil.getDaysOfMonth(monthOnly);
        bodyLineChart.setBottomShowItemNum(dayOfMonths);
        bodyLineChart.setOnItemClicked(index -> showDayOfMonthLabel(dayOfMonths, monthOnly, index));
        // The month query receives the day count as its last argument, as the year query receives
        // 12.
        DataRepo.getInstance(getContext()).getBodyFatStaticByPeriod(MyApplication.userId, userId, monthOnly, selectedType, appArgs.getChengUnitType(), dayOfMonths)
                .compose(ReactiveExecutor.applySchedulers()).subscribe(this::showMonthCompare);
    }

    private void loadYearData() {
        // Cutting at the first dash keeps only the year.
        txtDate.setText("" + currentDate.substring(0, currentDate.indexOf("-")));
        String yearOnly = "" + currentDate.substring(0, currentDate.indexOf("-"));
        bodyLineChart.setBottomShowItemNum(12);
        bodyLineChart.setOnItemClicked(index -> showYearMonthLabel(yearOnly, index));
        DataRepo.getInstance(getContext()).getBodyFatStaticByPeriod(MyApplication.userId, userId, yearOnly, selectedType, appArgs.getChengUnitType(), 12).compose(ReactiveExecutor.applySchedulers()).subscribe(this::showYearCompare);
    }

    /**
     * Slots are whole hours. Slot 9 gives 540 and 600 minutes, so hours 9 and 10 with a minute
     * part of 0 passed through TimeUtil.formatData. Slot 23 gives a stop hour of 24.
     */
    private void showDayTimeRange(int posIndex) {
        int startTime = posIndex * 60;
        int stopTime = startTime + 60;
        String startHour = (startTime / 60) + ":"
                + TimeUtil.formatData("" + (startTime % 60));
        String stopHour = (stopTime / 60) + ":"
                + TimeUtil.formatData("" + (stopTime % 60));
        txtSpcialDay.setText(startHour + "-" + stopHour);
    }

    private void showDayCompare(BodyFatStaticModel staticModel) throws Exception {
        // A query result can arrive after onDestroyView; it is dropped then.
        if (!viewCreated) {
            return;
        }
        bindSummary(staticModel);
        // The comparison for the day before is fetched directly, not through a stream, on
        // whichever thread runs this callback.
        BodyFatStaticModel compareModel = DataRepo.getInstance(getContext()).getBodyFatStaticModel(MyApplication.userId, userId, TimeUtil.getBeforeDay(currentDate, 1), appArgs.getChengUnitType());
        float staticWeight = staticModel.avgWeightValue;
        float compareWeight = compareModel.avgWeightValue;
        // Written as !(x > 0), the test also catches NaN as well as zero and negatives. When
        // either weight average is missing, all three deltas show dashes, while the summary from
        // bindSummary stays.
        if (!(compareWeight > 0) || !(staticWeight > 0)) {
            txtWeightValue.setText("--");
            txtFatValue.setText("--");
            txtMuscleValue.setText("--");
            return;
        }
        // Example: 70.4 now against 71.0 before gives about -0.6, shown with its own minus sign. A
        // positive delta gets a leading plus, and zero takes the unsigned branch.
        float thanWeight = staticWeight - compareWeight;
        if (thanWeight <= 0) {
            txtWeightValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanWeight));
        } else {
            txtWeightValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanWeight));
        }
        // Fat and muscle deltas are shown even when their own averages are zero; only the weight
        // averages gate this.
        float thanFat = staticModel.avgFatValue - compareModel.avgFatValue;
        if (thanFat <= 0) {
            txtFatValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanFat));
        } else {
            txtFatValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanFat));
        }
        float thanMuscle = staticModel.avgMuscleValue - compareModel.avgMuscleValue;
        if (thanMuscle <= 0) {
            txtMuscleValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanMuscle));
        } else {
            txtMuscleValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanMuscle));
        }
    }

    private void showWeekDayLabel(List<String> dateList, int posIndex) {
        // An index outside the captured week list shows dashes instead of throwing.
        if (posIndex < 0 || posIndex >= dateList.size()) {
            txtSpcialDay.setText("--");
            return;
        }
        String dateStr = dateList.get(posIndex);
        long dateLong = TimeUtil.dateToStamp(dateStr);
        // Android's formatter shows month and day in the device locale, without the year.
        int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        String dateTimeFormat = DateUtils.formatDateTime(getContext(), dateLong, flag);
        txtSpcialDay.setText(dateTimeFormat);
    }

    private void showWeekCompare(BodyFatStaticModel staticModel) throws Exception {
        if (!viewCreated) {
            return;
        }
        bindSummary(staticModel);
        // The comparison range runs from the first to the last date of the week list at offset
        // pageIndex - 2000. That is one less than the offset loadWeekData used for its tap labels.
        // The delta rules below match showDayCompare.
        List<String> containDateList = com.brilaro.fit.utils.DateUtils.getWeekDate(com.brilaro.fit.utils.DateUtils.dayToOffsetWeekDate(new Date(), (pageIndex - 2000)));
        BodyFatStaticModel compareModel = DataRepo.getInstance(getContext()).getBodyFatStaticData(MyApplication.userId, userId, containDateList.get(0), containDateList.get(containDateList.size() - 1), appArgs.getChengUnitType());
        float staticWeight = staticModel.avgWeightValue;
        float compareWeight = compareModel.avgWeightValue;
        if (!(compareWeight > 0) || !(staticWeight > 0)) {
            txtWeightValue.setText("--");
            txtFatValue.setText("--");
            txtMuscleValue.setText("--");
            return;
        }
        float thanWeight = staticWeight - compareWeight;
        if (thanWeight <= 0) {
            txtWeightValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanWeight));
        } else {
            txtWeightValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanWeight));
        }
        float thanFat = staticModel.avgFatValue - compareModel.avgFatValue;
        if (thanFat <= 0) {
            txtFatValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanFat));
        } else {
            txtFatValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanFat));
        }
        float thanMuscle = staticModel.avgMuscleValue - compareModel.avgMuscleValue;
        if (thanMuscle <= 0) {
            txtMuscleValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanMuscle));
        } else {
            txtMuscleValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanMuscle));
        }
    }

    // --- Month 逻辑 ---
    private void showDayOfMonthLabel(int days, String monthStr, int posIndex) {
        // days is the month length computed in loadMonthData, so valid indexes run 0 to days - 1.
        if (posIndex < 0 || posIndex >= days) {
            txtSpcialDay.setText("--");
        } else {
            // 构造完整的日期字符串，例如 2023-10-05
            String dateStr = monthStr + "-" + TimeUtil.formatData("" + (posIndex + 1));
            long timestamp = TimeUtil.dateToStamp(dateStr);
            // 显示月日，不显示年份
            String dateFormat = DateUtils.formatDateTime(getContext(), timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
            txtSpcialDay.setText(dateFormat);
        }
    }

    private void showMonthCompare(BodyFatStaticModel staticModel) throws Exception {
        if (!viewCreated) {
            return;
        }
        bindSummary(staticModel);
        // The date is stepped back one month, then cut at the last dash. The comparison key is
        // then a year-month string, like the one loadMonthData queries with.
        String lastDate = TimeUtil.getBeforeMonth(currentDate, 1);
        String lastMonth = lastDate.substring(0, lastDate.lastIndexOf("-"));

        // The same lookup as the day view, here given a year-month key instead of a full date.
        BodyFatStaticModel compareModel = DataRepo.getInstance(getContext())
                .getBodyFatStaticModel(MyApplication.userId, userId, "" + lastMonth, appArgs.getChengUnitType());

        float staticWeight = staticModel.avgWeightValue;
        float compareWeight = compareModel.avgWeightValue;
        if (!(compareWeight > 0) || !(staticWeight > 0)) {
            txtWeightValue.setText("--");
            txtFatValue.setText("--");
            txtMuscleValue.setText("--");
            return;
        }
        float thanWeight = staticWeight - compareWeight;
        if (thanWeight <= 0) {
            txtWeightValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanWeight));
        } else {
            txtWeightValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanWeight));
        }
        float thanFat = staticModel.avgFatValue - compareModel.avgFatValue;
        if (thanFat <= 0) {
            txtFatValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanFat));
        } else {
            txtFatValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanFat));
        }
        float thanMuscle = staticModel.avgMuscleValue - compareModel.avgMuscleValue;
        if (thanMuscle <= 0) {
            txtMuscleValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanMuscle));
        } else {
            txtMuscleValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanMuscle));
        }
    }

    // --- Year 逻辑 ---
    private void showYearMonthLabel(String yearStr, int posIndex) {
        // Indexes 0 to 11 map to months 1 to 12.
        if (posIndex < 0 || posIndex >= 12) {
            txtSpcialDay.setText("--");
        } else {
            // 构造完整的日期字符串，例如 2023-05-01
            String dateStr = yearStr + "-" + TimeUtil.formatData(((posIndex + 1) + "-01"));
            long timestamp = TimeUtil.dateToStamp(dateStr);
            // 不显示日，只显示月份
            String monthFormat = DateUtils.formatDateTime(getContext(), timestamp, DateUtils.FORMAT_NO_MONTH_DAY);
            txtSpcialDay.setText(monthFormat);
        }
    }

    private void showYearCompare(BodyFatStaticModel staticModel) throws Exception {
        if (!viewCreated) {
            return;
        }
        bindSummary(staticModel);
        String lastDate = TimeUtil.getBeforeYear(currentDate, 1);
        // Keeps everything before the first dash of the date a year back, i.e. the year alone.
        String lastYear = lastDate.substring(0, lastDate.indexOf("-"));

        // The same lookup again, given the previous year alone as its key.
        BodyFatStaticModel compareModel = DataRepo.getInstance(getContext())
                .getBodyFatStaticModel(MyApplication.userId, userId, "" + lastYear, appArgs.getChengUnitType());

        float staticWeight = staticModel.avgWeightValue;
        float compareWeight = compareModel.avgWeightValue;
        if (!(compareWeight > 0) || !(staticWeight > 0)) {
            txtWeightValue.setText("--");
            txtFatValue.setText("--");
            txtMuscleValue.setText("--");
            return;
        }
        float thanWeight = staticWeight - compareWeight;
        if (thanWeight <= 0) {
            txtWeightValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanWeight));
        } else {
            txtWeightValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanWeight));
        }
        float thanFat = staticModel.avgFatValue - compareModel.avgFatValue;
        if (thanFat <= 0) {
            txtFatValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanFat));
        } else {
            txtFatValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanFat));
        }
        float thanMuscle = staticModel.avgMuscleValue - compareModel.avgMuscleValue;
        if (thanMuscle <= 0) {
            txtMuscleValue.setText(MCommonUtil.keepOneDecimalStringNoRound(thanMuscle));
        } else {
            txtMuscleValue.setText("+" + MCommonUtil.keepOneDecimalStringNoRound(thanMuscle));
        }
    }

    // --- UI绑定 ---
    private void bindSummary(BodyFatStaticModel staticModel) {
        // Shared by all four compare callbacks. It sets the chart points with their slot positions
        // and the average of the chosen metric. Any selectedType other than 0 or 2 counts as fat.
        // It also shows each metric's low-high range, such as 68.2-71.0.
        bodyLineChart.setDailyList(staticModel.getValueList(), staticModel.getPosIndexList());
        if (selectedType == 0) {
            txtValue.setText(MCommonUtil.keepOneDecimalStringNoRound(staticModel.avgWeightValue));
        } else if (selectedType == 2) {
            txtValue.setText(MCommonUtil.keepOneDecimalStringNoRound(staticModel.avgMuscleValue));
        } else {
            txtValue.setText(MCommonUtil.keepOneDecimalStringNoRound(staticModel.avgFatValue));
        }
        llWeight.setValue(MCommonUtil.keepOneDecimalStringNoRound(staticModel.lowWeightValue) + "-" + MCommonUtil.keepOneDecimalStringNoRound(staticModel.highWeightValue));
        llMuscle.setValue(MCommonUtil.keepOneDecimalStringNoRound(staticModel.lowMuscleValue) + "-" + MCommonUtil.keepOneDecimalStringNoRound(staticModel.highMuscleValue));
        llFat.setValue(MCommonUtil.keepOneDecimalStringNoRound(staticModel.lowFatValue) + "-" + MCommonUtil.keepOneDecimalStringNoRound(staticModel.highFatValue));
    }

    /**
     * Runs on view creation and on user change. It sets labels and a default chart width (24 slots
     * for a day, 7 for a week, 30 for a month, 12 for a year), then starts the load for the
     * period.
     */
    private void updatePeriodView() {
        if (!viewCreated) {
            return;
        }
        llFat.setUnit("%");
        llMuscle.setTextLabel(getString(R.string.muscle));
        llFat.setTextLabel(getString(R.string.cheng_tizhilv));
        llMuscle.setTextLabel(getString(R.string.muscleLiang));
        // A periodType outside 0 to 3 leaves the period labels and chart width as they are and
        // loads nothing.
        switch (periodType) {
            case 0:
                bodyLineChart.setBottomShowItemNum(24);
                timeLable.setText(getString(R.string.perDay));
                txtCompare.setText(getString(R.string.cmpYesterDay));
                loadDayData();
                break;
            case 1:
                txtCompare.setText(getString(R.string.cmpLastWeekDay));
                bodyLineChart.setBottomShowItemNum(7);
                timeLable.setText(getString(R.string.perWeek));
                loadWeekData();
                break;
            case 2:
                txtCompare.setText(getString(R.string.cmpLastMonthDay));
                bodyLineChart.setBottomShowItemNum(30);
                timeLable.setText(getString(R.string.perMonth));
                loadMonthData();
                break;
            case 3:
                txtCompare.setText(getString(R.string.cmpLastYearDay));
                bodyLineChart.setBottomShowItemNum(12);
                loadYearData();
                timeLable.setText(getString(R.string.perYear));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, so the fragment has to be built through newInstance.
        pageIndex = getArguments().getInt("args_page");
        periodType = getArguments().getInt("args_type");
        userId = getArguments().getInt("args_user");
        appArgs = AppArgs.getInstance(getContext());
        // The offset is pageIndex - 2000 + 1 periods: page 2000 gives 1 and page 1999 gives 0. The
        // DateUtils helper for each period decides direction and format.
        if (periodType == 0) {
            currentDate = com.brilaro.fit.utils.DateUtils.getBeforeDate(new Date(), pageIndex - 2000 + 1);
        } else if (periodType == 1) {
            currentDate = com.brilaro.fit.utils.DateUtils.dayToOffsetWeekDates(new Date(), pageIndex - 2000 + 1);
        } else if (periodType == 2) {
            currentDate = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(new Date(), pageIndex - 2000 + 1);
        } else if (periodType == 3) {
            currentDate = com.brilaro.fit.utils.DateUtils.dayToOffsetYearDate(new Date(), pageIndex - 2000 + 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bodyfatdetail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so user-change events arrive only
        // while views are bound.
        EventBus.getDefault().register(this);
        // Must be set before updatePeriodView, which returns early otherwise.
        viewCreated = true;
        updatePeriodView();
        // Units and tile selection are applied after the first load has started, using the shared
        // static metric.
        updateUnitAndSelection(selectedType);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // After this, late query results and visibility changes skip all view work.
        viewCreated = false;
        EventBus.getDefault().unregister(this);
    }

    @OnClick({2131296465, 2131296466, R.id.llWeight, R.id.llFat, R.id.llMuscle})
    public void onViewClicked(View view) {
        // Each metric tile writes the static selectedType, refreshes units and selection, and
        // reloads. Other ids reach default and do nothing.
        switch (view.getId()) {
            case R.id.llWeight:
                selectedType = 0;
                updateUnitAndSelection(selectedType);
                loadChartData();
                break;
            case R.id.llFat:
                selectedType = 1;
                updateUnitAndSelection(selectedType);
                loadChartData();
                break;
            case R.id.llMuscle:
                selectedType = 2;
                updateUnitAndSelection(selectedType);
                loadChartData();
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the static field; every caller passes that field.
     */
    private void updateUnitAndSelection(int selectedType) {
        // Unit type 0 is kg, 1 lb, 3 st and 2 a localized string. Any other value leaves the unit
        // labels as they were.
        if (appArgs.getChengUnitType() == 0) {
            txtUnit.setText("kg");
            txtUnit2.setText("kg");
            txtWeightUnit.setText("kg");
            txtMuscleUnit.setText("kg");
            llWeight.setUnit("kg");
            llMuscle.setUnit("kg");

        } else if (1 == appArgs.getChengUnitType()) {
            txtUnit.setText("lb");
            txtUnit2.setText("lb");
            txtWeightUnit.setText("lb");
            txtMuscleUnit.setText("lb");
            llWeight.setUnit("lb");
            llMuscle.setUnit("lb");
        } else if (3 == appArgs.getChengUnitType()) {
            txtUnit.setText("st");
            txtUnit2.setText("st");
            txtWeightUnit.setText("st");
            txtMuscleUnit.setText("st");
            llWeight.setUnit("st");
            llMuscle.setUnit("st");
        } else if (2 == appArgs.getChengUnitType()) {
            txtUnit.setText(getString(R.string.cheng_unit_jin));
            txtUnit2.setText(getString(R.string.cheng_unit_jin));
            txtWeightUnit.setText(getString(R.string.cheng_unit_jin));
            txtMuscleUnit.setText(getString(R.string.cheng_unit_jin));
            llWeight.setUnit(getString(R.string.cheng_unit_jin));
            llMuscle.setUnit(getString(R.string.cheng_unit_jin));
        }
        if (selectedType == 0) {
            llWeight.setSelected(true);
            llFat.setSelected(false);
            llMuscle.setSelected(false);
            // Weight and fat reset the stored offset without scrolling.
            scrollPosition = 0;
        } else if (selectedType == 1) {
            llWeight.setSelected(false);
            llFat.setSelected(true);
            llMuscle.setSelected(false);
            scrollPosition = 0;

            // 体脂率以百分比显示
            txtUnit.setText("%");
            txtUnit2.setText("%");
        } else {
            llWeight.setSelected(false);
            llFat.setSelected(false);
            llMuscle.setSelected(true);
            // getLeft is 0 before layout, so the stored offset is replaced only once the muscle
            // tile has a position. Posting defers the scroll until queued UI work, such as pending
            // layout, has run.
            if (llMuscle.getLeft() > 0) {
                scrollPosition = llMuscle.getLeft();
            }
            llMuscle.post(() -> restoreScrollPosition());
            LogUtil.logDebugWithTag(logTag, "lasPostion:" + scrollPosition);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, hidden as well as shown, but only with a view. A page
        // therefore picks up a metric chosen on another page.
        if (viewCreated) {
            updateUnitAndSelection(selectedType);
            loadChartData();
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread. The event's contents
     * are not read: setup and loading run again with the same userId from the arguments.
     */
    @Subscribe
    public void updateData(EletricUserChanged event) {
        updatePeriodView();
        updateUnitAndSelection(selectedType);
    }


    private void restoreScrollPosition() {
        horizontalScroll.scrollTo(scrollPosition, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
