/*
 * Drives the home dashboard: a header with today's steps, calories, distance, sign-in icon and
 * weather, above a two-column grid of health cards the user has chosen. Data flows from
 * FitnessDataRepo through loadData into showHomeData. showHomeData rebuilds homeDataList from the
 * stored selected-page string and hands it to FunctionAdatper, which draws each card by its type
 * and ends with a type-100 edit tile. Live step counts and sync progress arrive through the
 * HardSdk callback, and EventBus events trigger reloads; when a sync ends, the stored page lists
 * are first reconciled with what the device supports. Views, the EventBus subscription and the SDK
 * callback are bound in onCreateView and released in onDestroyView, and lastLoadTime throttles
 * loadData.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.data.FitnessDataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.HomeData;
import com.brilaro.fit.entity.HomeDataItem;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.entity.Weather;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.bloodoxyen.BloodOxygenHistoryActivity;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureHistoryActivity;
import com.brilaro.fit.ui.homepage.eletric.BodyFatHistoryActivity;
import com.brilaro.fit.ui.homepage.sleep.SleepStaticActivity;
import com.brilaro.fit.ui.homepage.sport.TopSportActivity;
import com.brilaro.fit.ui.homepage.step.CaloriesAnalyseActivity;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.ui.homepage.step.view.FirstpageProgressBar;
import com.brilaro.fit.ui.homepage.tiwen.TiWenHistoryActivity;
import com.brilaro.fit.ui.mypage.jingQiActivity;
import com.brilaro.fit.ui.mypage.test.JingqiCalViewActivity;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.QiandaoDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * State is shared between lifecycle callbacks, SDK callbacks and EventBus handlers through plain
 * fields such as viewReady, lastLoadTime, skipNextRefresh and homeData, so the order in which
 * those entry points run matters more than any single method.
 */
