/*
 * Shows today's home summary: step, calorie and distance bars at the top, then a grid of tiles
 * built from the stored selected-page string, ending with an add/edit tile. onCreateView binds the
 * views, registers with EventBus and the HardSdk callback list, creates the adapter and calls
 * loadData. loadData subscribes to the repository's home data and passes each result to bindData,
 * which rebuilds the tile list. Pull-to-refresh posts a sync request; when a SyncStatus event
 * reports that syncing stopped, syncPageConfig reconciles the page settings with the device's
 * features, the spinner stops and the data reloads. onDestroyView undoes the registrations and
 * disposes the data subscription.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.FitnessDataRepo;
import com.brilaro.fit.entity.HomeData;
import com.brilaro.fit.entity.HomeDataItem;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.bloodoxyen.BloodOxygenHistoryActivity;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureHistoryActivity;
import com.brilaro.fit.ui.homepage.sleep.SleepStaticActivity;
import com.brilaro.fit.ui.homepage.sport.TopSportActivity;
import com.brilaro.fit.ui.homepage.step.CaloriesAnalyseActivity;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.ui.homepage.step.view.FirstpageProgressBar;
import com.brilaro.fit.ui.homepage.tiwen.TiWenHistoryActivity;
import com.brilaro.fit.ui.widget.view.MyGridView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.Disposable;

public class FirstpageFragmentbak extends BaseFragment {

    /**
     * Backing list for the grid; the inner adapter reads this field directly, so bindData can
     * replace it with a new list and the adapter sees the replacement.
     */
    List<HomeDataItem> items = new ArrayList<>();
    /**
     * Holds the most recent data subscription; each loadData call overwrites it, and onDestroyView
     * disposes whichever one it holds at that time.
     */
    Disposable dataDisposable;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.distanceBar)
    FirstpageProgressBar distanceBar;
    @BindView(R.id.caloBar)
    FirstpageProgressBar caloBar;
    @BindView(R.id.stepBar)
    FirstpageProgressBar stepBar;
    @BindView(R.id.nested_scrollview)
    NestedScrollView nested_scrollview;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.txtStep)
    MyTextView txtStep;
    @BindView(R.id.txtCalories)
    MyTextView txtCalories;
    @BindView(R.id.txtDistance)
    MyTextView txtDistance;
    @BindView(R.id.txtUnit)
    TextView txtUnit;

    @BindView(R.id.rlStepData)
    RelativeLayout rlStepData;
    @BindView(R.id.llCaloModule)
    LinearLayout llCaloModule;

    ItemListAdapter adapter;

    String TAG = FirstpageFragmentbak.class.getSimpleName();

    /**
     * True between onCreateView and onDestroyView; backgroundSyncStatus returns early whenever it
     * is false.
     */
    boolean isAttached;
    View rootView;
    /**
     * Number of data tiles at which the edit tile switches from the add background to the delete
     * background.
     */
    int maxSelectedCount = 5;
    /**
     * Only toggles the top progress bar, according to the callback type: 501 carries an Integer
     * progress and hides the bar at 90 or above; 56 shows it; 199, 19 and 357 hide it; 999 hides
     * it and resets progress to 0; any other type is ignored.
     */
    SimpleIHardSdkCallback hardSdkCallback = new SimpleIHardSdkCallback() {

        @Override
        public void onCallbackResult(int type, boolean ret, final Object object) {
            if (type == 501) {
                // The cast expects the payload for this type to be an Integer; any other object
                // throws ClassCastException.
                int progress = (Integer) object;
                progressBar.setProgress(progress);
                if (progress >= 90) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            else if (type == 56) {
                progressBar.setVisibility(View.VISIBLE);
            }
            else if (type == 199) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            else if (type == 19) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            else if (type == 999) {
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
            }
            else if (type == 357) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Joins entries with a trailing dash: [2, 3] gives "2-3-" and an empty list gives an empty
     * string. String.split drops the trailing empty piece, so splitting on "-" reads back the same
     * entries.
     */
    private String listToString(List<String> numberStrList) {

        String numberStr = "";
        for (String str : numberStrList) {
            numberStr = numberStr + str + "-";
        }
        LogUtil.logDebugWithTag(TAG, "ListStringToString: " + numberStr);
        return numberStr;
    }


    /**
     * Reconciles the stored all, selected and unselected page strings with what the current device
     * supports, for types 6, 7 and 8. Example: all "2-3-6-", selected "2-6-", unselected "3-", and
     * a device that supports only type 8. Type 6 is removed from all and from selected, setting
     * isChange. Unselected had no 6, so isAllChange stays false. Type 8 is added to both all and
     * selected. The result is all "2-3-8-" and selected "2-8-".
     */
    private void syncPageConfig() {
        String currentDeviceType = AppArgs.getInstance(getContext()).getRealDeviceType();
        AppArgs appArgs = AppArgs.getInstance(getContext());
        // With no known device type, nothing is checked or written.
        if (!TextUtils.isEmpty(currentDeviceType)) {
            String[] selectedPageArr = AppArgs.getInstance(getContext()).getSelectedPage().split("-");
            String[] allPages = AppArgs.getInstance(getContext()).getAllPage().split("-");
            String[] unSelectPages = AppArgs.getInstance(getContext()).getUnSelectedPage().split("-");
            List<String> selectedPageList = new ArrayList<>(Arrays.asList(selectedPageArr));
            List<String> allPageList = new ArrayList<>(Arrays.asList(allPages));
            List<String> unSelectPageList = new ArrayList<>(Arrays.asList(unSelectPages));

            boolean isChange = false;
            boolean isAllChange = false;
            int selectIndex = -1;//6 血压  7 血氧 8 体温
            Gson gson = new Gson();
            String allPages1 = gson.toJson(selectedPageList);
            String allPages2 = gson.toJson(allPageList);
            String config = "selectedPageList " + allPages1 + " \n 全部allPageList：" + allPages2;
            LogUtil.logDebugWithTag(TAG, config);
            //血压 6
            if (!FunctionUiUtils.isBloodPressureSupported(getContext(), currentDeviceType)) {
                // Unsupported type: remove it from all pages. isAllChange is set only when it is
                // also found in and removed from the unselected pages.
                selectIndex = allPageList.indexOf("6");
                if (selectIndex >= 0) {
                    allPageList.remove(selectIndex);
                    int unSelectIndex = unSelectPageList.indexOf("6");
                    if (unSelectIndex >= 0) {
                        unSelectPageList.remove(unSelectIndex);
                        isAllChange = true;
                    }
                }

                // The test runs on the stored selected string, not on the parsed list. isChange is
                // set whenever that string contains the type, so the lists are written back even
                // if indexOf finds nothing to remove.
                if (appArgs.getSelectedPage().contains("6")) {
                    LogUtil.logDebugWithTag(TAG, "不支持血压 selectIndex2: " + selectIndex);
                    WriteStreamAppend.writeLog(TAG + "不支持血压 selectIndex2: " + selectIndex);
                    selectIndex = selectedPageList.indexOf("6");
                    if (selectIndex >= 0) {
                        selectedPageList.remove(selectIndex);
                    }
                    isChange = true;
                }
            }
            else {
                // Supported but absent from the stored all-page string: add it to all pages and,
                // if missing, to selected pages, so the feature's tile appears on the grid.
                if (!appArgs.getAllPage().contains("6")) {
                    //真机获取支持血压，当前配置不支持血压
                    allPageList.add("6");
                    if (!appArgs.getSelectedPage().contains("6")) {
                        selectedPageList.add("6");
                    }
                    isChange = true;
                }
            }

            //血氧 7
            if (!FunctionUiUtils.isBloodOxygenSupported(getContext(), currentDeviceType)) {
                // Same steps as for type 6, applied to type 7.
                selectIndex = allPageList.indexOf("7");
                if (selectIndex >= 0) {
                    allPageList.remove(selectIndex);

                    int unSelectIndex = unSelectPageList.indexOf("7");
                    if (unSelectIndex >= 0) {
                        unSelectPageList.remove(unSelectIndex);
                        isAllChange = true;
                    }
                }

                if (appArgs.getSelectedPage().contains("7")) {
                    LogUtil.logDebugWithTag(TAG, "不支持血氧");
                    selectIndex = selectedPageList.indexOf("7");
                    if (selectIndex >= 0) {
                        selectedPageList.remove(selectIndex);
                    }
                    isChange = true;
                }
            }
            else {
                if (!appArgs.getAllPage().contains("7")) {
                    allPageList.add("7");
                    if (!appArgs.getSelectedPage().contains("7")) {
                        selectedPageList.add("7");
                    }
                    isChange = true;
                }
            }

            //体温 8
            if (!FunctionUiUtils.isTempSupported(getContext(), currentDeviceType)) {
                // Same steps again, applied to type 8.
                selectIndex = allPageList.indexOf("8");
                if (selectIndex >= 0) {
                    allPageList.remove(selectIndex);
                    int unSelectIndex = unSelectPageList.indexOf("8");
                    if (unSelectIndex >= 0) {
                        unSelectPageList.remove(unSelectIndex);
                        isAllChange = true;
                    }
                }
                if (appArgs.getSelectedPage().contains("8")) {
                    LogUtil.logDebugWithTag(TAG, "不支持体温");
                    selectIndex = selectedPageList.indexOf("8");
                    if (selectIndex >= 0) {
                        selectedPageList.remove(selectIndex);
                    }
                    isChange = true;
                }
            }
            else {
                if (!appArgs.getAllPage().contains("8")) {
                    allPageList.add("8");
                    if (!appArgs.getSelectedPage().contains("8")) {
                        selectedPageList.add("8");
                    }
                    isChange = true;
                }
            }

            // When the selected list changes, all pages and selected pages are written, and the
            // unselected list too when it changed.
            if (isChange) {
                // An emptied selection is stored as "0-" instead of an empty string. bindData has
                // no branch for 0, so only the edit tile shows.
                if (selectedPageList.size() == 0) {
                    selectedPageList.add("0");
                }
                appArgs.setAllPage(listToString(allPageList));
                appArgs.setSelectedPage(listToString(selectedPageList));
                if (isAllChange) {
                    appArgs.setUnSelectedPage(listToString(unSelectPageList));
                }
            }
            else {
                if (isAllChange == true) {
                    appArgs.setAllPage(listToString(allPageList));
                    appArgs.setUnSelectedPage(listToString(unSelectPageList));
                }
            }
        }
    }

    /**
     * Uses bound views, so it must run after ButterKnife.bind in onCreateView.
     */
    private void initListeners() {
        // 创建刷新Header
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // 设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(layout -> onRefresh(layout));

        rlStepData.setOnClickListener(v -> openStepStatistics(v));
        llCaloModule.setOnClickListener(v -> openCaloriesAnalysis(v));
    }

    private void initViews(View rootView) {
        items = new ArrayList<>();
        // The adapter has to exist before loadData below, because loadData notifies it at once.
        adapter = new ItemListAdapter(getContext(), items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> onGridItemClick(parent, view, position, id));
        //swipe 滑动遇到ScrollView 滑动冲突
        nested_scrollview.getViewTreeObserver().addOnScrollChangedListener(() -> onScrollChanged());

        loadData();
    }

    /**
     * A sync starts only when a device is present and firstRunFlag is false. The spinner then
     * keeps running until backgroundSyncStatus calls finishRefresh(true). Otherwise the refresh
     * ends at once as failed, with a toast that depends on which condition blocked it.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (!MyApplication.firstRunFlag && MyApplication.hasHardSdkDevice) {
            Utils.showToast(getContext(), getString(R.string.startSync));

            EventBus.getDefault().post(new StepChangeNotify.SyncData());

            // Resets the top bar so the 501 progress callbacks of the new sync start from zero.
            progressBar.setProgress(0);
        }
        else {
            swipeRefreshLayout.finishRefresh(false);
            if (!MyApplication.hasHardSdkDevice) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            }
            else if (MyApplication.firstRunFlag) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            }
        }
    }

    private void openStepStatistics(View v) {
        Intent intent = new Intent(getActivity(), StepStaticActivity.class);
        intent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(intent);
    }

    private void openCaloriesAnalysis(View v) {
        Intent intent = new Intent(getContext(), CaloriesAnalyseActivity.class);
        startActivity(intent);
    }

    /**
     * The last position is always the edit tile that bindData appends, so it opens
     * FunctionModifyActivity. Other positions open the screen for their tile type; types with no
     * branch do nothing.
     */
    private void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击打开添加修改页面
        if (position == items.size() - 1) {
            Intent intent = new Intent(getContext(), FunctionModifyActivity.class);
            startActivity(intent);
            return;
        }

        int itemType = items.get(position).getType();
        if (itemType == 2) {
            Intent intent = new Intent(getActivity(), SleepStaticActivity.class);
            intent.putExtra("date", TimeUtil.getCurrentDate());
            startActivity(intent);
        }
        else if (itemType == 3) {
            Intent intent = new Intent(getActivity(), HeartRateStatisticsActivity.class);
            intent.putExtra("date", TimeUtil.getCurrentDate());
            startActivity(intent);
        }
        else if (itemType == 5) {
            Intent intent = new Intent(getActivity(), TopSportActivity.class);
            startActivity(intent);
        }
        else if (itemType == 6) {
            Intent intent = new Intent(getActivity(), BloodPressureHistoryActivity.class);
            startActivity(intent);
        }
        else if (itemType == 7) {
            Intent intent = new Intent(getActivity(), BloodOxygenHistoryActivity.class);
            startActivity(intent);
        }
        else if (itemType == 8) {
            Intent intent = new Intent(getActivity(), TiWenHistoryActivity.class);
            intent.putExtra("date", TimeUtil.getCurrentDate());
            startActivity(intent);
        }
    }

    /**
     * Pull-to-refresh is enabled only while the scroll view sits at its top (scrollY 0), so
     * dragging down inside scrolled content scrolls instead of starting a refresh.
     */
    private void onScrollChanged() {
        LogUtil.logDebugWithTag(TAG, " scrollY: " + nested_scrollview.getScrollY() + "  " + nested_scrollview.getNestedScrollAxes());
        if (nested_scrollview.getScrollY() == 0) {  //canScrollUp验证
            swipeRefreshLayout.setEnabled(true);
        }
        else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before initViews and initListeners, which use the bound fields;
        // isAttached is set before any SyncStatus event can be handled.
        rootView = inflater.inflate(R.layout.fragment_firstpage, null);
        ButterKnife.bind(this, rootView);

        EventBus.getDefault().register(this);
        isAttached = true;
        HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);
        initViews(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Undoes each registration made in onCreateView. Clearing isAttached makes later
        // SyncStatus events return early.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
        if (dataDisposable != null) {
            dataDisposable.dispose();
        }
        isAttached = false;
    }


    @Subscribe
    public void onInchange(InchChange notify) {
        LogUtil.logDebugWithTag(TAG, " onInchange...");
        // Unit settings changed, so the tiles and the distance label are rebuilt.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebugWithTag(TAG, " onResume...");
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Empties the grid immediately, then subscribes to today's home data for the current user.
     * Each emitted HomeData rebuilds the whole view in bindData, and errors are only printed. The
     * adapter must already exist, which initViews guarantees.
     */
    private void loadData() {
        items.clear();
        adapter.notifyDataSetChanged();

        dataDisposable = FitnessDataRepo.getInstance(getContext()).
                observeHomeData(getContext(), MyApplication.userId, TimeUtil.getCurrentDate())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(homeData -> onDataLoaded(homeData), error -> error.printStackTrace());
    }

    private void onDataLoaded(HomeData homeData) throws Exception {
        bindData(homeData);
    }

    void bindData(HomeData homeData) {
        AppArgs appArgs = AppArgs.getInstance(getContext());

        txtDate.setText(TimeUtil.getCurrentDate());

        // All three bars use a 0–100 scale, so progress is a percentage of the goal.
        distanceBar.setMax(100);
        caloBar.setMax(100);
        stepBar.setMax(100);

        // A zero goal falls back to a default so the division never uses zero: distance 2.5 with
        // goal 0 uses 5, giving 2.5*100/5 = 50.
        float distanceMax = homeData.stepData.distanceGoal == 0 ? 5 : homeData.stepData.distanceGoal;
        distanceBar.setProgress((int) (homeData.stepData.distace * 100 / distanceMax));

        int caloreisMax = homeData.stepData.caloriesGoal == 0 ? 500 : homeData.stepData.caloriesGoal;
        // Calories 250 with goal 0 uses 500, giving 250*100/500 = 50. Steps 1234 with goal 10000
        // give 12, since the cast drops the fraction.
        caloBar.setProgress((int) ((float) (homeData.stepData.caloreis * 100) / caloreisMax));

        int stepMax = homeData.stepData.stepGoal == 0 ? 1000 : homeData.stepData.stepGoal;
        stepBar.setProgress((int) ((float) (homeData.stepData.step * 100) / stepMax));

        txtCalories.setText(homeData.stepData.caloreis + "");
        txtStep.setText(homeData.stepData.step + "");

        // Without inch mode the raw value is labeled Km; in inch mode it passes through
        // Utils.km2yl and is labeled Mi.
        if (appArgs.getIsInch()) {
            txtUnit.setText("Mi");
            float value = Utils.km2yl(homeData.stepData.distace);
            txtDistance.setText(Utils.formatDecimal(value));
        }
        else {
            txtUnit.setText("Km");
            txtDistance.setText(Utils.formatDecimal(homeData.stepData.distace));
        }
        // A fresh list instead of clear(): the adapter reads this field, so the swap takes effect
        // at the notify below.
        items = new ArrayList<>();
        String selectedPage = appArgs.getSelectedPage();
        String[] typeList = selectedPage.split("-");

        // Tiles follow the order of the selected-page string. Empty pieces are skipped, and values
        // without a branch, such as the "0" placeholder, add no tile. A non-numeric piece makes
        // Integer.valueOf throw.
        for (String type : typeList) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            int t = Integer.valueOf(type);
            if (t == 5) {
                if (homeData.sportData != null) {
                    // Duration split by 3600 and 60: 3725 gives 1 and 2.
                    int one = homeData.sportData.duration / 3600;
                    int two = (homeData.sportData.duration / 60) % 60;
                    HomeDataItem item = new HomeDataItem(t, one, two, homeData.sportData.date);
                    items.add(item);
                }
                else {
                    // With no record the tile still appears, with null values that getView shows
                    // as "--".
                    HomeDataItem item = new HomeDataItem(t, null, null);
                    items.add(item);
                }
            }
            else if (t == 2) {
                if (homeData.sleepData != null) {
                    // Total split by 60: 485 gives 8 and 5.
                    int one = homeData.sleepData.total / 60;
                    int two = homeData.sleepData.total % 60;
                    HomeDataItem item = new HomeDataItem(t, one, two, homeData.sleepData.date);
                    items.add(item);
                }
                else {
                    HomeDataItem item = new HomeDataItem(t, null, null);
                    items.add(item);
                }
            }
            else if (t == 3) {
                if (homeData.heartData != null) {
                    HomeDataItem item = new HomeDataItem(t, homeData.heartData.heart, null, homeData.heartData.date);
                    items.add(item);
                }
                else {
                    HomeDataItem item = new HomeDataItem(t, null, null);
                    items.add(item);
                }
            }
            else if (t == 6) { //血压
                if (homeData.bpData != null) {
                    // bpData.dbp goes in the first slot and sbp in the second. getView prints them
                    // as second/first, so sbp 120 and dbp 80 show as 120/80.
                    HomeDataItem item = new HomeDataItem(t, homeData.bpData.dbp, homeData.bpData.sbp, homeData.bpData.date);
                    items.add(item);
                }
                else {
                    HomeDataItem item = new HomeDataItem(t, null, null);
                    items.add(item);
                }
            }
            else if (t == 7) { //血氧
                if (homeData.oxygenData != null) {
                    HomeDataItem item = new HomeDataItem(t, homeData.oxygenData.oxygen, null, homeData.oxygenData.date);
                    items.add(item);
                }
                else {
                    HomeDataItem item = new HomeDataItem(t, null, null);
                    items.add(item);
                }
            }
            else if (t == 8) { //体温
                if (homeData.temperature != null) {
                    HomeDataItem item = new HomeDataItem(t, homeData.temperature.tiwen, null, homeData.temperature.date);
                    items.add(item);
                }
                else {
                    HomeDataItem item = new HomeDataItem(t, null, null);
                    items.add(item);
                }
            }

        }
        // The type-100 tile is always appended last; onGridItemClick and the adapter's add/delete
        // choice both rely on that.
        HomeDataItem item = new HomeDataItem(100); //添加 or 编辑功能控制
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    //同步数据之类的发生了变化
    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus syncStatus) {
        if (!isAttached) {
            return;
        }
        if (!syncStatus.isSync) { //刷新UI 数据
            syncPageConfig();

            swipeRefreshLayout.finishRefresh(true);
            loadData();
        }
    }

    /**
     * An inner, non-static class, so getCount, getItem and getView read the fragment's current
     * items field; the list passed to the constructor is not kept.
     */
    public class ItemListAdapter extends BaseAdapter {

        private Context context;

        public ItemListAdapter(Context context, List<HomeDataItem> items) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since tiles have no stable identity of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view brings its holder in the tag; only a new view inflates the cell
            // layout and binds a holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_homeselect, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            HomeDataItem item = items.get(position);

            // Visibility is reset on every call because a recycled cell may carry GONE settings
            // from a tile of another type (3, 6, 7, 8 or 100).
            holder.txtSecondeValue.setVisibility(View.VISIBLE);
            holder.txtSecondUnit.setVisibility(View.VISIBLE);

            holder.txtBianji.setVisibility(View.GONE);
            holder.rlDataShow.setVisibility(View.VISIBLE);
            // A null first value shows "--" and hides the date.
            if (item.getOneValue() == null) {
                holder.txtOneValue.setText("--");
                holder.txtDate.setVisibility(View.GONE);
            }
            else {
                holder.txtDate.setVisibility(View.VISIBLE);
                holder.txtOneValue.setText(item.getOneValue() + "");
                holder.txtDate.setText(item.getDate());
            }

            if (item.getTwoValue() == null) {
                holder.txtSecondeValue.setText("--");
            }
            else {
                // The second value is shown after passing through TimeUtil.formatData.
                holder.txtSecondeValue.setText(TimeUtil.formatData(item.getTwoValue() + "") + "");
            }

            int type = item.getType();
            if (type == 2) {
                holder.ivItem.setImageResource(R.mipmap.home_sleep_icon);
                holder.ivBg.setImageResource(R.drawable.first_home_bg);

                holder.txtSecondUnit.setText("Min");
                holder.txtOneUnit.setText("H");
            }
            else if (type == 3) {
                holder.ivItem.setImageResource(R.mipmap.home_hr_icon);
                holder.ivBg.setImageResource(R.mipmap.home_hr_item);

                holder.txtSecondUnit.setVisibility(View.GONE);
                holder.txtSecondeValue.setVisibility(View.GONE);
                holder.txtOneUnit.setText("Bpm");
            }
            else if (type == 5) {
                holder.ivItem.setImageResource(R.mipmap.home_step_icon);
                holder.ivBg.setImageResource(R.mipmap.home_step_item);

                holder.txtSecondUnit.setText("Min");
                holder.txtOneUnit.setText("H");
            }
            else if (type == 6) {
                // Replaces the single first value with second/first.
                if (item.getOneValue() != null) {
                    holder.txtOneValue.setText(item.getTwoValue() + "/" + item.getOneValue());
                }

                holder.ivItem.setImageResource(R.mipmap.home_blood_icon);
                holder.ivBg.setImageResource(R.mipmap.home_blood_item);

                holder.txtSecondUnit.setVisibility(View.GONE);
                holder.txtSecondeValue.setVisibility(View.GONE);
                holder.txtOneUnit.setText("mmHg");
            }
            else if (type == 7) {
                holder.ivItem.setImageResource(R.mipmap.home_oxy_icon);
                holder.ivBg.setImageResource(R.mipmap.home_oxy_item);

                holder.txtSecondUnit.setVisibility(View.GONE);
                holder.txtSecondeValue.setVisibility(View.GONE);
                holder.txtOneUnit.setText("%");
            }
            else if (type == 8) {
                holder.ivItem.setImageResource(R.mipmap.tiwen_autoicon);
                holder.ivBg.setImageResource(R.mipmap.home_hr_item);

                holder.txtSecondUnit.setVisibility(View.GONE);
                holder.txtSecondeValue.setVisibility(View.GONE);
                // The unit and value are set only when a reading exists. The value is shown with
                // two decimals, without rounding: as stored in Celsius mode, otherwise after
                // Utils.getFWeatherByCUnit.
                if (item.getOneValue() != null) {
                    AppArgs appArgs = AppArgs.getInstance(getContext());
                    if (appArgs.getWeatherCUnit()) {
                        holder.txtOneUnit.setText("\u2103");
                        holder.txtOneValue.setText(MCommonUtil.keepTwoDecimalNoRound(item.getOneValue().floatValue()) + "");
                    }
                    else {
                        holder.txtOneValue.setText(MCommonUtil.keepTwoDecimalNoRound(Utils.getFWeatherByCUnit(item.getOneValue().floatValue())) + "");
                        holder.txtOneUnit.setText("\u2109");
                    }
                }
            }
            else if (type == 100) {
                // The edit tile hides the data area and shows only its label and background.
                holder.txtBianji.setVisibility(View.VISIBLE);
                holder.rlDataShow.setVisibility(View.GONE);

                // items.size() includes the edit tile, so a size of 6 means 5 data tiles. The
                // delete background shows at that size or more, the add background below it.
                if (items.size() >= maxSelectedCount + 1) {
                    holder.ivBg.setBackgroundResource(R.mipmap.home_del_item);
                }
                else {
                    holder.ivBg.setBackgroundResource(R.mipmap.home_add_item);
                }
            }
            return convertView;
        }


        /**
         * ButterKnife.bind in the constructor fills these fields through the generated
         * ViewHolder_ViewBinding. getView keeps one holder per cell in the view's tag.
         */
        class ViewHolder {
            @BindView(R.id.ivItem)
            ImageView ivItem;
            @BindView(R.id.txtOneValue)
            MyTextView txtOneValue;
            @BindView(R.id.txtOneUnit)
            TextView txtOneUnit;
            @BindView(R.id.txtSecondeValue)
            MyTextView txtSecondeValue;
            @BindView(R.id.txtSecondUnit)
            TextView txtSecondUnit;
            @BindView(R.id.txtDate)
            TextView txtDate;
            @BindView(R.id.txtBianji)
            TextView txtBianji;
            @BindView(R.id.ivBg)
            ImageView ivBg;
            @BindView(R.id.rlDataShow)
            RelativeLayout rlDataShow;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
