/*
 * Shows the ring-mode home page: a step, calorie and distance summary above a two-column grid of
 * health cards, built from a HomeData snapshot for today. loadData subscribes to FitnessDataRepo,
 * and refreshHomeData turns each result into dataList in the order of the saved page string, plus
 * a trailing edit card that FunctionAdatper draws. Live step figures from the RingSdk callback are
 * written straight into homeData, and lastUpdateTime keeps a slower load from overwriting them.
 * lastLoadTime throttles reloads, and suppressRefresh lets a return from some detail screens skip
 * one. onCreateView sets everything up in order, and onDestroyView undoes the registrations.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.FacebookSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.FitnessDataRepo;
import com.brilaro.fit.entity.HomeData;
import com.brilaro.fit.entity.HomeDataItem;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.homepage.bloodoxyen.BloodOxygenHistoryActivity;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureHistoryActivity;
import com.brilaro.fit.ui.homepage.eletric.BodyFatHistoryActivity;
import com.brilaro.fit.ui.homepage.sleep.SleepStaticActivity;
import com.brilaro.fit.ui.homepage.sport.TopSportActivity;
import com.brilaro.fit.ui.homepage.step.CaloriesAnalyseActivity;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.ui.homepage.tiwen.TiWenHistoryActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.jingQiActivity;
import com.brilaro.fit.ui.mypage.test.JingqiCalViewActivity;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 戒指模式首页：步数概览和健康模块列表
 */
public class RingFirstPageFragment extends BaseFragment {

