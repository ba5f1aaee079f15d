/*
 * Shows the user's exercise records as a paged list from the local database, topped by a title
 * header and a statistics header. The statistics header holds a two-page ViewPager of duration and
 * calorie summaries. onCreate builds the adapter, headers and listeners, then tryLoadData loads
 * the first page of 20 and the statistics. Scrolling appends further pages by offset. EventBus
 * events, the SDK callback and handler message 100 reload the first page. exerciseList,
 * loadedCount and statisticData are shared by these paths. Network and database work runs on the
 * io scheduler, and all view updates return to the main thread.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.SportStatisicData;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.eventbus.MapNotice;
import com.brilaro.fit.mvvm.fragment.ExerciseStatisicsFragment;
import com.brilaro.fit.ui.adapter.FragmentTitleAdapter;
import com.brilaro.fit.ui.adapter.SportTypeAdatper;
import com.brilaro.fit.ui.homepage.sport.fitness.FitnessHistoryActivity;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.SpacesItemDecoration;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopSportActivity extends AppCompatActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate and set back to null by unbind in onDestroy.
     */
    @BindView(R.id.recyclew2)
    RecyclerView listview;
    @BindView(R.id.rlNoDataTip)
    RelativeLayout rlNoDataTip;

    private Unbinder unbinder;

    SportTypeAdatper adapter;
    /**
     * Backing list for the adapter: replaced whole on a first-page load, appended to on load-more,
     * and indexed by click and delete positions.
     */
    List<ExerciseData> exerciseList;
    private final String logTag = "SportFragment";
    /**
     * Holds the duration and calorie statistics fragments; cleared and refilled on every
     * statistics load.
     */
    private List<Fragment> fragments = new ArrayList<>();
    FragmentTitleAdapter pagerAdapter;
    /**
     * Last statistics result; handler message 100 reloads statistics only while this is empty.
     */
    List<SportStatisicData> statisticData = new ArrayList<>();
    /**
     * isAlive, isCreated and dataLoaded together gate tryLoadData so the first load runs once per
     * activity instance.
     */
    boolean isAlive = true;
    boolean isCreated;
    boolean dataLoaded;
    ImageView ivStatistic, dotOne, dotTwo, ivExpand;

    View headerView;
    View staticHeaderView;

    ExerciseStatisicsFragment durationFragment;
    ExerciseStatisicsFragment caloriesFragment;
    LinearLayout llDuration, llDistance, llContent;
    ViewPager viewPager;

    TextView txtLabelDuration, txtLabelDistance, txtDuration, txtCalo;
    View vDuration, vDistance;
    /**
     * Toggled by ivExpand and passed on to both statistics fragments.
     */
    boolean expanded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // Falls back to a fixed status bar colour when the dark status bar theme cannot be
        // applied.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        LogUtil.logDebugWithTag(logTag, " SportFragment onCreate...");
        EventBus.getDefault().register(this);
        setContentView(R.layout.sport_home_itemlbak2);
        unbinder = ButterKnife.bind(this);
        appArgs = AppArgs.getInstance(getApplicationContext());
        isCreated = true;
        exerciseList = new ArrayList<>();
        // The adapter must exist before initHeaderViews, which adds both header views to it.
        adapter = new SportTypeAdatper(exerciseList);
        listview.setAdapter(adapter);
        listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Vertical gaps of 10 dp drawn in the colour 0xffefefef between list rows.
        SpacesItemDecoration decoration = SpacesItemDecoration.createVertical(getApplicationContext(), 0xffefefef, DensityUtils.dip2px((float) 10));
        listview.addItemDecoration(decoration);


        // Must run before initClickListeners, because it assigns llDistance, llDuration and
        // ivExpand, which that method uses.
        initHeaderViews();
        initClickListeners();


        LogUtil.logDebugWithTag(logTag, " SportFragment onCreateView...");
        adapter.setOnLoadMoreListener(this::onLoadMore, listview);
        adapter.disableLoadMoreIfNotFullPage();
        tryLoadData();
        // Registered here and removed in onDestroy, so SDK results reach this activity only while
        // it exists.
        HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);
        ivStatistic.setOnClickListener(this::onStatisticClick);
    }

    private void initClickListeners() {
        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);
        llDistance.setOnClickListener(this::showDistanceTab);
        llDuration.setOnClickListener(this::showDurationTab);
        ivExpand.setOnClickListener(this::onExpandClick);
    }

    private void initHeaderViews() {
        // The title header is added to the adapter first, so it sits above the statistics header.
        headerView = View.inflate(getApplicationContext(), R.layout.layout_sporttitle, null);
        ivStatistic = headerView.findViewById(R.id.ivStatistic);
        adapter.addHeaderView(headerView);
        headerView.findViewById(R.id.ivBack).setOnClickListener(this::onHeaderBackClick);

        staticHeaderView = View.inflate(getApplicationContext(), R.layout.layout_static, null);

        txtDuration = staticHeaderView.findViewById(R.id.txtDuration);
        vDuration = staticHeaderView.findViewById(R.id.vDuration);
        txtCalo = staticHeaderView.findViewById(R.id.txtCalo);
        txtLabelDistance = staticHeaderView.findViewById(R.id.txtLabelDistance);
        txtLabelDuration = staticHeaderView.findViewById(R.id.txtLabelDuration);
        vDistance = staticHeaderView.findViewById(R.id.vDistance);
        dotOne = staticHeaderView.findViewById(R.id.ivOne);
        dotTwo = staticHeaderView.findViewById(R.id.ivTwo);
        ivExpand = staticHeaderView.findViewById(R.id.txtExpand);
        llContent = staticHeaderView.findViewById(R.id.ll);


        viewPager = staticHeaderView.findViewById(R.id.viewPager);
        llDistance = staticHeaderView.findViewById(R.id.llDistance);
        llDuration = staticHeaderView.findViewById(R.id.llDuration);


        adapter.addHeaderView(staticHeaderView);
        // The statistic icon works as a sync indicator; syncData hides it when the exercise sync
        // ends.
        if (MyApplication.isSyncingExercise) {
            ivStatistic.setVisibility(View.VISIBLE);
            BitmapUtil.loadBitmap(getApplicationContext(), R.mipmap.loadexcise, ivStatistic);
        } else {
            ivStatistic.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a later page. A full page of 20 rows raises loadedCount by 20, for example from 20
     * to 40, and leaves load-more open. A shorter page, for example 7 rows, ends load-more.
     */
    private void appendExercises(List list) throws Exception {
        exerciseList.addAll(list);
        if (list.size() == pageSize) {
            loadedCount += pageSize;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
        adapter.notifyDataSetChanged();
        LogUtil.logDebug("SportFrag loadData end:" + System.currentTimeMillis());
    }

    /**
     * Before statistics load both fragments are null, so only the arrow icon changes; the two
     * fragments are always assigned together, so checking one covers both.
     */
    private void onExpandClick(View view) {
        if (!expanded) {
            expanded = true;
            ivExpand.setImageResource(R.mipmap.sportshangla);
            if (durationFragment != null) {
                durationFragment.setSportDataList(true);
                caloriesFragment.setSportDataList(true);
            }
        } else {
            ivExpand.setImageResource(R.mipmap.sportxiala);
            expanded = false;
            if (durationFragment != null) {
                durationFragment.setSportDataList(false);
                caloriesFragment.setSportDataList(false);
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.logDebug(" 点击 了事件： " + position + "  type: " + exerciseList.get(position).detailDeviceType + " map:" + exerciseList.get(position).getScreenShortPath());
        // Types of 1000 and above open fitness history with the offset removed, for example 1003
        // is passed as 3. Lower types open the sport history with the record date and map path.
        if (exerciseList.get(position).type >= 1000) {
            Intent intent = new Intent(getApplicationContext(), FitnessHistoryActivity.class);
            intent.putExtra("type", exerciseList.get(position).getType() - 1000);
            intent.putExtra("time", exerciseList.get(position).getDate());
            startActivity(intent);
        } else {
            Intent intent = new Intent(TopSportActivity.this, HwSportHistoryActivity.class);
            intent.putExtra("type", exerciseList.get(position).type);
            intent.putExtra("exercisetime", exerciseList.get(position).getDate());
            intent.putExtra("mappath", exerciseList.get(position).getScreenShortPath());
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread once the server delete succeeds, then removes the record from the
     * list and the database.
     */
    private void removeExercise(int position, ExerciseData data, Boolean aBoolean) throws Exception {
        exerciseList.remove(position);
        SqlHelper.getInstance().deleteExercise(data);
        adapter.setNewData(exerciseList);
    }

    private void onDeleteConfirmed(int position, DialogInterface dialog, int which) {
        ExerciseData data = exerciseList.get(position);
        // Without a user id the record is deleted locally only. Otherwise the server call must
        // succeed first; on failure a toast appears and the list and database are left as they
        // were.
        if (TextUtils.isEmpty(appArgs.getUserid())) {
            exerciseList.remove(position);
            SqlHelper.getInstance().deleteExercise(data);
            adapter.setNewData(exerciseList);
        } else {
            DataRepo.getInstance(getApplicationContext()).removeFriend(MyApplication.token, data.date).subscribe(aBoolean -> removeExercise(position, data, aBoolean), throwable -> {
                Utils.showToast(getApplicationContext(), getString(R.string.checkNetwork));
            });
        }
    }

    /**
     * Returns true so the long press is consumed and no click follows it.
     */
    private boolean showDeleteDialog(BaseQuickAdapter adapter, View view, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isDelete));
        builder.setPositiveButton(getString((R.string.sure)), (dialog, which) -> onDeleteConfirmed(position, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelClick(dialog, which));
        builder.show();
        return true;
    }

    /**
     * Handles the first page. loadedCount is set to 20 only for a full page, which onLoadMore
     * reads to decide whether more pages exist. An empty result shows the no-data tip and hides
     * both the list and the statistics content.
     */
    private void onExerciseListLoaded(List list) throws Exception {
        if (list != null && list.size() == pageSize) {
            adapter.loadMoreComplete();
            loadedCount = pageSize;
        } else {
            adapter.loadMoreEnd(true);
        }
        exerciseList = list;
        if (exerciseList.size() == 0) {
            rlNoDataTip.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            llContent.setVisibility(View.GONE);
        } else {
            rlNoDataTip.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(exerciseList);
        // Listeners are attached again after each setNewData.
        setItemClickListeners();
        LogUtil.logDebug("SportFrag loadData end:" + System.currentTimeMillis());
    }

    /**
     * A first page shorter than pageSize means there is no further page to request. The next page
     * starts after the rows shown, so a row deleted meanwhile moves no record past it.
     */
    private void onLoadMore() {
        if (loadedCount < pageSize) {
            adapter.loadMoreEnd(true);
        } else {
            // Uses the number of rows now shown as the offset; for example, with 40 rows the query
            // starts at row 40.
            loadMoreData(exerciseList.size());
        }
    }

    /**
     * Clicking distance, then duration, moves the pager to page 1 and back to 0. Each move fires
     * onPageSelected, so the tab highlight ends on the duration page.
     */
    private void performTabClicks() {
        llDistance.performClick();
        llDuration.performClick();
    }

    /**
     * Builds both statistics pages from one result: two sorted orders, totals and maxima. Each
     * maximum is passed to its fragment beside its list.
     */
    private void onStatisticsLoaded(List list) throws Exception {
        statisticData = list;
        LogUtil.logDebug("SportFrag statics 中途处理: " + System.currentTimeMillis());
        if (statisticData.size() == 0) {
            llContent.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.VISIBLE);
        }
        List<SportStatisicData> durationList = DataRepo.getInstance(getApplicationContext()).sortSportData(statisticData, 0);
        LogUtil.logDebug("SportFrag statics 排序一结束: " + System.currentTimeMillis());
        // A separate copy of statisticData is passed to the second sort, so the two sorted lists
        // do not share one list object.
        List<SportStatisicData> caloriesList = new ArrayList<>();
        caloriesList.addAll(statisticData);
        caloriesList = DataRepo.getInstance(getApplicationContext()).sortSportData(caloriesList, 1);
        LogUtil.logDebug("SportFrag statics 排序二结束: " + System.currentTimeMillis());
        fragments.clear();
        float maxCalories = 0;
        int maxDuration = 0;
        // Dismisses the progress dialog shown by loadData, so it stays up until statistics arrive
        // or fail.
        CustomProgressDialog.dissmiss();
        int totalDuration = 0;
        int totalCalories = 0;
        // durationList holds the same entries as statisticData, so these totals cover every
        // statistics entry.
        for (SportStatisicData td : durationList) {
            totalCalories += td.calories;
            totalDuration += td.duration;
            if (maxCalories < td.calories) {
                maxCalories = td.calories;
            }
            if (maxDuration < td.duration) {
                maxDuration = td.duration;
            }
        }
        durationFragment = ExerciseStatisicsFragment.newInstance(durationList, 0, maxDuration);
        // The float calorie maximum is truncated to int, for example 152.7 becomes 152.
        caloriesFragment = ExerciseStatisicsFragment.newInstance(caloriesList, 1, (int) maxCalories);
        fragments.add(durationFragment);
        fragments.add(caloriesFragment);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is duration and page 1 is calories; the calorie page is shown under the
                // views named distance.
                if (position == 0) {
                    vDuration.setVisibility(View.VISIBLE);
                    vDistance.setVisibility(View.GONE);
                } else {
                    vDistance.setVisibility(View.VISIBLE);
                    vDuration.setVisibility(View.GONE);
                }
                updateTabSelection(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Seconds are shown as hours and then zero-padded minutes. For example, 3725 seconds shows
        // as "1:02" followed by the hour label.
        int minute = totalDuration % 3600 / 60;
        txtDuration.setText(totalDuration / 3600 + ":" + TimeUtil.formatTwoString(minute) + getString(R.string.hour));
        txtCalo.setText(totalCalories + getString(R.string.calo));
        // The expand arrow is offered only when there are more than three statistics entries.
        if (statisticData != null && statisticData.size() > 3) {
            ivExpand.setVisibility(View.VISIBLE);
        } else {
            ivExpand.setVisibility(View.GONE);
        }
        // Runs the two tab clicks 500 ms later on the activity's handler;
        // removeCallbacksAndMessages in updateNow or onDestroy also cancels them.
        handler.postDelayed(this::performTabClicks, 500);
        LogUtil.logDebug("SportFrag statics end:" + System.currentTimeMillis());
    }

    void loadMoreData(int currentCount) {
        // The query runs on the io scheduler and the append runs on the main thread. This
        // subscription is not added to disposables.
        Flowable.just(0).subscribeOn(Schedulers.io()).map(type -> queryExercisesPage(currentCount, type)).observeOn(AndroidSchedulers.mainThread()).subscribe(this::appendExercises);
    }

    /**
     * Main-thread handler. Message 100 reloads the first page, and the statistics too if none are
     * held. Message 11 opens the map screen for the exercise in msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 100) {
                // Must be reset before queryExercises runs, because that query reads loadedCount
                // as its offset.
                loadedCount = 0;
                if (statisticData.size() == 0) {
                    loadStatistics();
                }
                disposables.add(Flowable.just(0).subscribeOn(Schedulers.io()).map(this::queryExercises).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleExercises));
            }
            if (msg.what == 11) {
                ExerciseData data = (ExerciseData) msg.obj;
                Intent intent = new Intent(TopSportActivity.this, GoogleMapActivity.class);
                intent.putExtra("fileName", data.getDate());
                intent.putExtra("time", data.getDate());
                startActivity(intent);
            }
        }

        // Applies the same 20-row paging rule as onExerciseListLoaded. An empty result shows the
        // no-data tip but leaves the list and statistics visibility as they were.
        private void handleExercises(List list) throws Exception {
            LogUtil.logDebugWithTag(logTag, " 运动个数：" + list.size());
            if (list.size() == pageSize) {
                adapter.loadMoreComplete();
                loadedCount = pageSize;
            } else {
                adapter.loadMoreEnd(true);
            }
            exerciseList = list;
            adapter.setNewData(exerciseList);
            adapter.notifyDataSetChanged();
            setItemClickListeners();
            if (exerciseList.size() == 0) {
                rlNoDataTip.setVisibility(View.VISIBLE);
            } else {
                rlNoDataTip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.VISIBLE);
            }
        }

        private List queryExercises(Integer pageIndex) throws Exception {
            // The argument is the 0 emitted by Flowable.just; the offset comes from loadedCount,
            // and the rows are read for MyApplication.userId.
            return SqlHelper.getInstance().getExercisePage(MyApplication.userId, loadedCount, pageSize);
        }
    };

    private List queryExercisesPage(int offset, Integer uid) throws Exception {
        // offset comes from the caller, and the Integer argument is the 0 from Flowable.just. Rows
        // are read for the SDK account.
        return SqlHelper.getInstance().getExercisePage(HardSdk.getInstance().getAccount(), offset, pageSize);
    }

    protected void setItemClickListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemLongClickListener((adapter, view, position) -> showDeleteDialog(adapter, view, position));
    }

    /**
     * Holds the first-page, reload and statistics subscriptions; cleared in onDestroy so their
     * main-thread callbacks no longer run.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by onShot when a saved record's date is not yet in the list; updateNow reads it to
     * choose between a full reload and a redraw.
     */
    boolean needsRefresh = false;

    @Subscribe
    public void onShot(ExerciseData exerciseData) {
        // Records with show equal to 0 are ignored entirely: nothing is saved and no map is
        // opened.
        if (exerciseData.show == 0) {
            return;
        }
        exerciseData.isUpLoad = 0;
        if (exerciseData.type != 6) {
            // Every type except 6 gets a screenshot path of the form <app pictures
            // dir>/ruilisport/<date>.png; type 6 gets no path and opens no map.
            exerciseData.setScreenShortPath(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ruilisport/" + exerciseData.getDate() + ".png");
        }
        SqlHelper.getInstance().saveExercise(exerciseData);
        LogUtil.logDebugWithTag(logTag, " 生成地图：" + new Gson().toJson(exerciseData));
        needsRefresh = true;
        // Dates are compared ignoring case; a match means the record is already listed, so no
        // reload is needed.
        for (ExerciseData data : exerciseList) {
            if (data.getDate().equalsIgnoreCase(exerciseData.getDate())) {
                needsRefresh = false;
                break;
            }
        }
        if (exerciseData.type != 6) {
            Message message = new Message();
            message.obj = exerciseData;
            message.what = 11;
            handler.sendMessage(message);
        }
    }

    @Subscribe
    public void onIncOnInchChanged(InchChange inchChange) {
        inchChanged = true;
    }

    AppArgs appArgs;
    boolean inchChanged = false;
    /**
     * Rows counted for paging; it stays below 20 when the first page was short, which makes
     * onLoadMore end paging.
     */
    int loadedCount = 0;
    final int pageSize = 20;


    SimpleIHardSdkCallback hardSdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int cmd, boolean dataisvalid, Object obj) {
            super.onCallbackResult(cmd, dataisvalid, obj);
            // Only command 330 is handled; it schedules a first-page reload 1.5 seconds later.
            if (cmd == 330) {
                handler.sendEmptyMessageDelayed(100, 1500);
            }
        }
    };

    @Subscribe
    public void syncData(SyncServerData syncServerData) {
        // Clears the global syncing flag and hides the indicator. It stores whether the server
        // sync succeeded, then reloads both the list and the statistics.
        MyApplication.isSyncingExercise = false;
        ivStatistic.setVisibility(View.GONE);
        if (syncServerData.isSuccess) {
            appArgs.setSyncServerExerciseFinished(true);
        } else {
            appArgs.setSyncServerExerciseFinished(false);
        }
        handler.sendEmptyMessage(100);
        loadStatistics();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions, the SDK callback and pending handler messages are dropped before unbind,
        // so none of them touch views that have been set back to null.
        disposables.clear();
        CustomProgressDialog.dissmiss();
        HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        loadedCount = 0;
        dataLoaded = false;
        isAlive = false;
        isCreated = false;
        fragments.clear();
        EventBus.getDefault().unregister(this);
        LogUtil.logDebugWithTag(logTag, " SportFragment onDestroyView...");
    }

    void tryLoadData() {
        // Loads only once the activity is created and alive, and only if nothing has been loaded
        // yet.
        if (isCreated && isAlive && !dataLoaded) {
            loadData();
            loadStatistics();
            dataLoaded = true;
        }
    }

    void loadData() {
        // The dialog is dismissed by the statistics callbacks, not by the list callback.
        CustomProgressDialog.show(this);
        LogUtil.logDebug("SportFrag loadData start:" + System.currentTimeMillis() + " account:" + MyApplication.userId);
        disposables.add(Flowable.just(0).subscribeOn(Schedulers.io()).map(this::queryFirstPage).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onExerciseListLoaded));
        dataLoaded = true;
    }


    private List queryFirstPage(Integer integer) throws Exception {
        // Always offset 0, so it returns at most the first 20 rows for the SDK account.
        return SqlHelper.getInstance().getExercisePage(HardSdk.getInstance().getAccount(), 0, pageSize);
    }


    @Subscribe
    public void updateNow(MapNotice map) {
        System.out.println("map: -------receivemapNotice");
        // A new record: pending messages are cancelled and the list reloads at once. Otherwise the
        // list is only redrawn, for example to show a new map image.
        if (needsRefresh) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(100);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    public void loadStatistics() {
        LogUtil.logDebug("SportFrag statics start: " + System.currentTimeMillis());
        try {
            // A new pager adapter is built on every call over the shared fragments list, which
            // onStatisticsLoaded refills.
            pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(), fragments);
            LogUtil.logDebug("SportFrag statics 开始加载数据: " + System.currentTimeMillis());
            // Errors are passed to logError, which reads the message and dismisses the progress dialog.
            disposables.add(DataRepo.getInstance(getApplicationContext()).getSportStatistics(0).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onStatisticsLoaded, TopSportActivity::logError));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 highlights the duration label, value and first dot; any other position highlights
     * the calorie side and the second dot.
     */
    void updateTabSelection(int position) {
        if (position == 0) {
            dotOne.setBackgroundResource(R.mipmap.xuanzhongdian);
            dotTwo.setBackgroundResource(R.mipmap.weixuanzhongdian);
            vDuration.setVisibility(View.VISIBLE);
            vDistance.setVisibility(View.GONE);
            txtLabelDuration.setTextColor(getApplicationContext().getResources().getColor(R.color.sportSelectColor));
            txtDuration.setTextColor(getApplicationContext().getResources().getColor(R.color.sportSelectColor));
            txtLabelDistance.setTextColor(getApplicationContext().getResources().getColor(R.color.sportUnselectColor));
            txtCalo.setTextColor(getApplicationContext().getResources().getColor(R.color.sportUnselectColor));
        } else {
            dotOne.setBackgroundResource(R.mipmap.weixuanzhongdian);
            dotTwo.setBackgroundResource(R.mipmap.xuanzhongdian);
            vDuration.setVisibility(View.GONE);
            vDistance.setVisibility(View.VISIBLE);
            txtLabelDuration.setTextColor(getApplicationContext().getResources().getColor(R.color.sportUnselectColor));
            txtLabelDistance.setTextColor(getApplicationContext().getResources().getColor(R.color.sportSelectColor));
            txtCalo.setTextColor(getApplicationContext().getResources().getColor(R.color.sportSelectColor));
            txtDuration.setTextColor(getApplicationContext().getResources().getColor(R.color.sportUnselectColor));
        }
    }

    private void onBackClick(View view) {
        finish();
    }


    private void showDistanceTab(View view) {
        // Page 1 is the calorie statistics page.
        viewPager.setCurrentItem(1);
    }

    private void showDurationTab(View view) {
        viewPager.setCurrentItem(0);
    }


    private static void onCancelClick(DialogInterface dialog, int which) {

    }


    private void onStatisticClick(View v) {
        Utils.showToast(getApplicationContext(), getString(R.string.jmgetExcise));

    }

    private void onHeaderBackClick(View v) {
        finish();
    }


    private static void logError(Throwable throwable) throws Exception {
        throwable.getMessage();
        CustomProgressDialog.dissmiss();
    }


}