public class FirstpageFragment extends BaseFragment {

    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.txtDistance)
    MyTextView txtDistance;
    @BindView(R.id.caloBar)
    FirstpageProgressBar caloBar;
    @BindView(R.id.distanceBar)
    FirstpageProgressBar distanceBar;
    @BindView(R.id.txtCalories)
    MyTextView txtCalories;
    @BindView(R.id.txtStep)
    MyTextView txtStep;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.gridView)
    RecyclerView gridView;
    @BindView(R.id.ivQiandao)
    ImageView ivQiandao;
    @BindView(R.id.ivWeather)
    ImageView ivWeather;
    @BindView(R.id.txtWeatherState)
    TextView txtWeatherState;
    @BindView(R.id.txtWeatherUnit)
    TextView txtWeatherUnit;
    @BindView(R.id.llCaloModule)
    LinearLayout llCaloModule;
    @BindView(R.id.rlStepData)
    RelativeLayout rlStepData;
    @BindView(R.id.stepBar)
    FirstpageProgressBar stepBar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.nested_scrollview)
    NestedScrollView nested_scrollview;
    View rootView;
    AppArgs appArgs;
    FunctionAdatper adapter;
    /**
     * The adapter is built on this exact list instance in initView, so later code must clear and
     * refill it rather than assign a new list, or the grid would keep rendering the old one.
     */
    List<HomeDataItem> homeDataList = new ArrayList<>();
    /**
     * Holds the subscription of the most recent home-data load, so a newer load or onDestroyView
     * can cancel it before its result reaches views.
     */
    Disposable dataDisposable;
    String tag = FirstpageFragment.class.getSimpleName();
    int pageLimit = 5;

    /**
     * Appends "-" after every item, so ["2","3"] becomes "2-3-"; the trailing separator is
     * harmless because String.split drops trailing empty strings when the list is read back, and
     * showHomeData also skips empty parts.
     */
    private String listToString(List<String> list) {
        String result = "";
        for (String item : list) {
            result += item + "-";
        }
        LogUtil.logDebugWithTag(tag, "ListStringToString: " + result);
        return result;
    }

    /**
     * Brings the stored all, selected and unselected page lists in line with the connected device.
     * The card ids 6, 7 and 8 are the blood pressure, blood oxygen and temperature cards built in
     * showHomeData, and each is kept only when FunctionUiUtils reports support. Ids 10 and 11 are
     * always added if missing. For example, with selected "2-3-6-" and no blood pressure support,
     * "6" is removed from the all and selected lists, and "2-3-" is saved. Nothing happens when no
     * real device type is stored.
     */
    private void refreshPageSelection() {
        String deviceName = AppArgs.getInstance(getContext()).getRealDeviceType();
        AppArgs appArgs = AppArgs.getInstance(getContext());
        if (!TextUtils.isEmpty(deviceName)) {

            String selected = AppArgs.getInstance(getContext()).getSelectedPage();
            String all = AppArgs.getInstance(getContext()).getAllPage();
            String unselected = AppArgs.getInstance(getContext()).getUnSelectedPage();

            // Splitting an empty stored string gives a one-element list holding "", so these lists
            // are never empty even before anything is saved.
            List<String> selectedPageList = new ArrayList<>(Arrays.asList(selected.split("-")));
            List<String> allPageList = new ArrayList<>(Arrays.asList(all.split("-")));
            List<String> unSelectedPageList = new ArrayList<>(Arrays.asList(unselected.split("-")));

            String log = "selectedPageList " + new Gson().toJson(selectedPageList)
                    + " \n 全部allPageList：" + new Gson().toJson(allPageList);
            LogUtil.logDebugWithTag(tag, log);

            // For an unsupported feature, its id leaves the all list, and also the unselected
            // list, which marks that list for saving. It leaves the selected list only when the
            // stored selected string contains it. For a supported feature that the stored all
            // string lacks, the id is appended to the all list and, unless already stored, to the
            // selected list.
            boolean isExistBloodP = FunctionUiUtils.isBloodPressureSupported(getContext(), deviceName);
            boolean needSave = false;
            boolean saveUnselect = false;
            if (!isExistBloodP) {
                int selectIndex = allPageList.indexOf("6");
                if (selectIndex >= 0) {
                    allPageList.remove(selectIndex);
                    int index2 = unSelectedPageList.indexOf("6");
                    if (index2 >= 0) {
                        unSelectedPageList.remove(index2);
                        saveUnselect = true;
                    }
                }
                // Tests the stored string instead of the list edited above, so the removal below
                // depends on what was saved rather than on this call's earlier steps.
                if (appArgs.getSelectedPage().contains("6")) {
                    needSave = true;
                    LogUtil.logDebugWithTag(tag, "不支持血压 selectIndex2: " + selectIndex);
                    WriteStreamAppend.writeLog(tag + "不支持血压 selectIndex2: " + selectIndex);
                    selectIndex = selectedPageList.indexOf("6");
                    if (selectIndex >= 0) {
                        selectedPageList.remove(selectIndex);
                    }
                }

            } else {
                if (!appArgs.getAllPage().contains("6")) {
                    needSave = true;
                    allPageList.add("6");
                    if (!appArgs.getSelectedPage().contains("6")) {
                        selectedPageList.add("6");
                    }
                }
            }

            // Same reconciliation as for id 6, applied to the blood oxygen card id 7.
            boolean isExiteryXy = FunctionUiUtils.isBloodOxygenSupported(getContext(), deviceName);

            if (!isExiteryXy) {
                int selectIndex = allPageList.indexOf("7");
                if (selectIndex >= 0) {
                    allPageList.remove(selectIndex);
                    int index2 = unSelectedPageList.indexOf("7");
                    if (index2 >= 0) {
                        unSelectedPageList.remove(index2);
                        saveUnselect = true;
                    }
                }
                if (appArgs.getSelectedPage().contains("7")) {
                    needSave = true;
                    LogUtil.logDebugWithTag(tag, "不支持血氧");
                    selectIndex = selectedPageList.indexOf("7");
                    if (selectIndex >= 0) {
                        selectedPageList.remove(selectIndex);
                    }
                }
            } else {
                if (!appArgs.getAllPage().contains("7")) {
                    needSave = true;
                    allPageList.add("7");
                    if (!appArgs.getSelectedPage().contains("7")) {
                        selectedPageList.add("7");
                    }
                }
            }

            // Same reconciliation again for the temperature card id 8.
            boolean isExistTiwen = FunctionUiUtils.isTempSupported(getContext(), deviceName);
            if (!isExistTiwen) {
                int selectIndex = allPageList.indexOf("8");
                if (selectIndex >= 0) {
                    allPageList.remove(selectIndex);
                    int index2 = unSelectedPageList.indexOf("8");
                    if (index2 >= 0) {
                        unSelectedPageList.remove(index2);
                        saveUnselect = true;
                    }
                }
                if (appArgs.getSelectedPage().contains("8")) {
                    needSave = true;
                    LogUtil.logDebugWithTag(tag, "不支持体温");
                    selectIndex = selectedPageList.indexOf("8");
                    if (selectIndex >= 0) {
                        selectedPageList.remove(selectIndex);
                    }
                }

            } else {
                if (!appArgs.getAllPage().contains("8")) {
                    needSave = true;
                    allPageList.add("8");
                    if (!appArgs.getSelectedPage().contains("8")) {
                        selectedPageList.add("8");
                    }
                }
            }

            // Ids 10 and 11 get no device check: they are appended to the all and selected lists
            // whenever the stored all string lacks them.
            if (!appArgs.getAllPage().contains("10")) {
                needSave = true;
                allPageList.add("10");
                if (!appArgs.getSelectedPage().contains("10")) {
                    selectedPageList.add("10");
                }
            }

            if (!appArgs.getAllPage().contains("11")) {
                needSave = true;
                allPageList.add("11");
                if (!appArgs.getSelectedPage().contains("11")) {
                    selectedPageList.add("11");
                }
            }

            // Selected and full lists are saved together when either changed; an empty selection
            // gets "0" so the stored string is never empty. The unselected list is saved too
            // whenever it changed.
            if (needSave) {
                if (selectedPageList.size() == 0) {
                    selectedPageList.add("0");
                }
                appArgs.setAllPage(listToString(allPageList));
                appArgs.setSelectedPage(listToString(selectedPageList));
                if (saveUnselect) {
                    appArgs.setUnSelectedPage(listToString(unSelectedPageList));
                }

            } else if (saveUnselect == true) {
                appArgs.setAllPage(listToString(allPageList));
                appArgs.setUnSelectedPage(listToString(unSelectedPageList));
            }

        }


    }

    /**
     * Sets the exercise icon on the given view and returns the matching localized name. Several
     * fitness types (50 to 55) share one icon, and 15 and 16 share another. An unlisted type
     * leaves the image as it was and returns an empty string, so the card's subtitle is blank.
     */
    private String applyExciseIcon(ImageView imageView, int type) {
        String name = "";
        switch (type) {
            case 0:
                imageView.setImageResource(R.mipmap.walk);
                name = getString(R.string.ExerciseTable_walk);
                break;
            case 1:
                name = getString(R.string.running);
                imageView.setImageResource(R.mipmap.paobu_);
                break;
            case 3:
                name = getString(R.string.riding);
                imageView.setImageResource(R.mipmap.qixing);
                break;
            case 2:
                name = getString(R.string.Climbing);
                imageView.setImageResource(R.mipmap.dengshan);
                break;
            case 4:
                name = getString(R.string.swiming);
                imageView.setImageResource(R.mipmap.youyong);
                break;
            case 6:
                name = getString(R.string.indoorRun);
                imageView.setImageResource(R.mipmap.duanlianshineiyundong);
                break;
            case 7:
                name = getString(R.string.diving);
                imageView.setImageResource(R.mipmap.qianshui);
                break;
            case 10:
                name = getString(R.string.basketball);
                imageView.setImageResource(R.mipmap.duanlianlanqiu);
                break;
            case 11:
                name = getString(R.string.badminton);
                imageView.setImageResource(R.mipmap.duablianyumaoqiu);
                break;
            case 12:
                name = getString(R.string.football);
                imageView.setImageResource(R.mipmap.duanlianzuqiu);
                break;

            case 17:
                name = getString(R.string.jianshen);
                imageView.setImageResource(R.mipmap.jianshen_icon);
                break;
            case 19:
                name = getString(R.string.yuga);
                imageView.setImageResource(R.mipmap.yuga);
                break;
            case 21:
                name = getString(R.string.volleyball);
                imageView.setImageResource(R.mipmap.vollyball);
                break;
            case 20:
                name = getString(R.string.pingpang);
                imageView.setImageResource(R.mipmap.pingpang);
                break;
            case 18:
                name = getString(R.string.rope);
                imageView.setImageResource(R.mipmap.tiaosheng);
                break;
            case 16:
                name = getString(R.string.huipai);
                imageView.setImageResource(R.mipmap.huipai_icon);
                break;
            case 15:
                name = getString(R.string.tennis);
                imageView.setImageResource(R.mipmap.huipai_icon);
                break;
            case 50:
                name = getString(R.string.hiitTrain);
                imageView.setImageResource(R.mipmap.fitness_icon);
                break;
            case 51:
                name = getString(R.string.complexTrain);
                imageView.setImageResource(R.mipmap.fitness_icon);
                break;

            case 52:
                name = getString(R.string.sedentaryTrain);
                imageView.setImageResource(R.mipmap.fitness_icon);
                break;
            case 53:
                name = getString(R.string.Upper_extremityTrain);
                imageView.setImageResource(R.mipmap.fitness_icon);
                break;
            case 54:
                name = getString(R.string.Lower_limbsTrain);
                imageView.setImageResource(R.mipmap.fitness_icon);
                break;
            case 55:
                name = getString(R.string.coreTrain);
                imageView.setImageResource(R.mipmap.fitness_icon);
                break;
            case 22:
                name = getString(R.string.trailRunning);
                imageView.setImageResource(R.mipmap.trail_running);
                break;
            case 23:
                name = getString(R.string.indoorBike);
                imageView.setImageResource(R.mipmap.indoorbike);
                break;
        }
        return name;
    }

    /**
     * Chosen in initView by app language and used by the adapter to print each card's date.
     */
    DateFormat dateFormat;

    /**
     * Wires pull-to-refresh and the two header cards. This runs after initView and loadData in
     * onCreateView, so the listeners are attached only once the views are bound.
     */
    private void setupListeners() {
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        swipeRefreshLayout.setOnRefreshListener(layout -> onPullRefresh(layout));
        rlStepData.setOnClickListener(view -> onStepCardClick(view));
        llCaloModule.setOnClickListener(view -> onCaloriesCardClick(view));
    }


    /**
     * Hides the sign-in icon for the global flavor, picks the date format, and builds the
     * two-column card grid.
     */
    private void initView(View view) {
        if (FlavorUtils.isGloabal()) {
            ivQiandao.setVisibility(View.GONE);
        }
        // Chinese locale uses the SHORT date style; every other language uses MEDIUM.
        if ("zh".equals(Utils.getCurrentLanguage(getContext()))) {
            dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        } else {
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        }

        // A fresh list is created and passed straight to the adapter; from here on this instance
        // is the adapter's data source.
        homeDataList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        adapter = new FunctionAdatper(homeDataList);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view2, position) -> onItemClick(adapter, view2, position));
        // Re-evaluates on every scroll change whether pull-to-refresh may start; see
        // updateRefreshEnabled.
        nested_scrollview.getViewTreeObserver().addOnScrollChangedListener(() -> updateRefreshEnabled());
    }

    /**
     * Refuses a manual sync when no device is linked or the first sync is still running, and ends
     * the refresh at once with a failure. Otherwise it posts a SyncData event and leaves the
     * header spinning; backgroundSyncStatus finishes it when a SyncStatus with isSync false
     * arrives.
     */
    private void onPullRefresh(RefreshLayout layout) {
        if (MyApplication.firstRunFlag || !MyApplication.hasHardSdkDevice) {
            // When both conditions hold, the not-linked toast wins, because its branch returns
            // first.
            swipeRefreshLayout.finishRefresh(false);
            if (!MyApplication.hasHardSdkDevice) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            }
            if (MyApplication.firstRunFlag) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
        } else {
            Utils.showToast(getContext(), getString(R.string.startSync));
            EventBus.getDefault().post(new StepChangeNotify.SyncData());
            // Resets the progress bar so the sdkCallback progress updates start from zero.
            progressBar.setProgress(0);
        }
    }

    /**
     * Sets skipNextRefresh so that returning from the step screen does not trigger a reload in
     * onResume.
     */
    private void onStepCardClick(View v) {
        skipNextRefresh = true;
        Intent intent = new Intent(getActivity(), StepStaticActivity.class);
        intent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(intent);
    }

    private void onCaloriesCardClick(View v) {
        Intent intent1 = new Intent(getContext(), CaloriesAnalyseActivity.class);
        startActivity(intent1);
    }

    /**
     * Opens the screen matching the tapped card's type. The last position is always the edit tile
     * that showHomeData appends, so it opens FunctionModifyActivity instead.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (position == homeDataList.size() - 1) { //编辑功能页面
            Intent intent1 = new Intent(getContext(), FunctionModifyActivity.class);
            startActivity(intent1);
        } else { //首页功能块击
            // Most detail screens suppress the reload on return; the sport, temperature, cycle and
            // body-fat branches clear the flag again, so those screens do reload the dashboard
            // when the user comes back.
            skipNextRefresh = true;
            Intent intent;
            // Guards against a position beyond the list, which can happen if the list was rebuilt
            // between layout and click.
            if (position >= homeDataList.size()) {
                return;
            }
            switch (homeDataList.get(position).getType()) {
                case 2:
                    intent = new Intent(getActivity(), SleepStaticActivity.class);
                    // A card without data has no date, so the detail screen opens on today
                    // instead.
                    if (TextUtils.isEmpty(homeDataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", homeDataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(getActivity(), HeartRateStatisticsActivity.class);
                    if (TextUtils.isEmpty(homeDataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", homeDataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 5:
                    skipNextRefresh = false;
                    intent = new Intent(getActivity(), TopSportActivity.class);
                    startActivity(intent);

                    break;
                case 6:
                    LogUtil.logDebugWithTag(tag, " 跳转血压。。。");
                    intent = new Intent(getActivity(), BloodPressureHistoryActivity.class);
                    if (TextUtils.isEmpty(homeDataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", homeDataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 7:
                    intent = new Intent(getActivity(), BloodOxygenHistoryActivity.class);
                    if (TextUtils.isEmpty(homeDataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", homeDataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 8:
                    skipNextRefresh = false;
                    intent = new Intent(getActivity(), TiWenHistoryActivity.class);
                    if (TextUtils.isEmpty(homeDataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", homeDataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 10:
                    skipNextRefresh = false;
                    // Opens the calendar view only when a start day, a duration and a gap have all
                    // been stored; -1 in either number means unset, and then the setup screen
                    // opens instead.
                    if (!TextUtils.isEmpty(appArgs.getJingqiStartDay()) && appArgs.getJingqiDuration() != -1 && appArgs.getJingqiGap() != -1) {
                        startActivity(new Intent(getActivity(), JingqiCalViewActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), jingQiActivity.class));
                    }
                    break;
                case 11:
                    skipNextRefresh = false;
                    intent = new Intent(getActivity(), BodyFatHistoryActivity.class);
                    if (TextUtils.isEmpty(homeDataList.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", homeDataList.get(position).getDate());
                    }
                    startActivity(intent);
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Success handler of loadData; all rendering happens in showHomeData.
     */
    private void onDataLoaded(HomeData data) throws Exception {
        showHomeData(data);
        LogUtil.logDebugWithTag(tag, " 结束加载数据。。。");
    }

    /**
     * Dismisses the progress dialog, then on success marks the day as signed in by storing the
     * current date followed by "_1". That is the format qianDao and updateSignAndWeather split on
     * "_".
     */
    private void onSignResult(Boolean success) throws Exception {
        CustomProgressDialog.dissmiss();
        if (success) {
            Dialog dialog = new QiandaoDialog(getActivity(), QiandaoDialog.QianDaoType.STEP);
            MyApplication.signedIn = true;
            appArgs.setSignState(TimeUtil.getCurrentDate() + "_1");
            ivQiandao.setBackgroundResource(R.mipmap.home_qiandao_selected);
            dialog.show();
        } else {
            Utils.showToast(getContext(), getString(R.string.qiandaoFailed));
        }


    }

    /**
     * Network or server failure during sign-in: the dialog is closed and a no-network toast is
     * shown.
     */
    private void onSignError(Throwable error) throws Exception {
        error.printStackTrace();
        CustomProgressDialog.dissmiss();
        Utils.showToast(getContext(), getString(R.string.no_net));
    }


    /**
     * Starts an asynchronous load of today's home data for the current user. Calls within one
     * second of the previous load are ignored. Any load still running is cancelled, so only the
     * newest result reaches showHomeData. Errors are only printed and leave the screen as it was.
     */
    private void loadData() {
        // Because this throttle is based on lastLoadTime, callers that must load regardless, such
        // as syncData, reset lastLoadTime to 0 first.
        if (System.currentTimeMillis() - lastLoadTime < 1000) {
            return;
        }
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        LogUtil.logDebugWithTag(tag, " 开始加载数据。。。");
        this.dataDisposable = FitnessDataRepo.getInstance(getContext()).observeHomeData(getContext(),
                MyApplication.userId, TimeUtil.getCurrentDate())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(v -> onDataLoaded(v), error -> error.printStackTrace());
        // The timestamp is taken when the load starts, not when it finishes, so onResume's 1.5 and
        // 2 second windows count from the request.
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout's own layout params are not applied
        // by this call.
        rootView = inflater.inflate(R.layout.fragment_firstpage, null);
        // Binding must come first, because every later step touches the bound views.
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so event handlers only run while this
        // view hierarchy exists.
        EventBus.getDefault().register(this);
        // backgroundSyncStatus checks this flag before touching views.
        viewReady = true;
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        // Uses the application context so the cached AppArgs does not hold on to the activity.
        appArgs = AppArgs.getInstance(getContext().getApplicationContext());
        // initView must precede loadData, because showHomeData fills the adapter that initView
        // creates.
        initView(rootView);
        loadData();
        setupListeners();
        return rootView;
    }

    /**
     * Receives device results. Command 501 carries an int progress and hides the bar at 90 or
     * above, so it disappears before reaching 100. Codes 56, 19, 199, 357 and 999 only show or
     * hide the bar, and 999 also resets it to zero. Code 330 reloads the home data.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int cmd, boolean result, Object obj) {
            if (cmd == 501) { // sync progress
                int progress = (int) obj;
                progressBar.setProgress(progress);
                if (progress >= 90) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else if (cmd == 56) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (cmd == 199) {
                progressBar.setVisibility(View.INVISIBLE);
            } else if (cmd == 19) {
                progressBar.setVisibility(View.INVISIBLE);
            } else if (cmd == 999) {
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
            } else if (cmd == 357) {
                progressBar.setVisibility(View.INVISIBLE);
            } else if (cmd == 330) {
                loadData();
            }
        }

        @Override
        public void onStepChanged(int step, float distance, int calories, boolean isClearData) {
            super.onStepChanged(step, distance, calories, isClearData);
            updateStep(step, distance, calories);
        }
    };
    /**
     * True only between onCreateView and onDestroyView.
     */
    boolean viewReady;
    /**
     * Milliseconds of the last loadData start; 0 means no throttle applies.
     */
    long lastLoadTime = 0;

    @Override
    public void onDestroyView() {
        // Undoes everything onCreateView registered, so callbacks cannot reach the destroyed
        // views.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
            // The throttle is cleared only when a load was still in flight, so the recreated view
            // loads again at once instead of waiting out the one-second window.
            lastLoadTime = 0;
        }
        viewReady = false;
    }

    @Subscribe
    public void onInchange(InchChange change) {
        LogUtil.logDebugWithTag(tag, " onInchange...");
        loadData();
    }

    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus status) {
        // Sync events can still arrive after the view is destroyed; this check keeps them away
        // from the views.
        if (!viewReady) {
            return;
        }
        // Only the end of a sync acts: page lists are reconciled with the device, the
        // pull-to-refresh header is closed as successful, data is reloaded, and today's sleep is
        // sent to the device.
        if (!status.isSync) {
            refreshPageSelection();
            swipeRefreshLayout.finishRefresh(true);
            loadData();
            syncSleepToDevice();
        }
    }

    /**
     * Sends today's deep and light sleep minutes to the device when it supports this, a device is
     * linked, and the first sync is over. Nothing is sent when today's stored total sleep is zero
     * or negative.
     */
    private void syncSleepToDevice() {
        String deviceName = AppArgs.getInstance(getContext()).getRealDeviceType();
        if (FunctionUiUtils.isTransSleepSupported(getContext(), deviceName)
                && MyApplication.hasHardSdkDevice && !MyApplication.firstRunFlag) {
            SleepModel sleepModel = SqlHelper.getInstance().getSleepByDate(MyApplication.userId, TimeUtil.getCurrentDate());
            if (sleepModel.getTotalTime() <= 0) {
                return;
            }
            int l = sleepModel.getDeepTime();
            int low = sleepModel.getLightTime();
            // Each minute count becomes a 4-character hex string that reverseHexHighTwoLow then
            // rearranges. The payload is the light value, then the deep value, then the 20 padding
            // characters from the constant above.
            String deep = DigitalTrans.algorismToHEXString(l, 4);
            deep = DigitalTrans.reverseHexHighTwoLow(deep);
            String lowHexString = DigitalTrans.algorismToHEXString(low, 4);
            lowHexString = DigitalTrans.reverseHexHighTwoLow(lowHexString);
            String cmd = "00000000000000000000";
            cmd = lowHexString + deep + cmd;
            HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("6f", cmd));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.hasHardSdkDevice && !MyApplication.firstRunFlag && System.currentTimeMillis() - lastLoadTime > 2000) {
            HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("48", "0000000000000000000000000000"));
        }
        if (System.currentTimeMillis() - lastLoadTime > 1500 && !skipNextRefresh) {
            loadData();
        }
        // The skip applies to one resume only, so it is cleared whether or not a reload was
        // skipped.
        skipNextRefresh = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick(R.id.ivQiandao)
    public void qianDao() {
        String sign = appArgs.getSignState();
        // The stored state has the form date_flag, as written by onSignResult; index 1 is the flag
        // and index 0 the date.
        String isSign = sign.split("_")[1];
        String signMonth = sign.split("_")[0];

        if ("1".equals(isSign) && com.brilaro.fit.ProductList.utils.TimeUtil.getCurrentDate().equalsIgnoreCase(signMonth)) {
            Utils.showToast(getContext(), getString(R.string.haveSigned));
            return;
        }

        if (TextUtils.isEmpty(appArgs.getUserid())) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
            return;
        }
        CustomProgressDialog.show(getActivity(), true);
        DataRepo.getInstance(getContext()).deleteRecord(MyApplication.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onSignResult(v), error -> onSignError(error));


    }

    /**
     * Set before opening some detail screens so that the next onResume does not reload; onResume
     * always clears it.
     */
    boolean skipNextRefresh = false;

    @Subscribe
    public void syncData(SyncServerData event) {
        if (event.isSuccess) {
            AppArgs.getInstance(getContext()).setSyncServerExerciseFinished(true);
        } else {
            AppArgs.getInstance(getContext()).setSyncServerExerciseFinished(false);
        }
        lastLoadTime = 0;
        loadData();
    }


    /**
     * Renders one grid cell per HomeDataItem from the item_homeselect2 layout and switches on the
     * item's type. Type 100 is the edit tile that showHomeData appends last.
     */
    class FunctionAdatper extends BaseQuickAdapter<HomeDataItem, BaseViewHolder> {

        public FunctionAdatper(@Nullable List<HomeDataItem> data) {
            super(R.layout.item_homeselect2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeDataItem item) {
            helper.getView(R.id.txtSecondeValue).setVisibility(View.VISIBLE);
            helper.getView(R.id.txtSecondUnit).setVisibility(View.VISIBLE);
            helper.getView(R.id.txtBianji).setVisibility(View.GONE);
            helper.getView(R.id.rlDataShow).setVisibility(View.VISIBLE);
            helper.setText(R.id.txtOneUnit, "");
            if (item.getOneValue() != null) {

                helper.getView(R.id.txtDate).setVisibility(View.VISIBLE);
                helper.setText(R.id.txtOneValue, item.getOneValue() + "");
                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                // The item date is split into year, month and day parts; the month is decremented
                // because Calendar months start at 0. The date is then formatted with the
                // locale-based dateFormat.
                String[] arr = item.getDate().split("-");
                calendar.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
                helper.setText(R.id.txtDate, dateFormat.format(calendar.getTime()));
            } else {
                helper.setText(R.id.txtOneValue, "");
                helper.getView(R.id.txtDate).setVisibility(View.GONE);
            }

            if (item.getTwoValue() != null) {
                // The second value goes through TimeUtil.formatData before display; when it is
                // null, both the value and its unit are cleared.
                helper.setText(R.id.txtSecondeValue, "" + TimeUtil.formatData(item.getTwoValue() + ""));
            } else {
                helper.setText(R.id.txtSecondeValue, "");
                helper.setText(R.id.txtSecondUnit, "");
            }
            // Hides every preview chart and restores the default background, so each type below
            // only has to show what it needs.
            helper.setText(R.id.txtChildTitle, "");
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
                case 2: //睡眠
                    // The sleep card shows hours and minutes, which showHomeData derives from
                    // total minutes; without data, only the empty-state background remains.
                    if (item.getOneValue() != null) {
                        helper.getView(R.id.sleepPreviewChart).setVisibility(View.VISIBLE);
                        ((SleepPreviewChart) helper.getView(R.id.sleepPreviewChart)).setDataList(item.getValueList());
                        helper.setText(R.id.txtSecondUnit, "Min");
                        helper.setText(R.id.txtOneUnit, "H");
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_sleep);
                    }
                    helper.setText(R.id.txtTitle, getString(R.string.sleep));
                    break;
                case 3: //心率
                    // Heart rate and oxygen decide on the value list, not on the first value, and
                    // pass the position index list with it to their charts.
                    if (item.getValueList() != null) {
                        helper.getView(R.id.heartPreviewChart).setVisibility(View.VISIBLE);
                        ((HeartRatePreviewChart) helper.getView(R.id.heartPreviewChart)).setDailyList(item.getValueList(), item.getPosIndexList());
                        helper.setText(R.id.txtOneUnit, "bpm");
                    } else {
                        helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_heart);
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                    }
                    helper.setText(R.id.txtTitle, getString(R.string.heart));
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    break;
                case 5: //运动
                    helper.setText(R.id.txtTitle, getString(R.string.excise));
                    // An empty date means no exercise record, because the sport item built with
                    // data always carries its date. With a track point list, the route chart
                    // replaces the exercise icon.
                    if (!TextUtils.isEmpty(item.getDate())) {
                        helper.setText(R.id.txtSecondUnit, "Min");
                        helper.setText(R.id.txtOneUnit, "H");
                        helper.getView(R.id.ivContengBg).setVisibility(View.VISIBLE);
                        helper.setText(R.id.txtChildTitle, applyExciseIcon(helper.getView(R.id.ivContengBg), item.getExciseType()));
                        updateDistance(item.getDistance(), item.getExciseType(), helper.getView(R.id.txtSecondeValue), helper.getView(R.id.txtSecondUnit), helper.getView(R.id.txtOneValue), helper.getView(R.id.txtOneUnit));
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
                case 6: //血压
                    helper.setText(R.id.txtTitle, getString(R.string.bloodPressure));
                    // The chart is driven by the second value, and the text shows the second
                    // value, a slash, then the first value.
                    if (item.getOneValue() != null) {
                        helper.getView(R.id.horBarPrivewChart).setVisibility(View.VISIBLE);
                        ((HorBarViewPreviewChart) helper.getView(R.id.horBarPrivewChart)).setValue(item.getTwoValue().intValue(), HorBarViewPreviewChart.ChartType.BLOODPRESSURE);
                        helper.setText(R.id.txtOneValue, item.getTwoValue() + "/" + item.getOneValue());
                        helper.setText(R.id.txtOneUnit, "mmHg");
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_bloodt);
                    }
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    break;
                case 7: //血氧
                    if (item.getValueList() != null) {
                        helper.setVisible(R.id.oxygenPreviewChart, true);
                        ((OxygenPreviewChart) helper.getView(R.id.oxygenPreviewChart)).setDailyList(item.getValueList(), item.getPosIndexList());
                        helper.setText(R.id.txtOneUnit, "%");
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_oxygen);
                    }
                    helper.setText(R.id.txtTitle, getString(R.string.oxygen));
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    break;
                case 8://体温
                    helper.setText(R.id.txtTitle, getString(R.string.tiwen));
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    // In Fahrenheit mode only the displayed number is converted; the bar chart
                    // still gets the Celsius value, so its scale does not change with the unit
                    // setting.
                    if (AppArgs.getInstance(getContext()).getWeatherCUnit()) {
                        if (item.getOneValue() != null) {
                            helper.setText(R.id.txtOneValue, MCommonUtil.keepTwoDecimalNoRound(item.getOneValue().floatValue()) + "");
                            helper.getView(R.id.horBarPrivewChart).setVisibility(View.VISIBLE);
                            ((HorBarViewPreviewChart) helper.getView(R.id.horBarPrivewChart)).setValue(item.getOneValue().floatValue(), HorBarViewPreviewChart.ChartType.TEMPERATURE);
                            helper.setText(R.id.txtOneUnit, "℃");
                        } else {
                            helper.setText(R.id.txtSecondeValue, "");
                            helper.setText(R.id.txtOneValue, "");
                            helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_tiwen);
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
                        }
                    }
                    break;
                case 10: //生理周期
                    helper.setText(R.id.txtTitle, getString(R.string.shengliZhouqi));
                    helper.setText(R.id.txtOneValue, "");
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    // The cycle card shows no number; its first value is the day's state code,
                    // which setCycleStateText turns into a label.
                    if (item.getValueList() != null) {
                        helper.setText(R.id.txtOneUnit, "");
                        helper.getView(R.id.txtDate).setVisibility(View.VISIBLE);
                        helper.getView(R.id.menstrualCycleChart).setVisibility(View.VISIBLE);
                        ((MenstrualCycleChart) helper.getView(R.id.menstrualCycleChart)).setStateChartList((List) item.getValueList());
                        setCycleStateText(helper.getView(R.id.txtOneUnit), item.getOneValue());
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_phys);
                    }
                    break;
                case 11: //体脂
                    helper.setText(R.id.txtOneValue, "");
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    helper.setText(R.id.txtTitle, getString(R.string.weight));
                    if (item.getValueList() != null) {
                        // The unit label and the converted value both follow the stored scale unit
                        // type, and the value keeps one decimal without rounding.
                        helper.setText(R.id.txtOneUnit, HealthUtil.getUnitState(appArgs.getChengUnitType()));
                        helper.getView(R.id.txtDate).setVisibility(View.VISIBLE);
                        helper.setText(R.id.txtOneValue, MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), item.getOneValue().floatValue())));
                        helper.getView(R.id.weightChart).setVisibility(View.VISIBLE);
                        ((WeightPreviewChart) helper.getView(R.id.weightChart)).setData(item.getValueList());
                    } else {

                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_weight);
                    }
                    break;
                // The edit tile hides the data area and shows only the edit label.
                case 100:
                    helper.getView(R.id.txtBianji).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rlDataShow).setVisibility(View.GONE);
                    break;
            }
        }


        /**
         * Maps cycle state codes 0 to 4 to their labels; any other code leaves the view text
         * unchanged, which convert has already cleared.
         */
        private void setCycleStateText(TextView view, Number state) {
            switch (state.intValue()) {
                case 0:
                    view.setText(R.string.yuejingqi);
                    break;
                case 1:
                    view.setText(R.string.yuceqi);
                    break;
                case 2:
                    view.setText(R.string.anquanqi);
                    break;
                case 3:
                    view.setText(R.string.yiyunqi);
                    break;
                case 4:
                    view.setText(R.string.pailuanri);
                    break;
            }
        }
    }

    /**
     * For walking, running, climbing, riding and trail running (types 0, 1, 2, 3 and 22) with a
     * positive distance, the hours and minutes are replaced by a distance. The value is divided by
     * 1000, shown in km or converted with km2yl to miles, so 5230 becomes 5.23 km before
     * formatting. Other types keep the duration.
     */
    private void updateDistance(float distance, int exciseType, MyTextView secondeValueTxt, TextView secondUnitTxt, MyTextView oneValueTxt,
                                TextView oneUnitTxt
    ) {
        if (exciseType == 0
                || exciseType == 3
                || exciseType == 1
                || exciseType == 2
                || exciseType == 22) {
            if (distance > 0) {
                secondeValueTxt.setVisibility(View.GONE);
                secondUnitTxt.setVisibility(View.GONE);
                if (AppArgs.getInstance(getContext()).getIsInch()) {
                    oneUnitTxt.setText("Mi");
                    oneValueTxt.setText("" + Utils.formatDecimal(Utils.km2yl(distance / 1000)));
                } else {
                    oneValueTxt.setText("" + Utils.formatDecimal(distance / 1000));
                    oneUnitTxt.setText("Km");
                }
            }

        }

    }

    /**
     * Updates the sign-in icon from the stored sign state and the weather block from today's
     * cached forecast. A malformed sign state is caught, so the weather part still runs.
     */
    void updateSignAndWeather() {
        try {
            String sign = appArgs.getSignState();
            String isSign = sign.split("_")[1];
            String signMonth = sign.split("_")[0];

            if ("1".equals(isSign) && TimeUtil.getCurrentDate().equalsIgnoreCase(signMonth)) {
                ivQiandao.setBackgroundResource(R.mipmap.home_qiandao_selected);
            } else {
                ivQiandao.setBackgroundResource(R.mipmap.home_qiandao_notselected);
            }
            // Hidden again here because this runs on every data refresh, after initView.
            if (FlavorUtils.isGloabal()) {
                ivQiandao.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Weather> weathers = appArgs.getWeathers();
        // Placeholders are set first, so if no forecast entry matches today, the block shows "--"
        // with the empty icon rather than stale values.
        ivWeather.setImageResource(R.mipmap.weather_none);
        txtWeatherState.setText("--");
        if (weathers == null || weathers.size() <= 0) {
            return;
        }
        boolean isCUnit = appArgs.getWeatherCUnit();

        for (Weather weather : weathers) {
            if (com.brilaro.fit.ProductList.utils.TimeUtil.getCurrentDate().equals(weather.time)) {
                if (isCUnit) {
                    int maxCWeather = (int) weather.high;
                    int minCWeather = (int) weather.low;
                    txtWeatherState.setText(minCWeather + "~" + maxCWeather);
                    txtWeatherUnit.setText("℃");
                } else {
                    // Each bound is truncated to an int, converted with F = C × 1.8 + 32 and
                    // rounded. A high of 25 becomes 77.0 and then 77, and a low of 18 becomes 64.4
                    // and then 64.
                    int maxFWeather = (int) Math.round((int) weather.high * 1.8 + 32);
                    int minFweather = (int) Math.round((int) weather.low * 1.8 + 32);
                    WriteStreamAppend.writeKeyedLog(tag, "最高气温：" + weather.high + " 低温：" + weather.low + "　华氏度最大值：" + maxFWeather + " min: " + minFweather);
                    txtWeatherState.setText(minFweather + "~" + maxFWeather);
                    txtWeatherUnit.setText("℉");
                }
                // Weather types 1 to 5 each have an icon; any other type keeps the empty icon set
                // above.
                switch (weather.type) {
                    case 1:
                        ivWeather.setImageResource(R.mipmap.weather_qing);
                        break;
                    case 2:
                        ivWeather.setImageResource(R.mipmap.wather_cloud);
                        break;
                    case 3:
                        ivWeather.setImageResource(R.mipmap.weather_rain);
                        break;
                    case 4:
                        ivWeather.setImageResource(R.mipmap.weather_snow);
                        break;
                    case 5:
                        ivWeather.setImageResource(R.mipmap.weather_wu);
                        break;
                }
                // Stops at the first entry matching today, so later duplicates are ignored.
                break;
            }
        }
    }

    /**
     * Renders a loaded HomeData: header totals, then one card per id in the stored selected-page
     * string, in stored order, then the edit tile. It is synchronized so calls from repository
     * results and other paths do not interleave their clearing and refilling of homeDataList.
     */
    synchronized void showHomeData(HomeData data) {
        this.homeData = data;
        AppArgs appArgs = AppArgs.getInstance(getContext());

        // lastStepUpdateTime is in seconds. When a live step update arrived within the last 2
        // seconds, the step and calorie views are left alone so older repository values do not
        // overwrite newer device counts; distance below is still updated.
        if (System.currentTimeMillis() / 1000 - lastStepUpdateTime > 2) {
            distanceBar.setMax(100);
            caloBar.setMax(100);
            stepBar.setMax(100);
            // A step goal of 0 falls back to 8000, which avoids dividing by zero. With 4000 steps
            // and goal 0, the progress is 100 × 4000 / 8000 = 50.
            stepBar.setProgress(100 * homeData.stepData.step / (homeData.stepData.stepGoal == 0 ? 8000 : homeData.stepData.stepGoal));
            txtCalories.setText(homeData.stepData.caloreis + "");
            txtStep.setText(homeData.stepData.step + "");
        }
        if (appArgs.getIsInch()) {
            txtUnit.setText("Mi");
            txtDistance.setText(Utils.formatDecimal(Utils.km2yl(data.stepData.distace)));
        } else {
            txtUnit.setText("Km");
            txtDistance.setText(Utils.formatDecimal(data.stepData.distace));
        }


        homeDataList.clear();
        // Ids that are empty, not numeric or unknown (such as the "0" placeholder written by
        // refreshPageSelection) produce no card, so an empty selection shows only the edit tile.
        String[] arr = appArgs.getSelectedPage().split("-");

        for (String s : arr) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            int pageId;
            try {
                pageId = Integer.valueOf(s);
            } catch (NumberFormatException e) {
                continue;
            }
            if (pageId == 5) {
                if (data.sportData != null) {
                    // Duration is split into whole hours and leftover minutes, so 5400 becomes 1
                    // and 30 (5400 / 60 = 90, then 90 % 60 = 30).
                    homeDataList.add(new HomeDataItem(5, data.sportData.duration / 3600,
                            data.sportData.duration / 60 % 60, data.sportData.date, data.sportData.exciseType, data.sportData.distance, data.sportData.latLngList));
                } else {
                    homeDataList.add(new HomeDataItem(5, null, null));
                }
            } else if (pageId == 2) {
                if (data.sleepData != null) {
                    // Total sleep minutes are split the same way, so 450 becomes 7 hours and 30
                    // minutes.
                    homeDataList.add(new HomeDataItem(2, data.sleepData.total / 60,
                            data.sleepData.total % 60, data.sleepData.date,
                            data.sleepData.dataList));
                } else {
                    homeDataList.add(new HomeDataItem(2, null, null));
                }
            } else if (pageId == 3) {
                if (data.heartData != null) {
                    homeDataList.add(new HomeDataItem(3, data.heartData.heart, null, data.heartData.date,
                            data.heartData.dataIndex, data.heartData.dataList));
                } else {
                    homeDataList.add(new HomeDataItem(3, null, null));
                }
            } else if (pageId == 6) {
                if (data.bpData != null) {
                    homeDataList.add(new HomeDataItem(6, data.bpData.dbp, data.bpData.sbp, data.bpData.date));
                } else {
                    homeDataList.add(new HomeDataItem(6, null, null));
                }
            } else if (pageId == 7) {
                if (data.oxygenData != null) {
                    homeDataList.add(new HomeDataItem(7, data.oxygenData.oxygen, null, data.oxygenData.date,
                            data.oxygenData.dataIndex, data.oxygenData.dataList));
                } else {
                    homeDataList.add(new HomeDataItem(7, null, null));
                }
            } else if (pageId == 8) {
                if (data.temperature != null) {
                    homeDataList.add(new HomeDataItem(8, data.temperature.tiwen, null, data.temperature.date));
                } else {
                    homeDataList.add(new HomeDataItem(8, null, null));
                }
            } else if (pageId == 10) {
                if (data.menstrualCycle != null) {
                    homeDataList.add(new HomeDataItem(10, data.menstrualCycle.todayState, null, data.menstrualCycle.date,
                            data.menstrualCycle.stateChartList));
                } else {
                    homeDataList.add(new HomeDataItem(10, null, null));
                }
            } else if (pageId == 11) {
                if (data.weight != null) {
                    homeDataList.add(new HomeDataItem(11, data.weight.weight, null, data.weight.date,
                            data.weight.weightChartList));
                } else {
                    homeDataList.add(new HomeDataItem(11, null, null));
                }
            }
        }
        // The edit tile is always last; onItemClick relies on this to recognise it by position.
        homeDataList.add(new HomeDataItem(100));
        adapter.notifyDataSetChanged();
        // Sign state and weather are refreshed with every data load.
        updateSignAndWeather();
        LogUtil.logDebugWithTag(tag, " homeDataList 刷新 : ");
    }

    /**
     * The last rendered data; updateStep edits its stepData in place, and stays idle until the
     * first load has set it.
     */
    HomeData homeData;

    /**
     * Seconds of the last live step update; showHomeData compares against it to avoid overwriting
     * newer counts.
     */
    long lastStepUpdateTime = 0;

    /**
     * Writes live step, calorie and distance values into the cached homeData and the header, with
     * the same 8000 goal fallback as showHomeData. It records the time so the next repository
     * result within two seconds leaves the step views untouched.
     */
    private void updateStep(int step, float distace, int caloreis) {
        if (homeData == null) {
            return;
        }
        lastStepUpdateTime = System.currentTimeMillis() / 1000;
        homeData.stepData.step = step;
        homeData.stepData.caloreis = caloreis;
        homeData.stepData.distace = distace;
        distanceBar.setMax(100);
        caloBar.setMax(100);
        stepBar.setMax(100);
        stepBar.setProgress(100 * homeData.stepData.step / (homeData.stepData.stepGoal == 0 ? 8000 : homeData.stepData.stepGoal));
        txtCalories.setText(homeData.stepData.caloreis + "");
        txtStep.setText(homeData.stepData.step + "");
        if (appArgs.getIsInch()) {
            txtUnit.setText("Mi");
            txtDistance.setText(Utils.formatDecimal(Utils.km2yl(homeData.stepData.distace)));
        } else {
            txtUnit.setText("Km");
            txtDistance.setText(Utils.formatDecimal(homeData.stepData.distace));
        }
    }

    /**
     * Pull-to-refresh is enabled only when the scroll view is at the very top, so a downward drag
     * in the middle of the page scrolls the content instead of starting a sync.
     */
    private void updateRefreshEnabled() {
        swipeRefreshLayout.setEnabled(nested_scrollview.getScrollY() == 0);
    }
}