    @BindView(R.id.gridView)
    RecyclerView gridView;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.txtSportType)
    TextView txtSportType;
    /**
     * Bound to the view with id date even though the field name says otherwise; the shown code
     * never reads it.
     */
    @BindView(R.id.date)
    TextView txtExciseTime;
    @BindView(R.id.calories)
    TextView txtExcisecalories;
    @BindView(R.id.duration)
    TextView txtExerciseduration;
    @BindView(R.id.rlExcise)
    RelativeLayout rlExcise;
    @BindView(R.id.cardViewExcise)
    CardView cardViewExcise;
    @BindView(R.id.nested_scrollview)
    NestedScrollView nested_scrollview;
    /**
     * Assigned in onCreateView from the application context; click handlers and the adapter read
     * it, so it is null until the view exists.
     */
    AppArgs appArgs;

    @BindView(R.id.txtDistance)
    MyTextView txtDistance;
    @BindView(R.id.txtCalories)
    MyTextView txtCalories;
    @BindView(R.id.txtStep)
    MyTextView txtStep;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.llStep)
    LinearLayout llStep;
    @BindView(R.id.llCaloModule)
    LinearLayout llCaloModule;
    @BindView(R.id.txtMore)
    TextView txtMore;
    @BindView(R.id.ivSportType)
    ImageView ivSportType;
    @BindView(R.id.ivChangeMode)
    ImageView ivChangeMode;


    /**
     * Created in initViews around dataList; refreshHomeData pushes every new card list through it.
     */
    FunctionAdatper adapter;
    View rootView;
    /**
     * Subscription for the home data load in flight; loadData disposes the previous one before
     * starting another, and onDestroyView disposes it.
     */
    Disposable dataDisposable;
    /**
     * Chosen in initViews (SHORT for Chinese, MEDIUM otherwise) and used by the adapter to print
     * each card's date.
     */
    DateFormat dateFormat;
    /**
     * The adapter and this field share one list instance, so refreshHomeData clears and refills it
     * in place rather than replacing it.
     */
    List<HomeDataItem> dataList = new ArrayList<>();
    String TAG = RingFirstPageFragment.class.getSimpleName();
    /**
     * True from onCreateView until onDestroyView.
     */
    boolean viewReady;
    int defaultMode = 5;
    /**
     * Latest snapshot from refreshHomeData; updateStepData edits its stepData in place and ignores
     * live steps while this is still null.
     */
    HomeData homeData;
    /**
     * Set before opening most detail screens so the following onResume skips loadData; onResume
     * always resets it to false afterwards.
     */
    boolean suppressRefresh = false;//跳转模块是否慎刷新

    /**
     * Registered with RingSdk in onCreateView and removed in onDestroyView, so ring events reach
     * the page only while its view exists.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {

        @Override
        public void onCallbackResult(int taskType, boolean hasError, Object info) {
            if (taskType == 501) {
                int steps = (int) info;
            } else if (taskType == 330) {
                // Task type 330 ends the pull-to-refresh spinner as successful and asks for a
                // reload; loadData's one-second guard can still drop that reload.
                swipeRefreshLayout.finishRefresh(true);
                loadData();
            }
        }

        @Override
        public void onStepChanged(int step, float distance, int calories, boolean isSycing) {
            super.onStepChanged(step, distance, calories, isSycing);
            // Live step changes go to updateStepData after the base handling, which refreshes the
            // summary without a full reload.
            updateStepData(step, distance, calories);
        }
    };


    /**
     * Builds the grid and its listeners; it must run after ButterKnife binding and before any data
     * arrives, because refreshHomeData writes into the adapter made here.
     */
    private void initViews(View view) {
        if ("zh".equals(Utils.getCurrentLanguage(getContext()))) {
            dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        } else {
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        }
        // A fresh list is made just before the adapter so that the adapter and the field hold the
        // same instance.
        dataList = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);

        adapter = new FunctionAdatper(dataList);
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(adapter);
        // item 点击事件
        adapter.setOnItemClickListener((adapter, v, position) ->
        {
            onItemClick(adapter, v, position);
        });
        // Each scroll change re-checks whether pull-to-refresh is allowed, which keeps the refresh
        // gesture from firing while the page is scrolled down.
        nested_scrollview.getViewTreeObserver().addOnScrollChangedListener(() ->
        {
            updateRefreshEnabled();
        });
    }

    private void onPullRefresh(RefreshLayout refreshLayout) {
        // A sync starts only when the ring is connected and idle; the spinner then stays until the
        // SDK callback reports task type 330.
        if (!RingSdk.getInstance().isSyncing() && RingSdk.getInstance().isConnected()) {
            Utils.showToast(getContext(), getString(R.string.startSync));
            RingSdk.getInstance().syncStepData();
        } else {
            // Otherwise the spinner stops at once as failed; a missing connection is reported
            // ahead of a sync already running.
            swipeRefreshLayout.finishRefresh(false);
            if (!RingSdk.getInstance().isConnected()) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            } else if (RingSdk.getInstance().isSyncing()) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            }

        }
    }

    //步数
    private void onStepClick(View view) {
        // Keeps the next onResume from reloading when the user comes back from the step screen.
        suppressRefresh = true;

        Intent intent = new Intent(getActivity(), StepStaticActivity.class);
        // The step detail screen always opens on today's date.
        intent.putExtra("date", TimeUtil.getCurrentDate());
        //进入步数详情时默认展示当日的
        startActivity(intent);
    }

    //卡路里
    private void onCaloriesClick(View view) {
        startActivity(new Intent(getContext(), CaloriesAnalyseActivity.class));
    }

    //运动列表更多
    private void onMoreClick(View view) {
        startActivity(new Intent(getContext(), TopSportActivity.class));
    }

    /**
     * 模块item响应函数
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //最后一个item是设置页
        if (position == dataList.size() - 1) {
            // refreshHomeData always appends the type-100 edit card last, so the last position
            // opens the module editor instead of a detail screen.
            startActivity(new Intent(getContext(), RingFunctionModifyActivity.class));
        } else {
            // Set here for every module; the sport, temperature, period and weight cases set it
            // back to false so that returning from those screens reloads the page.
            suppressRefresh = true;
            // A position past the list end falls back to type 0, which matches no case, so nothing
            // opens, though suppressRefresh stays true.
            switch (position < dataList.size() ? dataList.get(position).getType() : 0) {
                case 2://睡眠
                    Intent intent = new Intent(getActivity(), SleepStaticActivity.class);
                    // Each dated module passes its own record date and uses today's date when the
                    // item has none; TextUtils.isEmpty treats null and empty alike.
                    if (TextUtils.isEmpty(dataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 3://心率
                    intent = new Intent(getActivity(), HeartRateStatisticsActivity.class);
                    if (TextUtils.isEmpty(dataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 5://运动
                    suppressRefresh = false;
                    startActivity(new Intent(getActivity(), TopSportActivity.class));
                    break;
                case 6://血压
                    LogUtil.logDebugWithTag(TAG, " 跳转血压。。。");
                    intent = new Intent(getActivity(), BloodPressureHistoryActivity.class);
                    if (TextUtils.isEmpty(dataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 7://血氧
                    intent = new Intent(getActivity(), BloodOxygenHistoryActivity.class);
                    if (TextUtils.isEmpty(dataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 8://体温
                    suppressRefresh = false;
                    intent = new Intent(getActivity(), TiWenHistoryActivity.class);
                    if (TextUtils.isEmpty(dataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 10://经期
                    suppressRefresh = false;
                    // If the period start day is empty, or the duration or gap still equals -1,
                    // the setup screen opens; otherwise the period calendar view opens.
                    if (TextUtils.isEmpty(appArgs.getJingqiStartDay()) || appArgs.getJingqiDuration() == -1 || appArgs.getJingqiGap() == -1) {
                        startActivity(new Intent(getActivity(), jingQiActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), JingqiCalViewActivity.class));
                    }
                    break;
                case 11://体重
                    suppressRefresh = false;
                    intent = new Intent(getActivity(), BodyFatHistoryActivity.class);
                    if (TextUtils.isEmpty(dataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataList.get(position).getDate());
                    }
                    startActivity(intent);

                    break;
            }
        }

    }

    /**
     * Declared to throw Exception so it can be used directly as the RxJava success consumer in
     * loadData.
     */
    private void onDataLoaded(HomeData homeData) throws Exception {
        refreshHomeData(homeData);
        LogUtil.logDebugWithTag(TAG, " 结束加载数据。。。");
    }


    /**
     * 加载当日首页数据，1秒内不重复加载
     */
    private void loadData() {
        // Drops any call within 1000 ms of the last one; with a load at 10.0 s, a call at 10.6 s
        // returns here and one at 11.1 s goes ahead.
        if (System.currentTimeMillis() - lastLoadTime < 1000) {
            return;
        }
        // Only the newest request may reach refreshHomeData, so an older one still in flight is
        // cancelled first.
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        LogUtil.logDebugWithTag(TAG, " 开始加载数据。。。");
        // Loads the snapshot for the current user and today's date; an error only prints its stack
        // trace and leaves the page showing the previous data.
        dataDisposable = FitnessDataRepo.getInstance(getContext())
                .observeHomeData(getContext(), MyApplication.userId, TimeUtil.getCurrentDate())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(homeData -> onDataLoaded(homeData), error -> error.printStackTrace());
        // Stamped when the request starts, not when data arrives, so the throttles in loadData and
        // onResume measure from the start of the request.
        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * 显示距离，里程计算
     *
     * @param distance
     * @param type
     */
    private void showDistance(float distance, int type, MyTextView txtSecondeValue, TextView txtSecondUnit, MyTextView txtOneValue, TextView txtOneUnit) {
        // Only walking, running, climbing, riding (0 to 3) and type 22 with a positive distance
        // change the views; other types keep what convert already set.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 22:
                if (distance > 0) {
                    // The second value and unit are hidden and the first pair shows distance,
                    // given in meters here: 2500 becomes 2.5 before formatting, in km or converted
                    // by km2yl to miles.
                    txtSecondeValue.setVisibility(View.GONE);
                    txtSecondUnit.setVisibility(View.GONE);
                    if (AppArgs.getInstance(getContext()).getIsInch()) {
                        txtOneUnit.setText("Mi");
                        txtOneValue.setText(Utils.formatDecimal(Utils.km2yl(distance / 1000)) + "");
                    } else {
                        txtOneValue.setText(Utils.formatDecimal(distance / 1000) + "");
                        txtOneUnit.setText("Km");
                    }
                }

                break;
        }
    }

    /**
     * Loads the avatar from one of three sources, and an empty path leaves the current image
     * unchanged.
     */
    private void loadAvatar() {
        String iconPath = AppArgs.getInstance(getContext()).getAvater();
        if (!TextUtils.isEmpty(iconPath)) {
            // A value starting with http is a remote image and loads with head_male as the
            // placeholder and error image.
            if (iconPath.startsWith("http")) {
                BitmapUtil.loadBitmap(getContext(), iconPath, R.mipmap.head_male, R.mipmap.head_male, head);
            } else {
                // Otherwise the value is a local path when isNewTakePhoto is set; if not, it is a
                // string that Conversion decodes into a bitmap, and a null result leaves the image
                // unchanged.
                if (appArgs.isNewTakePhoto()) {
                    BitmapUtil.loadBitmap(MyApplication.getAppContext(), iconPath, head);
                } else {
                    Bitmap bitmap = Conversion.convertStringToBitmap(iconPath);
                    if (bitmap != null) {
                        head.setImageBitmap(bitmap);
                    }
                }
            }
        }

    }

    /**
     * Time of the last live step update, in seconds; refreshHomeData compares it with the current
     * time.
     */
    long lastUpdateTime;

    /**
     * 实时更新步数
     *
     * @param step
     * @param distance
     * @param calcory
     */
    private void updateStepData(int step, float distance, int calcory) {
        // Live steps need an existing snapshot to write into, so updates before the first load are
        // dropped.
        if (homeData != null) {
            // Recorded in seconds so that refreshHomeData can keep these live values from being
            // overwritten for about two seconds.
            lastUpdateTime = System.currentTimeMillis() / 1000;
            homeData.stepData.step = step;
            homeData.stepData.caloreis = calcory;
            homeData.stepData.distace = distance;
            txtCalories.setText(homeData.stepData.caloreis + "");
            txtStep.setText(homeData.stepData.step + "");
            // The live distance is shown as it comes, as kilometers, or passed through km2yl and
            // labelled Mi when inch units are on.
            if (appArgs.getIsInch()) {
                txtUnit.setText("Mi");
                txtDistance.setText(Utils.formatDecimal(Utils.km2yl(homeData.stepData.distace)));
            } else {
                txtUnit.setText("Km");
                txtDistance.setText(Utils.formatDecimal(homeData.stepData.distace));
            }
        }
    }


    //切换模式
    private void onChangeModeClick(View view) {
        showWatchModeDialog(view);
    }

    private void updateRefreshEnabled() {
        // Pull-to-refresh is allowed only while the content is scrolled fully to the top.
        if (nested_scrollview.getScrollY() == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 切换简洁模式弹窗
     */
    public void showWatchModeDialog(View view) {
        // Confirming switches the host MainActivity to watch mode and saves that choice; cancel
        // does nothing, and the dialog cannot be dismissed any other way.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.isChangeToWatch)
                .setPositiveButton(getString(R.string.sure), (dialog1, which) -> {
                    ((MainActivity) requireActivity()).switchMode(Config.TYPE_WATCH);
                    appArgs.setScenesMode(Config.TYPE_WATCH);
                })
                .setNegativeButton(getString(R.string.cancel), (dialog1, which) -> {

                })
                .create();
        dialog.setCancelable(false);
        dialog.show();
        // The buttons only exist after show(), so their colors are set after it.
        int alertTextColor = getResources().getColor(R.color.text_color);
        int alertCancelTextColor = getResources().getColor(R.color.step_caloritem_color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(alertTextColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(alertCancelTextColor);
    }

    //刷新数据
    synchronized void refreshHomeData(HomeData homeData) {

        // The avatar is reloaded on every refresh, so a changed profile picture shows up on the
        // next load.
        loadAvatar();
        this.homeData = homeData;
        AppArgs args = AppArgs.getInstance(getContext());
        txtDate.setText(TimeUtil.getCurrentDate());
        // Step and calorie text is written only if no live update came in the last two seconds:
        // lastUpdateTime 100 and now 101 keeps the live text, while now 103 overwrites it.
        // Distance is always rewritten.
        if (System.currentTimeMillis() / 1000 - lastUpdateTime > 2) {//防止实时数据刷新带来的冲突
            txtCalories.setText(homeData.stepData.caloreis + "");
            txtStep.setText(homeData.stepData.step + "");
        }
        if (args.getIsInch()) {
            txtUnit.setText("Mi");
            txtDistance.setText(Utils.formatDecimal(Utils.km2yl(homeData.stepData.distace)));
        } else {
            txtUnit.setText("Km");
            txtDistance.setText(Utils.formatDecimal(homeData.stepData.distace));
        }


        // Cleared in place because the adapter holds this same list.
        dataList.clear();

        // The saved page string sets the card order: "2-3-7" gives sleep, heart rate, then oxygen.
        // Empty and non-numeric tokens are skipped, values with no case here (such as 5) add
        // nothing, and a repeated value adds its card twice.
        String[] pages = args.getRingSelectedPage().split("-");

        int value;
        for (String page : pages) {
            if (TextUtils.isEmpty(page)) continue;
            try {
                value = Integer.valueOf(page);
            } catch (NumberFormatException e) {
                continue;
            }

            switch (value) {
                case 2://睡眠
                    if (homeData.sleepData != null) {
                        // The sleep total is split into hours and minutes: 450 gives 7 and 30.
                        dataList.add(new HomeDataItem(2, homeData.sleepData.total / 60, homeData.sleepData.total % 60,
                                homeData.sleepData.date, homeData.sleepData.dataList));
                    } else {
                        // A module without data still gets a card, whose null values make convert
                        // draw the empty placeholder.
                        dataList.add(new HomeDataItem(2, null, null));
                    }
                    break;
                case 3://心率
                    if (homeData.heartData != null) {
                        dataList.add(new HomeDataItem(3, homeData.heartData.heart, null,
                                homeData.heartData.date, homeData.heartData.dataIndex, homeData.heartData.dataList));
                    } else {
                        dataList.add(new HomeDataItem(3, null, null));
                    }
                    break;
                case 7://血氧
                    if (homeData.oxygenData != null) {
                        dataList.add(new HomeDataItem(7, homeData.oxygenData.oxygen, null,
                                homeData.oxygenData.date, homeData.oxygenData.dataIndex, homeData.oxygenData.dataList));
                    } else {
                        dataList.add(new HomeDataItem(7, null, null));
                    }
                    break;
                case 6://血压
                    if (homeData.bpData != null) {
                        // Diastolic goes in as the first value and systolic as the second; convert
                        // prints them as second/first, so 80 and 120 show as 120/80.
                        dataList.add(new HomeDataItem(6, homeData.bpData.dbp, homeData.bpData.sbp, homeData.bpData.date));
                    } else {
                        dataList.add(new HomeDataItem(6, null, null));
                    }
                    break;
                case 8://体温
                    if (homeData.temperature != null) {
                        dataList.add(new HomeDataItem(8, homeData.temperature.tiwen, null, homeData.temperature.date));
                    } else {
                        dataList.add(new HomeDataItem(8, null, null));
                    }
                    break;
                case 10://生理周期
                    if (homeData.menstrualCycle != null) {
                        dataList.add(new HomeDataItem(10, homeData.menstrualCycle.todayState, null,
                                homeData.menstrualCycle.date, homeData.menstrualCycle.stateChartList));
                    } else {
                        dataList.add(new HomeDataItem(10, null, null));
                    }
                    break;
                case 11://体重
                    if (homeData.weight != null) {
                        dataList.add(new HomeDataItem(11, homeData.weight.weight, null,
                                homeData.weight.date, homeData.weight.weightChartList));
                    } else {
                        dataList.add(new HomeDataItem(11, null, null));
                    }
                    break;
            }
        }
        // The exercise summary card is always hidden on this page.
        rlExcise.setVisibility(View.GONE);
        cardViewExcise.setVisibility(View.GONE);

        //点击时可跳转模式更多模块
        dataList.add(new HomeDataItem(100));
        adapter.setNewData(dataList);

        // setNewData receives the same list instance, and the explicit notify then redraws every
        // card.
        adapter.notifyDataSetChanged();

        LogUtil.logDebugWithTag(TAG, " homeDataList 刷新 : ");
    }


    /**
     * Draws each HomeDataItem with item_homeselectnew2. Item views are recycled, so convert first
     * resets texts, visibility and backgrounds, then lets the type switch change only what that
     * card needs.
     */
    class FunctionAdatper extends BaseQuickAdapter<HomeDataItem, BaseViewHolder> {
        public FunctionAdatper(@Nullable List<HomeDataItem> data) {
            super(R.layout.item_homeselectnew2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeDataItem item) {
            // These defaults undo whatever an earlier card of another type left on this recycled
            // view.
            helper.getView(R.id.txtSecondeValue).setVisibility(View.VISIBLE);
            helper.getView(R.id.txtSecondUnit).setVisibility(View.VISIBLE);
            helper.getView(R.id.txtBianji).setVisibility(View.GONE);
            helper.getView(R.id.rlEdit).setVisibility(View.GONE);
            helper.getView(R.id.rlDataShow).setVisibility(View.VISIBLE);
            helper.setText(R.id.txtOneUnit, "");

            // With no first value the card shows no date; otherwise the item date must be
            // year-month-day text split on dashes, with at least three numeric parts.
            if (item.getOneValue() == null) {
                helper.setText(R.id.txtOneValue, "");
                helper.getView(R.id.txtDate).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.txtDate).setVisibility(View.VISIBLE);
                helper.setText(R.id.txtOneValue, "" + item.getOneValue());
                // Only the year, month and day are set; the month is shifted from 1-based text to
                // Calendar's 0-based field, and the time of day stays as it was.
                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                String[] dateParts = item.getDate().split("-");
                calendar.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));
                helper.setText(R.id.txtDate, "" + dateFormat.format(calendar.getTime()));
            }
            if (item.getTwoValue() == null) {
                helper.setText(R.id.txtSecondeValue, "");
                helper.setText(R.id.txtSecondUnit, "");
            } else {
                helper.setText(R.id.txtSecondeValue, "" + TimeUtil.formatData(item.getTwoValue() + ""));
            }
            helper.setText(R.id.txtChildTitle, "");
            // setGone with false hides the view completely, so every preview chart starts hidden
            // and each case shows only its own.
            helper.setGone(R.id.heartPreviewChart, false);
            helper.setGone(R.id.sleepPreviewChart, false);
            helper.setGone(R.id.oxygenPreviewChart, false);
            helper.setGone(R.id.ivContengBg, false);
            helper.setGone(R.id.horBarPrivewChart, false);
            helper.setGone(R.id.menstrualCycleChart, false);
            helper.setGone(R.id.trackChart, false);
            helper.setGone(R.id.weightChart, false);
            helper.setBackgroundRes(R.id.ivBg, R.drawable.first_home_bg);
            switch (item.getType()) {
                case 2://睡眠
                    // A sleep card with data shows the sleep chart with H and Min units; without
                    // data it shows the sleep placeholder background and center image.
                    if (item.getOneValue() != null) {
                        helper.getView(R.id.sleepPreviewChart).setVisibility(View.VISIBLE);
                        ((SleepPreviewChart) helper.getView(R.id.sleepPreviewChart)).setDataList(item.getValueList());
                        helper.setText(R.id.txtSecondUnit, "Min");
                        helper.setText(R.id.txtOneUnit, "H");
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_sleep_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_sleep_center);
                        helper.setGone(R.id.ivContengBg, true);
                    }
                    helper.setText(R.id.txtTitle, getString(R.string.sleep));

                    break;
                case 3://心率
                    // Heart-rate and oxygen cards decide on the value list rather than the first
                    // value, and hide the second value and unit either way.
                    if (item.getValueList() != null) {
                        helper.getView(R.id.heartPreviewChart).setVisibility(View.VISIBLE);
                        ((HeartRatePreviewChart) helper.getView(R.id.heartPreviewChart)).setDailyList(item.getValueList(), item.getPosIndexList());
                        helper.setText(R.id.txtOneUnit, "bpm");
                    } else {
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_heart_center);
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_hr_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_heart_center);
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setGone(R.id.ivContengBg, true);
                    }
                    helper.setText(R.id.txtTitle, getString(R.string.heart));

                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);

                    break;
                case 7://血氧
                    if (item.getValueList() != null) {
                        helper.setVisible(R.id.oxygenPreviewChart, true);
                        ((OxygenPreviewChart) helper.getView(R.id.oxygenPreviewChart)).setDailyList(item.getValueList(), item.getPosIndexList());
                        helper.setText(R.id.txtOneUnit, "%");
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_oxygen_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_oxygen_center);
                        helper.setGone(R.id.ivContengBg, true);
                    }

                    helper.setText(R.id.txtTitle, getString(R.string.oxygen));
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    break;
                case 6://血压
                    helper.setText(R.id.txtTitle, getString(R.string.bloodPressure));
                    if (item.getOneValue() != null) {
                        // The horizontal bar is placed by the systolic value (the second value);
                        // the text shows systolic/diastolic.
                        helper.getView(R.id.horBarPrivewChart).setVisibility(View.VISIBLE);
                        ((HorBarViewPreviewChart) helper.getView(R.id.horBarPrivewChart)).setValue(item.getTwoValue().intValue(), HorBarViewPreviewChart.ChartType.BLOODPRESSURE);
                        helper.setText(R.id.txtOneValue, "" + item.getTwoValue() + "/" + item.getOneValue());
                        helper.setText(R.id.txtOneUnit, "mmHg");
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_blood_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_blood_center);
                        helper.setGone(R.id.ivContengBg, true);
                    }
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    break;
                case 5://运动
                    helper.setText(R.id.txtTitle, getString(R.string.excise));
                    // A sport card counts as filled only when it has a date; with a track point
                    // list, the track chart replaces the sport icon.
                    if (!TextUtils.isEmpty(item.getDate())) {
                        helper.setText(R.id.txtSecondUnit, "Min");
                        helper.setText(R.id.txtOneUnit, "H");
                        helper.getView(R.id.ivContengBg).setVisibility(View.VISIBLE);
                        helper.setText(R.id.txtChildTitle, getSportLabelFor((ImageView) helper.getView(R.id.ivContengBg), item.getExciseType()));
                        showDistance(item.getDistance(), item.getExciseType(), (MyTextView) helper.getView(R.id.txtSecondeValue), (TextView) helper.getView(R.id.txtSecondUnit),
                                (MyTextView) helper.getView(R.id.txtOneValue), (TextView) helper.getView(R.id.txtOneUnit));
                        if (item.getValueList() != null) {
                            helper.getView(R.id.ivContengBg).setVisibility(View.GONE);
                            helper.setVisible(R.id.trackChart, true);
                            ((TrackChart) helper.getView(R.id.trackChart)).setLatLngs(item.getValueList());
                        }
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_excise);
                    }
                    break;
                case 8://体温
                    helper.setText(R.id.txtTitle, getString(R.string.tiwen));
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    // The bar always gets the raw Celsius value; only the text is converted to
                    // Fahrenheit when the Celsius setting is off.
                    boolean status = AppArgs.getInstance(getContext()).getWeatherCUnit();
                    if (status) {//摄氏度 c
                        if (item.getOneValue() != null) {
                            helper.setText(R.id.txtOneValue, MCommonUtil.keepTwoDecimalNoRound(item.getOneValue().floatValue()) + "");
                            helper.getView(R.id.horBarPrivewChart).setVisibility(View.VISIBLE);
                            ((HorBarViewPreviewChart) helper.getView(R.id.horBarPrivewChart)).setValue(item.getOneValue().floatValue(), HorBarViewPreviewChart.ChartType.TEMPERATURE);
                            helper.setText(R.id.txtOneUnit, "℃");
                        } else {
                            helper.setText(R.id.txtSecondeValue, "");
                            helper.setText(R.id.txtOneValue, "");
                            helper.setBackgroundRes(R.id.ivBg, R.drawable.home_tiwen_bg);
                            helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_tiwen_center);
                            helper.setGone(R.id.ivContengBg, true);
                        }
                    } else {
                        if (item.getOneValue() != null) {
                            helper.setText(R.id.txtOneValue, MCommonUtil.keepTwoDecimalNoRound(Utils.getFWeatherByCUnit(item.getOneValue().floatValue())) + "");
                            helper.getView(R.id.horBarPrivewChart).setVisibility(View.VISIBLE);
                            ((HorBarViewPreviewChart) helper.getView(R.id.horBarPrivewChart)).setValue(item.getOneValue().floatValue(), HorBarViewPreviewChart.ChartType.TEMPERATURE);
                            helper.setText(R.id.txtOneUnit, "℉");
                        } else {
                            helper.setText(R.id.txtSecondeValue, "");
                            helper.setText(R.id.txtOneValue, "");
                            helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_tiwen);
                            helper.setGone(R.id.ivContengBg, true);
                        }

                    }
                    break;
                case 10://生理周期
                    helper.setText(R.id.txtTitle, getString(R.string.shengliZhouqi));
                    helper.setText(R.id.txtOneValue, "");
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    // The first value holds today's cycle state code, which setPeriodText turns
                    // into a label next to the cycle chart.
                    if (item.getValueList() != null) {
                        helper.setText(R.id.txtOneUnit, "");
                        helper.getView(R.id.txtDate).setVisibility(View.VISIBLE);
                        helper.getView(R.id.menstrualCycleChart).setVisibility(View.VISIBLE);
                        ((MenstrualCycleChart) helper.getView(R.id.menstrualCycleChart)).setStateChartList(item.getValueList());
                        setPeriodText((TextView) helper.getView(R.id.txtOneUnit), item.getOneValue());
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_phys_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_phy_center);
                        helper.setGone(R.id.ivContengBg, true);
                    }

                    break;
                case 11://体重
                    helper.setText(R.id.txtOneValue, "");
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    helper.setText(R.id.txtTitle, getString(R.string.weight));
                    if (item.getValueList() != null) {
                        // Whenever the list is present, the first value must be too; it is
                        // converted to the user's scale unit and shown with one decimal.
                        helper.setText(R.id.txtOneUnit, HealthUtil.getUnitState(appArgs.getChengUnitType()));
                        helper.getView(R.id.txtDate).setVisibility(View.VISIBLE);
                        helper.setText(R.id.txtOneValue, MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), item.getOneValue().floatValue())));
                        helper.getView(R.id.weightChart).setVisibility(View.VISIBLE);
                        ((WeightPreviewChart) helper.getView(R.id.weightChart)).setData(item.getValueList());
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_weight_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_weight_center);
                        helper.setGone(R.id.ivContengBg, true);
                    }
                    break;
                case 100://添加更多
                    // The edit card shows only its edit layout and hides the data area.
                    helper.getView(R.id.rlEdit).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rlDataShow).setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Maps state codes 0 to 4 to their labels; any other code leaves the text empty as set
         * before the call. The number must not be null.
         */
        private void setPeriodText(TextView txt_main, Number number) {
            switch (number.intValue()) {
                case 0:
                    txt_main.setText(R.string.yuejingqi);
                    break;
                case 1:
                    txt_main.setText(R.string.yuceqi);
                    break;
                case 2:
                    txt_main.setText(R.string.anquanqi);
                    break;
                case 3:
                    txt_main.setText(R.string.yiyunqi);
                    break;
                case 4:
                    txt_main.setText(R.string.pailuanri);
                    break;
            }
        }
    }

    /**
     * Handles SyncStatus events at priority 1 and does nothing with them.
     */
    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus syncStatus) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_firstpage2, null);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so each view creation registers
        // exactly once.
        EventBus.getDefault().register(this);
        viewReady = true;
        // Live steps and sync results start flowing once the callback is added; it is removed
        // again in onDestroyView.
        RingSdk.getInstance().addSdkCallback(sdkCallback);
        // Uses the application context so the settings object does not hold on to the activity.
        appArgs = AppArgs.getInstance(getContext().getApplicationContext());
        // initViews must come before loadData, because the loaded data is written into the adapter
        // it creates.
        initViews(rootView);
        loadData();
        bindEvents();
        // Builds without watch mode hide the mode switch, so the watch-mode dialog cannot be
        // reached.
        if (!FlavorUtils.isContainWatchMode) {
            ivChangeMode.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void bindEvents() {
        // Connects pull-to-refresh and the header taps to their handlers; it runs after initViews
        // so the views are already bound.
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));//设置 Header
        swipeRefreshLayout.setOnRefreshListener(refreshLayout ->
        {
            onPullRefresh(refreshLayout);
        });
        llStep.setOnClickListener(v ->
        {
            onStepClick(v);
        });

        llCaloModule.setOnClickListener(v ->
        {
            onCaloriesClick(v);
        });


        txtMore.setOnClickListener(v ->
        {
            onMoreClick(v);
        });//首页正在跑的数据更多

        ivChangeMode.setOnClickListener(v ->
        {
            onChangeModeClick(v);
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        RingSdk.getInstance().removeSdkCallback(sdkCallback);
        // When a load is still in flight it is cancelled and lastLoadTime is reset to 0, so the
        // next view creation loads without waiting out the throttle.
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
            lastLoadTime = 0;
        }
        viewReady = false;
    }

    /**
     * 运动类型图标和名称
     *
     * @param exciseType
     */
    private String getSportLabelFor(ImageView iv_sport_type, int exciseType) {
        switch (exciseType) {
            case 0:
                iv_sport_type.setImageResource(R.mipmap.buxing);
                return getString(R.string.ExerciseTable_walk);
            case 1:
                iv_sport_type.setImageResource(R.mipmap.paobu2);
                return getString(R.string.running);
            case 2:
                iv_sport_type.setImageResource(R.mipmap.dengshan2);
                return getString(R.string.Climbing);
            case 3:
                iv_sport_type.setImageResource(R.mipmap.qixing2);
                return getString(R.string.riding);
            case 6:
                iv_sport_type.setImageResource(R.mipmap.paobuji);
                return getString(R.string.indoorRun);
            case 4:
                iv_sport_type.setImageResource(R.mipmap.duanlian_diving);
                return getString(R.string.swiming);
            case 7:
                iv_sport_type.setImageResource(R.mipmap.duanlian_diving);
                return getString(R.string.diving);
            case 12:

                iv_sport_type.setImageResource(R.mipmap.zuqiu);
                return getString(R.string.football);
            case 11:
                iv_sport_type.setImageResource(R.mipmap.yumaoqiu);
                return getString(R.string.badminton);
            case 10:

                iv_sport_type.setImageResource(R.mipmap.lanqiu);
                return getString(R.string.basketball);
            case 18:
                iv_sport_type.setImageResource(R.mipmap.tj_tiaosheng);
                return getString(R.string.rope);
            case 23:
                iv_sport_type.setImageResource(R.mipmap.duanlian_bike);
                return getString(R.string.indoorBike);
            case 20:
                iv_sport_type.setImageResource(R.mipmap.duanlian_pingpang);
                return getString(R.string.pingpang);
            case 21:
                iv_sport_type.setImageResource(R.mipmap.duanlian_vollyball);
                return getString(R.string.volleyball);
            case 15:
                iv_sport_type.setImageResource(R.mipmap.tianhuipai_30icon);
                return getString(R.string.tennis);
            case 16:
                iv_sport_type.setImageResource(R.mipmap.tianhuipai_30icon);
                return getString(R.string.huipai);
            case 17:
                iv_sport_type.setImageResource(R.mipmap.tianjianshen_30icon);
                return getString(R.string.jianshen);
            case 19:
                iv_sport_type.setImageResource(R.mipmap.duanlian_yuga);
                return getString(R.string.yuga);
            case 22:
                iv_sport_type.setImageResource(R.mipmap.duanlian_trail_running);
                return getString(R.string.trailRunning);
            case 50:
                iv_sport_type.setImageResource(R.mipmap.sportguide_icon);
                return getString(R.string.hiitTrain);
            case 51:
                iv_sport_type.setImageResource(R.mipmap.sportguide_icon);
                return getString(R.string.complexTrain);
            case 52:
                iv_sport_type.setImageResource(R.mipmap.sportguide_icon);
                return getString(R.string.sedentaryTrain);
            case 53:
                iv_sport_type.setImageResource(R.mipmap.sportguide_icon);
                return getString(R.string.Upper_extremityTrain);
            case 54:
                iv_sport_type.setImageResource(R.mipmap.sportguide_icon);
                return getString(R.string.Lower_limbsTrain);
            case 55:
                iv_sport_type.setImageResource(R.mipmap.sportguide_icon);
                return getString(R.string.coreTrain);
        }
        return "";
    }

    @Subscribe
    public void onInchange(InchChange change) {
        // A change of distance unit reloads the page so every card is redrawn in the new unit; the
        // one-second guard in loadData still applies.
        LogUtil.logDebugWithTag(TAG, " onInchange...");
        loadData();
    }

    /**
     * Time of the last load start in milliseconds; 0 means no load yet, or that a reset should let
     * the next load run at once.
     */
    long lastLoadTime = 0;

    @Override
    public void onResume() {
        super.onResume();

        // When the ring is connected and idle and more than 2000 ms have passed since the last
        // load, a fixed command built by DigitalTrans.getODMCommand is sent to start a data sync.
        if (RingSdk.getInstance().isConnected() && !RingSdk.getInstance().isSyncing()) {
            if (System.currentTimeMillis() - lastLoadTime > 2000) {
                //发送数据同步指令
                RingSdk.getInstance().sendOdmCommand(DigitalTrans.getODMCommand("48", "0000000000000000000000000000"));
            }
        }

        // Reloads when more than 1500 ms have passed and no detail screen asked to skip: back from
        // sleep skips the reload, back from temperature reloads.
        if ((System.currentTimeMillis() - lastLoadTime) > 1500) {
            if (!suppressRefresh) {
                loadData();
            }
        }
        // Cleared after every resume, so the skip applies to one return only.
        suppressRefresh = false;
    }

    @Subscribe
    public void syncData(SyncServerData event) {
        // Saves whether the server sync succeeded, then resets lastLoadTime to 0 so that the
        // reload below passes the one-second guard.
        if (event.isSuccess) {
            AppArgs.getInstance(getContext()).setSyncServerExerciseFinished(true);
        } else {
            AppArgs.getInstance(getContext()).setSyncServerExerciseFinished(false);
        }
        lastLoadTime = 0;
        loadData();
    }
}
