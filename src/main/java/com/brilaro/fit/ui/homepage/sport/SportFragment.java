/*
 * Shows the user's recorded exercises as a paged list under a statistics header, and reloads when
 * device, sync and map events arrive. Loading starts only once the view exists and the page is
 * visible. loadIfReady then reads the first page of pageSize exercises from SqlHelper on an io
 * thread, and asks DataRepo for per-sport statistics that fill two ExerciseStatisicsFragment pages
 * in a ViewPager inside the second list header. Scrolling to the end pulls further pages through
 * the adapter's load-more hook, tracked by pageOffset. EventBus events and the HardSdk callback
 * feed the Handler: message 100 reloads the first page and message 11 opens the map screen for one
 * exercise.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brilaro.fit.R;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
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

public class SportFragment extends Fragment {

    /**
     * Exercise rows. The title and statistics views are added to this list's adapter as headers,
     * so they scroll with the rows.
     */
    @BindView(R.id.recyclew2)
    RecyclerView listview;

    /**
     * Shown instead of the list when the loaded first page is empty.
     */
    @BindView(R.id.rlNoDataTip)
    RelativeLayout rlNoDataTip;

    /**
     * Created in onCreateView over exerciseList. Later loads replace its data through setNewData
     * or extend it and call notifyDataSetChanged.
     */
    SportTypeAdatper adapter;
    /**
     * headerView carries the sync icon. statsHeaderView carries the totals, the two tab rows and
     * the ViewPager. Both are inflated in setupHeaderViews.
     */
    View headerView, statsHeaderView;
    AppArgs appArgs;
    Unbinder unbinder;
    private final String logTag = "SportFragment";

    ImageView statisticIcon;
    TextView caloriesText, durationText, distanceLabel, durationLabel;
    LinearLayout statisticsLayout, distanceLayout, durationLayout;
    View durationIndicator, distanceIndicator;
    ImageView indicatorOne, indicatorTwo, expandIcon;
    /**
     * expanded follows the expand icon. dataLoaded, viewReady and userVisible gate the lazy first
     * load in loadIfReady. pendingRefresh is set by an inch-unit change and handled on the next
     * visibility call. pendingMapUpdate tells updateNow whether a new map belongs to an exercise
     * not yet in the list.
     */
    boolean expanded, dataLoaded, viewReady, userVisible, pendingRefresh, pendingMapUpdate;
    /**
     * Counts exercises loaded in full pages. It stays 0 when the first page came back short, which
     * is how loadMoreExercises knows to stop. Example: a first page of 20 sets it to 20, and a
     * further full page raises it to 40.
     */
    int pageOffset = 0; //数据库 查询分页
    /**
     * Also the test for more data: a result of exactly this size counts as a full page, so another
     * page may follow.
     */
    final int pageSize = 20; //每页的数据 用于下次查询的更新
    List<ExerciseData> exerciseList;
    /**
     * Starts empty. Handler message 100 loads statistics only while it is still empty, and
     * showStatistics replaces it with DataRepo's result.
     */
    List<SportStatisicData> statisticsList = new ArrayList<>();
    ViewPager viewPager;
    FragmentTitleAdapter pagerAdapter;
    ExerciseStatisicsFragment durationStatsFragment, distanceStatsFragment;
    /**
     * The two statistics pages. They are rebuilt on each showStatistics and cleared when the view
     * is destroyed.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * fragment. Its messages and the delayed tab refresh are all dropped in onDestroyView.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            // Message 11 comes from onShot and carries the ExerciseData whose map was just
            // generated. Its date is sent both as the file name and as the time.
            if (message.what == 11) {
                ExerciseData exercise = (ExerciseData) message.obj;
                Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                intent.putExtra("fileName", exercise.getDate());
                intent.putExtra("time", exercise.getDate());
                startActivity(intent);
            }
            // Message 100 comes from the device callback, sync completion and map notices, and
            // reloads the list from its first page.
            if (message.what == 100) {
                pageOffset = 0; //加载第一页
                if (statisticsList.size() == 0) {
                    loadStatistics();
                }
                // The query runs on an io thread and the result is applied on the main thread. The
                // disposable is kept so that onDestroyView can drop a result arriving after the
                // views are unbound.
                disposables.add(Flowable.just(pageOffset).subscribeOn(Schedulers.io())
                        .map(offset -> queryPage(offset))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(exerciseData -> showPage(exerciseData)));
            }
        }

        // Replaces the list with a fresh first page. A full page of 20 sets pageOffset to 20 and
        // keeps load-more open. Anything shorter ends paging, since no further rows exist.
        private void showPage(List<ExerciseData> moreData)
                throws Exception {
            LogUtil.logDebugWithTag(logTag," 运动个数："+moreData.size());
            if (moreData.size() == pageSize) {
                adapter.loadMoreComplete();
                pageOffset = pageSize;
            } else {
                adapter.loadMoreEnd(true);
            }
            exerciseList = moreData;
            adapter.setNewData(exerciseList);
            adapter.notifyDataSetChanged();
            // Listeners are bound again after every new data set.
            bindItemListeners();
            if (exerciseList.size() == 0) {
                rlNoDataTip.setVisibility(View.VISIBLE);
            } else {
                rlNoDataTip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                statisticsLayout.setVisibility(View.VISIBLE);
            }
        }

        // Reads the pageOffset field, which message 100 has just set to 0, so this returns the
        // first page for MyApplication.userId.
        private List<ExerciseData> queryPage(Integer offset) throws Exception {
            return SqlHelper.getInstance().getExercisePage(
                    MyApplication.userId, pageOffset, pageSize);
        }
    };

    /**
     * Holds the list and statistics subscriptions so onDestroyView can cancel them together.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public SportFragment() {
    }


    /**
     * Shows the progress dialog, which neither this method nor showExercises closes.
     * showStatistics, logStatisticsError or onDestroyView dismiss it, so the dialog relies on
     * loadStatistics running alongside, as it does in loadIfReady.
     */
    void startLoading() {
        CustomProgressDialog.show(getActivity());
        LogUtil.logDebug(
                "SportFrag loadData start:" + System.currentTimeMillis() + " account:"
                        + MyApplication.userId);
        disposables.add(Flowable.just(pageOffset).subscribeOn(Schedulers.io())
                .map(integer -> queryFirstPage(integer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBaseResult -> showExercises(listBaseResult)));
        dataLoaded = true;
    }

    /**
     * Always the first page, at offset 0, for the SDK's current account. The incoming value is not
     * used.
     */
    private List<ExerciseData> queryFirstPage(Integer offset) throws Exception {
        return SqlHelper.getInstance().getExercisePage(
                HardSdk.getInstance().getAccount(), 0, pageSize);
    }

    /**
     * A page of exactly pageSize rows may have more after it, so load-more stays armed and
     * pageOffset records one full page. A shorter page ends paging. An empty result hides the list
     * and the statistics block and shows the no-data tip.
     */
    private void showExercises(List<ExerciseData> exerciseData)
            throws Exception {
        if (exerciseData != null && exerciseData.size() == pageSize) {
            adapter.loadMoreComplete();
            pageOffset = pageSize;
        } else {
            adapter.loadMoreEnd(true);
        }
        exerciseList = exerciseData;
        if (exerciseList.size() == 0) {
            rlNoDataTip.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            statisticsLayout.setVisibility(View.GONE);
        } else {
            rlNoDataTip.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            statisticsLayout.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(exerciseList);
        bindItemListeners();
        LogUtil.logDebug(
                "SportFrag loadData end:" + System.currentTimeMillis());
    }

    /**
     * Lazy load runs only when the view exists, the page is visible and nothing has been loaded
     * yet. Example: if setUserVisibleHint(true) arrives before onCreateView, viewReady is still
     * false, and the load waits until onCreateView calls this again.
     */
    void loadIfReady() {
        if (viewReady && userVisible && !dataLoaded) {
            startLoading();
            loadStatistics();
            dataLoaded = true;
        }
    }


    /**
     * Builds a new pager adapter over the shared fragments list on each call. DataRepo's stream is
     * observed on the main thread and its subscription kept in disposables. Stream errors go to
     * logStatisticsError. Exceptions thrown while setting up the subscription are caught and
     * printed.
     */
    public void loadStatistics() {
        LogUtil.logDebug(
                "SportFrag statics start: " + System.currentTimeMillis());
        try {
            pagerAdapter = new FragmentTitleAdapter(getActivity().getSupportFragmentManager(), fragments);
            LogUtil.logDebug(
                    "SportFrag statics 开始加载数据: " + System.currentTimeMillis());
            disposables.add(DataRepo.getInstance(getContext()).getSportStatistics(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            listBaseResult -> showStatistics(listBaseResult),
                            t -> logStatisticsError(t)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only closes the progress dialog, so a failed statistics load leaves the header's previous
     * values in place.
     */
    private static void logStatisticsError(Throwable t) throws Exception {
        t.getMessage();
        CustomProgressDialog.dissmiss();
    }

    /**
     * Builds both statistics pages from one result. The list sorted with mode 0 feeds the first
     * page, and a separate copy sorted with mode 1 feeds the second, so neither sort reorders the
     * other's list. Totals and largest values come from one pass over the first list, and each
     * page gets its own largest value as the scale for its entries.
     */
    private void showStatistics(List<SportStatisicData> datas)
            throws Exception {
        statisticsList = datas;
        LogUtil.logDebug(
                "SportFrag statics 中途处理: " + System.currentTimeMillis());
        if (statisticsList.size() == 0) {
            statisticsLayout.setVisibility(View.GONE);
        } else {
            statisticsLayout.setVisibility(View.VISIBLE);
        }
        List<SportStatisicData> durations = DataRepo
                .getInstance(getContext())
                .sortSportData(statisticsList, 0);
        LogUtil.logDebug(
                "SportFrag statics 排序一结束: " + System.currentTimeMillis());
        // Copied into a new list before sorting, so the second sort works on its own list.
        List<SportStatisicData> calories = new ArrayList<>();
        calories.addAll(statisticsList);
        calories = DataRepo.getInstance(getContext())
                .sortSportData(calories, 1);
        LogUtil.logDebug(
                "SportFrag statics 排序二结束: " + System.currentTimeMillis());
        fragments.clear();
        int totalDuration = 0, totalCalories = 0, hour, minute;
        float maxDistance = 0;
        int maxDuration = 0;
        // The dialog opened by startLoading closes here, once statistics have arrived.
        CustomProgressDialog.dissmiss();
        for (SportStatisicData sportStatisicData : durations) {
            totalCalories += sportStatisicData.calories;
            totalDuration += sportStatisicData.duration;
            // The second page's scale is the largest calories value; the cast when passing it
            // truncates it to int.
            if (maxDistance < sportStatisicData.calories) {
                maxDistance = sportStatisicData.calories;
            }
            if (maxDuration < sportStatisicData.duration) {
                maxDuration = sportStatisicData.duration;
            }
        }
        durationStatsFragment = ExerciseStatisicsFragment.newInstance(durations, 0, maxDuration);
        distanceStatsFragment = ExerciseStatisicsFragment.newInstance(calories, 1, (int) maxDistance);
        fragments.add(durationStatsFragment);
        fragments.add(distanceStatsFragment);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab markers and colours in step when the user swipes the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    durationIndicator.setVisibility(View.VISIBLE);
                    distanceIndicator.setVisibility(View.GONE);
                } else {
                    distanceIndicator.setVisibility(View.VISIBLE);
                    durationIndicator.setVisibility(View.GONE);
                }
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        DecimalFormat df = new DecimalFormat("0.0");
        // totalDuration is in seconds. Example: 5430 s gives hour 1 and minute 30 (5430 % 3600 =
        // 1830, 1830 / 60 = 30). Minutes are zero-padded, so 3660 s shows "1:01".
        hour = totalDuration / 3600;
        minute = (totalDuration % 3600) / 60;
        durationText.setText(hour + ":" + TimeUtil.formatTwoString(minute) + getString(R.string.hour));
        caloriesText.setText(totalCalories + getString(R.string.calo));
        // The expand icon appears only for more than three entries. Four entries show it; three
        // hide it.
        if (statisticsList != null && datas.size() > 3) {
            expandIcon.setVisibility(View.VISIBLE);
        } else {
            expandIcon.setVisibility(View.GONE);
        }
        // Posted on the handler with a 500 ms delay, so onDestroyView's removeCallbacksAndMessages
        // cancels it if the view goes first.
        handler.postDelayed(() -> refreshTabs(), 500);
        LogUtil.logDebug(
                "SportFrag statics end:" + System.currentTimeMillis());
    }

    /**
     * Clicking the second tab and then the first makes the pager change page twice. onPageSelected
     * therefore runs and applies the first tab's styles, even when the pager was already on page
     * 0, where setCurrentItem(0) alone reports no selection.
     */
    private void refreshTabs() {
        distanceLayout.performClick();
        durationLayout.performClick();
    }

    /**
     * Page 0 highlights the duration label and value. Any other page highlights the second label
     * and the calories value. The two dot images swap between the two cases.
     */
    void updateTabStyles(int position) {
        if (position == 0) {
            indicatorOne.setBackgroundResource(R.mipmap.xuanzhongdian);
            indicatorTwo.setBackgroundResource(R.mipmap.weixuanzhongdian);
            durationIndicator.setVisibility(View.VISIBLE);
            distanceIndicator.setVisibility(View.GONE);
            durationLabel.setTextColor(getContext().getResources().getColor(R.color.sportSelectColor));
            durationText.setTextColor(getContext().getResources().getColor(R.color.sportSelectColor));
            distanceLabel.setTextColor(getContext().getResources().getColor(R.color.sportUnselectColor));
            caloriesText.setTextColor(getContext().getResources().getColor(R.color.sportUnselectColor));
        } else {
            indicatorOne.setBackgroundResource(R.mipmap.weixuanzhongdian);
            indicatorTwo.setBackgroundResource(R.mipmap.xuanzhongdian);
            durationIndicator.setVisibility(View.GONE);
            distanceIndicator.setVisibility(View.VISIBLE);
            durationLabel.setTextColor(getContext().getResources().getColor(R.color.sportUnselectColor));
            distanceLabel.setTextColor(getContext().getResources().getColor(R.color.sportSelectColor));
            caloriesText.setTextColor(getContext().getResources().getColor(R.color.sportSelectColor));
            durationText.setTextColor(getContext().getResources().getColor(R.color.sportUnselectColor));
        }
    }

    /**
     * Without a user id, the row is dropped from the list and the database at once. With one, the
     * server call runs first and the local delete happens only in its success callback. On failure
     * the list stays unchanged and a network-error toast appears.
     */
    private void removeExcise(int position, View view) {
        final ExerciseData data = exerciseList.get(position);
        if (TextUtils.isEmpty(appArgs.getUserid())) {
            exerciseList.remove(position);
            SqlHelper.getInstance().deleteExercise(data);
            adapter.setNewData(exerciseList);
        } else {
            DataRepo.getInstance(getContext())
                    .removeFriend(MyApplication.userId, data.date)
                    .subscribe(s -> removeExerciseAt(position, data, s),
                            t -> onNetworkError(t));
        }
    }

    private void onNetworkError(Throwable t) throws Exception {
        Utils.showToast(getContext(), getString(R.string.netError));
    }

    /**
     * The list may change before the server replies, so the row is found again by its date
     * instead of by the position captured when the dialog opened.
     */
    private void removeExerciseAt(int position, ExerciseData data, Boolean s)
            throws Exception {
        // Only the first row with a matching date is removed. If none matches, the list is left as
        // is, but the database delete still runs.
        for (int i = 0; i < exerciseList.size(); i++) {
            if (exerciseList.get(i).getDate().equalsIgnoreCase(data.getDate())) {
                exerciseList.remove(i);
                break;
            }
        }
        SqlHelper.getInstance().deleteExercise(data);
        adapter.setNewData(exerciseList);
    }

    /**
     * The view argument is passed as null; removeExcise does not use it.
     */
    private void confirmDelete(int position, DialogInterface dialog, int which) {
        removeExcise(position, null);
    }

    /**
     * Cancel only closes the dialog.
     */
    private static void onCancelDelete(DialogInterface dialog, int which) {
    }

    /**
     * Asks for confirmation before deleting. Returning true marks the long press as handled.
     */
    private boolean onItemLongClick(
            BaseQuickAdapter adapter, View view, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setMessage(getString(R.string.isDelete));
        builder.setPositiveButton(getString(R.string.sure),
                (dialog, which) -> confirmDelete(position, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel),
                (dialog, which) -> onCancelDelete(dialog, which));
        builder.show();
        return true;
    }

    /**
     * Types from 1000 up open FitnessHistoryActivity with 1000 subtracted, so type 1003 is sent as
     * 3. All other types open HwSportHistoryActivity with the raw type, the date and the saved map
     * screenshot path.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.logDebug(
                " 点击 了事件： " + position + "  type: "
                        + (exerciseList.get(position).detailDeviceType) + " map:" + exerciseList
                        .get(position).getScreenShortPath());
        if (exerciseList.get(position).type >= 1000) {
            Intent intent = new Intent(getContext(),
                    FitnessHistoryActivity.class);
            intent.putExtra("type", exerciseList.get(position).getType() - 1000);
            intent.putExtra("time", exerciseList.get(position).getDate());
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getActivity(), HwSportHistoryActivity.class);
        intent.putExtra("type", exerciseList.get(position).type);
        intent.putExtra("exercisetime", exerciseList.get(position).getDate());
        intent.putExtra("mappath",
                exerciseList.get(position).getScreenShortPath());
        startActivity(intent);
    }

    /**
     * Called after each data replacement. The setters install the same handlers again.
     */
    protected void bindItemListeners() {
        adapter.setOnItemClickListener(
                (adapter, view, position) -> onItemClick(adapter, view,
                        position));
        adapter.setOnItemLongClickListener(
                (adapter, view, position) -> onItemLongClick(adapter, view,
                        position));
    }

    /**
     * EventBus registration lasts from here to onDestroy, so events can arrive while no view
     * exists. That is why syncData checks viewReady first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebugWithTag(logTag," SportFragment onCreate...");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout parameters are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.sport_home_itemlbak2, null);
        unbinder = ButterKnife.bind(this, view);
        appArgs = AppArgs.getInstance(getContext());
        // Set before loadIfReady below, so a page that is already visible can start loading from
        // this method.
        viewReady = true;
        exerciseList = new ArrayList<>();
        // The adapter starts on the same empty list object that exerciseList points to.
        adapter = new SportTypeAdatper(exerciseList);
        listview.setAdapter(adapter);
        listview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 10 dp vertical gap between rows.
        SpacesItemDecoration spacesItemDecoration = SpacesItemDecoration.createVertical(
                getContext(), -1052689, DensityUtils.dip2px(10.0F));
        listview.addItemDecoration(spacesItemDecoration);
        // Must run before bindClickListeners and the statisticIcon listener, which use the views
        // it looks up.
        setupHeaderViews();
        bindClickListeners();
        LogUtil.logDebugWithTag(logTag," SportFragment onCreateView...");
        adapter.setOnLoadMoreListener(() -> loadMoreExercises(), listview);
        adapter.disableLoadMoreIfNotFullPage();
        loadIfReady();
        // Paired with removeHardSdkCallback in onDestroyView.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        statisticIcon.setOnClickListener(v -> onIconClick(v));
        return view;
    }

    private void onIconClick(View v) {
        Utils.showToast(getContext(), getString(R.string.jmgetExcise));
    }

    private void loadMoreExercises() {
        // A first page shorter than one page means there are no more rows in the database, so
        // paging is ended without a query. The next page starts after the rows shown, so a row
        // deleted meanwhile moves no record past it.
        if (pageOffset < pageSize) {
            adapter.loadMoreEnd(true);
        } else {
            loadExercises(exerciseList.size());
        }
    }

    /**
     * Queries pageSize rows from the given offset on an io thread and appends them on the main
     * thread. The Flowable's own value is not used as the offset.
     */
    void loadExercises(int offset) {
        disposables.add(Flowable.just(0).subscribeOn(Schedulers.io())
                .map(integer -> queryExercisesPage(offset, integer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBaseResult -> appendExercises(listBaseResult)));
    }

    private List<ExerciseData> queryExercisesPage(int offset, Integer integer)
            throws Exception {
        return SqlHelper.getInstance().getExercisePage(
                HardSdk.getInstance().getAccount(), offset, pageSize);
    }

    /**
     * A full page advances pageOffset by pageSize and keeps load-more open; a shorter one ends
     * paging. Example: after a first page of 20, a second full page takes pageOffset from 20 to 40
     * with 40 rows shown, and a third page of 5 ends paging.
     */
    private void appendExercises(List<ExerciseData> exerciseData)
            throws Exception {
        exerciseList.addAll(exerciseData);
        if (exerciseData.size() == pageSize) {
            pageOffset += pageSize;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
        adapter.notifyDataSetChanged();
        LogUtil.logDebug(
                "SportFrag loadData end:" + System.currentTimeMillis());
    }

    /**
     * Tapping a tab row moves the pager. Once showStatistics has added the page listener, that
     * listener restyles the tabs.
     */
    private void bindClickListeners() {
        distanceLayout.setOnClickListener(v -> selectDistanceTab(v));
        durationLayout.setOnClickListener(v -> selectDurationTab(v));
        expandIcon.setOnClickListener(v -> toggleExpand(v));
    }

    private void selectDistanceTab(View v) {
        viewPager.setCurrentItem(1);
    }

    private void selectDurationTab(View v) {
        viewPager.setCurrentItem(0);
    }

    /**
     * 是否展开
     *
     * @param v
     */
    private void toggleExpand(View v) {
        // Flips between expanded and collapsed, swapping the arrow icon and passing the new state
        // to both statistics pages. Before statistics load, only the flag and the icon change.
        if (!expanded) {
            expanded = true;
            expandIcon.setImageResource(R.mipmap.sportshangla);
            if (durationStatsFragment != null) {
                durationStatsFragment.setSportDataList(true);
                distanceStatsFragment.setSportDataList(true);
            }
        } else {
            expandIcon.setImageResource(R.mipmap.sportxiala);
            expanded = false;
            if (durationStatsFragment != null) {
                durationStatsFragment.setSportDataList(false);
                distanceStatsFragment.setSportDataList(false);
            }
        }

    }

    /**
     * Adds the title header first and the statistics header second. It keeps references to the
     * statistics widgets that later methods update.
     */
    private void setupHeaderViews() {
        headerView = View.inflate(getContext(), R.layout.layout_sporttitle, null);
        statisticIcon = headerView.findViewById(R.id.ivStatistic);
        adapter.addHeaderView(headerView);

        statsHeaderView = View.inflate(getContext(), R.layout.layout_static, null);
        durationText = statsHeaderView.findViewById(R.id.txtDuration);
        durationIndicator = statsHeaderView.findViewById(R.id.vDuration);
        caloriesText = statsHeaderView.findViewById(R.id.txtCalo);
        distanceLabel = statsHeaderView.findViewById(R.id.txtLabelDistance);
        durationLabel = statsHeaderView.findViewById(R.id.txtLabelDuration);
        distanceIndicator = statsHeaderView.findViewById(R.id.vDistance);
        indicatorOne = statsHeaderView.findViewById(R.id.ivOne);
        indicatorTwo = statsHeaderView.findViewById(R.id.ivTwo);
        expandIcon = statsHeaderView.findViewById(R.id.txtExpand);
        statisticsLayout = statsHeaderView.findViewById(R.id.ll);
        viewPager = statsHeaderView.findViewById(R.id.viewPager);
        distanceLayout = statsHeaderView.findViewById(R.id.llDistance);
        durationLayout = statsHeaderView.findViewById(R.id.llDuration);
        adapter.addHeaderView(statsHeaderView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebugWithTag(logTag," SportFragment onDestroy...");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels pending queries and handler work so no late result touches unbound views. It then
     * resets paging and the lazy-load flags, so a recreated view loads from the first page again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        CustomProgressDialog.dissmiss();
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        pageOffset = 0;
        dataLoaded = false;
        userVisible = false;
        viewReady = false;
        fragments.clear();
        LogUtil.logDebugWithTag(logTag," SportFragment onDestroyView...");
    }

    /*****************************
     * 地图生成回调 需要刷新原有界面
     **********************************************/
    @Subscribe
    public void onShot(ExerciseData exerciseData) {
        //生成地图
        if (exerciseData.show == 0) {
            return;
        }
        // Records with show equal to 0 are ignored. Others are saved with isUpLoad reset to 0.
        // Apart from type 6, each also gets a screenshot path in the app's external pictures
        // folder, under ruilisport and named by its date with a png extension.
        exerciseData.isUpLoad = 0;
        if (exerciseData.type != 6) {
            exerciseData.setScreenShortPath(
                    getContext().getExternalFilesDir(
                            Environment.DIRECTORY_PICTURES)
                            + "/ruilisport/" + exerciseData.getDate()
                            + ".png");
        }
        SqlHelper.getInstance().saveExercise(exerciseData);
        LogUtil.logDebugWithTag(logTag," 生成地图："+new Gson().toJson(exerciseData));
        // Stays true only when the exercise's date is not already in the loaded list, so that
        // updateNow knows a full reload is needed to show it.
        pendingMapUpdate = true;
        for (ExerciseData data : exerciseList) {
            //是否 查询过了
            if (data.getDate().equalsIgnoreCase(exerciseData.getDate())) {
                pendingMapUpdate = false;
                break;
            }
        }
        // Type 6 gets neither a screenshot path nor the map screen.
        if (exerciseData.type != 6) {
            Message msg = new Message();
            msg.obj = exerciseData;
            msg.what = 11;
            handler.sendMessage(msg);
        }
    }

    /**
     * Device result code 330 schedules a first-page reload 1.5 s later through handler message
     * 100.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int code, boolean isSuccess, Object data) {
            super.onCallbackResult(code, isSuccess, data);
            if (code == 330) {
                handler.sendEmptyMessageDelayed(100, 1500);
            }
        }


    };

    /*************************** 刷新界面 **************************/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May arrive before onCreateView, so view work below is guarded by viewReady. An inch
        // change recorded in pendingRefresh redraws the rows and reloads statistics, but only
        // after the first load has happened.
        userVisible = isVisibleToUser;
        loadIfReady();
        if (viewReady && dataLoaded && pendingRefresh) {
            adapter.notifyDataSetChanged();
            loadStatistics();
            pendingRefresh = false;
        }

        // The loading icon follows the app-wide sync flag, which syncData clears.
        if (viewReady) {
            if (MyApplication.isSyncingExercise) {
                statisticIcon.setVisibility(View.VISIBLE);
                BitmapUtil.loadBitmap(getContext(), R.mipmap.loadexcise,
                        statisticIcon);
            } else {
                statisticIcon.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onIncOnInchChanged(InchChange inchChange) {
        // Only marks the list for refresh; the work happens on the next setUserVisibleHint call.
        pendingRefresh = true;
    }

    @Subscribe
    public void syncData(SyncServerData syncData) {
        //数据同步完毕
        MyApplication.isSyncingExercise = false;
        // Called from EventBus, which may deliver while no view exists. Views and reloads are
        // touched only while the view is ready; a recreated view loads fresh anyway.
        if (!viewReady) {
            AppArgs.getInstance(getContext()).setSyncServerExerciseFinished(syncData.isSuccess);
            return;
        }
        statisticIcon.setVisibility(View.GONE);
        if (syncData.isSuccess) {
            appArgs.setSyncServerExerciseFinished(true);
        } else {
            appArgs.setSyncServerExerciseFinished(false);
        }
        // Message 100 reloads the first page, and the statistics are reloaded separately right
        // after.
        handler.sendEmptyMessage(100);
        //更新统计图
        loadStatistics();
    }

    @Subscribe
    public void updateNow(MapNotice mapNotice) {
        System.out.println("map: -------receivemapNotice");
        // A map for an exercise not yet in the list drops all queued handler work, including any
        // pending tab refresh, and reloads the first page. Otherwise the existing rows are only
        // redrawn.
        if (pendingMapUpdate) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(100);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

}
