/*
 * Shows the current account's recorded exercises as a paged list, read from the local database 20
 * rows at a time. Beside the list are a two-page chart pager and totals built from sport
 * statistics. Loading is lazy: tryLoad runs the first list query and the statistics load only once
 * the view exists and the page is visible, and onDestroyView resets those flags so a recreated
 * view loads again. Database queries run on the RxJava io scheduler and their results are applied
 * on the main thread; the handler's message 100 reloads the first page and message 11 opens the
 * map screen. EventBus events and an SDK callback trigger saves, reloads or deferred refreshes,
 * and confirming a long press saves the row with show set to 0 and drops it from the list.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import butterknife.OnClick;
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
import com.brilaro.fit.ui.widget.view.WrapContentHeightViewPager;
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

public class SportFragment2 extends Fragment {


    @BindView(R.id.btnShot)
    Button btnShot;
    @BindView(R.id.ivStatistic)
    ImageView ivStatistic;
    Unbinder unbinder;
    @BindView(R.id.recyclew2)
    RecyclerView listview;
    @BindView(R.id.viewPager)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.txtExpand)
    ImageView txtExpand;
    @BindView(R.id.rl_title_root)
    RelativeLayout rl_title_root;
    @BindView(R.id.ll)
    LinearLayout llStatisc;
    @BindView(R.id.rlNoDataTip)
    RelativeLayout rlNoDataTip;
    @BindView(R.id.ivOne)
    ImageView ivOne;
    @BindView(R.id.ivTwo)
    ImageView ivTwo;
    @BindView(R.id.vDistance)
    View vDistance;
    @BindView(R.id.vDuration)
    View vDuration;
    @BindView(R.id.txtLabelDuration)
    TextView txtLabelDuration;
    @BindView(R.id.txtDuration)
    TextView txtDuration;
    @BindView(R.id.txtLabelDistance)
    TextView txtLabelDistance;
    @BindView(R.id.txtCalo)
    TextView txtCalo;
    /**
     * Created only in bindStatistics, so both stay null until the first statistics result arrives;
     * onViewClicked checks for that before using them.
     */
    ExerciseStatisicsFragment durationStatsFragment;
    ExerciseStatisicsFragment distanceStatsFragment;
    /**
     * Child chart fragments backing the pager adapter; rebuilt on every statistics result and
     * cleared in onDestroyView.
     */
    List<Fragment> fragments = new ArrayList<>();
    boolean expanded;//图表是否展开
    AppArgs appArgs;
    List<ExerciseData> exerciseList;
    SportTypeAdatper adapter;
    List<SportStatisicData> statisticsList = new ArrayList<>();
    private int pageIndex = 0;
    private int pageLimit = 0;
    /**
     * Set by an InchChange event and consumed in setUserVisibleHint, which then redraws the list
     * and rebuilds the statistics once the page is shown again.
     */
    boolean pendingRefresh = false;
    /**
     * Paging cursor: stays 0 while the loaded data ended in a short page, becomes pageSize after a
     * full first page and grows by pageSize after each further full page; loadMore treats any
     * value below pageSize as no more data.
     */
    int pageOffset = 0;
    /**
     * Rows per database query; a result of exactly this size is taken to mean more rows may
     * follow.
     */
    final int pageSize = 20;
    /**
     * Bound to the looper of the thread that constructs the fragment, so message handling runs
     * there; both messages update views or start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Message 100 reloads from the first page and replaces the whole list; it is sent by
            // the SDK callback, syncData and updateNow.
            if (msg.what == 100) {
                // Reset before the query is scheduled because queryPage reads pageOffset on the io
                // thread, so the reload starts at row 0.
                pageOffset = 0;
                disposables.add(Flowable.just(0).subscribeOn(Schedulers.io())
                        .map(integer -> queryPage(integer))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> updateList(list)));
            }
            // Message 11 carries the ExerciseData just saved by onShot and opens the map screen
            // with its date as both the file name and the time extra.
            if (msg.what == 11) {
                ExerciseData item = (ExerciseData) msg.obj;
                Intent googleMapIntent = new Intent(getActivity(), GoogleMapActivity.class);
                googleMapIntent.putExtra("fileName", item.getDate());
                googleMapIntent.putExtra("time", item.getDate());
                startActivity(googleMapIntent);
            }
        }

        // Same paging rule as bindExercises: 20 rows means a possible next page, so pageOffset
        // becomes 20 and load-more stays enabled; fewer rows end load-more.
        private void updateList(List list) throws Exception {
            LogUtil.logDebugWithTag("SportFragment", " 运动个数：" + list.size());
            if (list.size() == pageSize) {
                adapter.loadMoreComplete();
                pageOffset = pageSize;
            } else {
                adapter.loadMoreEnd(true);
            }
            exerciseList = list;
            adapter.setNewData(exerciseList);
            adapter.notifyDataSetChanged();
            // Listeners are attached again after each list replacement.
            bindItemListeners();
            if (exerciseList.size() == 0) {
                rlNoDataTip.setVisibility(View.VISIBLE);
            } else {
                rlNoDataTip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                llStatisc.setVisibility(View.VISIBLE);
            }
        }

        // Runs on the io scheduler; the Integer is the dummy 0 emitted by Flowable.just and is
        // ignored.
        private List queryPage(Integer integer) throws Exception {
            List<ExerciseData> exercises = SqlHelper.getInstance().getExercisePage(MyApplication.userId, pageOffset, pageSize);
            return exercises;
        }
    };


    /**
     * Toggles the expanded flag and arrow icon and pushes the new state to both chart fragments;
     * before the first statistics result there are no charts, so only the icon and flag change.
     */
    @OnClick(R.id.txtExpand)
    public void onViewClicked() {
        if (!expanded) {
            expanded = true;
            txtExpand.setImageResource(R.mipmap.sportshangla);
            if (durationStatsFragment != null) {
                durationStatsFragment.setSportDataList(true);
                distanceStatsFragment.setSportDataList(true);
            }
        } else {
            txtExpand.setImageResource(R.mipmap.sportxiala);
            expanded = false;
            if (durationStatsFragment != null) {
                durationStatsFragment.setSportDataList(false);
                distanceStatsFragment.setSportDataList(false);
            }
        }
    }

    /**
     * Entry point for lazy loading; it can be called before onCreateView, which is why every view
     * access here is guarded by viewReady.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        tryLoad();
        // A unit change that arrived after the data was loaded is applied here: the list is
        // redrawn and statistics are rebuilt once, then the flag is cleared.
        if (viewReady && dataRequested && pendingRefresh) {
            adapter.notifyDataSetChanged();
            loadStatistics();
            pendingRefresh = false;
        }
        if (viewReady) {
            // The statistics image is shown only while networkReady is set; syncData clears that
            // flag.
            if (MyApplication.networkReady) {
                ivStatistic.setVisibility(View.VISIBLE);
                BitmapUtil.loadBitmap(getContext(), R.mipmap.loadexcise, ivStatistic);
            } else {
                ivStatistic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * dataRequested makes the first load run once per view, viewReady is true between onCreateView
     * and onDestroyView, and userVisible mirrors the last visibility hint; tryLoad needs all three
     * in the right state.
     */
    boolean dataRequested;
    boolean viewReady;
    boolean userVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from a container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.sport_home_itemlbak, null);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the @Subscribe methods run only
        // while the views are bound.
        EventBus.getDefault().register(this);
        appArgs = AppArgs.getInstance(getContext());
        viewReady = true;
        exerciseList = new ArrayList<>();
        // The adapter starts on an empty list; the first query result replaces it through
        // setNewData.
        adapter = new SportTypeAdatper(exerciseList);
        listview.setAdapter(adapter);
        listview.setLayoutManager(new LinearLayoutManager(getContext()));
        SpacesItemDecoration spacesItemDecoration = SpacesItemDecoration.createVertical(getContext(), 0XFFEFEFEF, DensityUtils.dip2px(10.0F));
        listview.addItemDecoration(spacesItemDecoration);
        LogUtil.logDebugWithTag("SportFragment", " SportFragment onCreateView...");
        // Load-more requests from the list go through loadMore, which decides whether another page
        // exists.
        adapter.setOnLoadMoreListener(() -> loadMore(), listview);


        adapter.disableLoadMoreIfNotFullPage();

        // Covers the case where the page was already reported visible before the view existed.
        tryLoad();
        // Must stay paired with removeHardSdkCallback in onDestroyView. Otherwise the SDK would keep
        // posting to a handler whose views are gone.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        ivStatistic.setOnClickListener(v -> onShotClick(v));
        return view;
    }

    private void onShotClick(View v) {
        Utils.showToast(getContext(), getString(R.string.jmgetExcise));
    }

    /**
     * An offset below one page means the first query returned a short page, so everything is loaded.
     * The next page starts after the rows shown, so a row deleted meanwhile moves no record past it.
     */
    private void loadMore() {
        if (pageOffset < pageSize) {//当前是否还有更多数据可加载
            adapter.loadMoreEnd(true);
            return;
        }
        loadPage(exerciseList.size());
    }

    /**
     * Holds the subscriptions added by loadData, the message-100 reload and loadStatistics;
     * cleared in onDestroyView so late results do not reach unbound views.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Queries pageSize rows starting at skip on the io scheduler and appends them on the main
     * thread.
     */
    void loadPage(int skip) {
        Flowable.just(0).subscribeOn(Schedulers.io())
                .map(integer -> queryExercisesPage(skip, integer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> appendExercises(list));
    }

    /**
     * Example: after a full first page pageOffset is 20; a second full page of 20 makes it 40 and
     * keeps load-more on, while a page of 7 ends load-more and leaves pageOffset at 20.
     */
    private void appendExercises(List list) throws Exception {
        exerciseList.addAll(list);
        if (list.size() == pageSize) {
            pageOffset = pageOffset + pageSize;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
        adapter.notifyDataSetChanged();
        LogUtil.logDebug("SportFrag loadData end:" + System.currentTimeMillis());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending work (subscriptions, SDK callback, queued handler messages) is stopped before
        // the views are unbound, so nothing queued can reach a released view.
        disposables.clear();
        CustomProgressDialog.dissmiss();
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Flags are reset so that a recreated view starts from the first page and tryLoad loads
        // again.
        pageOffset = 0;
        dataRequested = false;
        userVisible = false;
        viewReady = false;
        fragments.clear();
        LogUtil.logDebugWithTag("SportFragment", " SportFragment onDestroyView...");
    }

    /**
     * The listeners receive adapter positions, which index exerciseList directly.
     */
    protected void bindItemListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            return onItemLongClick(adapter, view, position);
        });
    }

    /**
     * Returns true so the long press is consumed and does not also count as a click.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getString(R.string.isDelete));
        // The position is captured when the dialog opens and is used when the user confirms.
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> confirmDelete(position, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelDelete(dialog, which));
        builder.show();
        return true;
    }

    private static void onCancelDelete(DialogInterface dialog, int which) {
    }

    /**
     * Deletion is a database update: show 0 marks the record (onShot ignores such items) and
     * isUpLoad 1 is stored with it; the row is then dropped from the in-memory list and the
     * adapter is given the list again.
     */
    private void confirmDelete(int position, DialogInterface dialog, int which) {
        ExerciseData exerciseData = exerciseList.get(position);
        exerciseData.show = 0;
        exerciseData.isUpLoad = 1;
        exerciseList.remove(position);
        SqlHelper.getInstance().saveExercise(exerciseData);
        adapter.setNewData(exerciseList);
    }

    /**
     * Types below 1000 open the sport history screen with the type, date and map screenshot path;
     * 1000 and above open the fitness history with 1000 subtracted, so type 1003 is sent as 3.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtil.logDebug(" 点击 了事件： " + position + "  type: " + exerciseList.get(position).detailDeviceType + " map:" + exerciseList.get(position).getScreenShortPath());
        if (exerciseList.get(position).type < 1000) {
            Intent intent = new Intent(getActivity(), HwSportHistoryActivity.class);
            intent.putExtra("type", exerciseList.get(position).type);
            intent.putExtra("exercisetime", exerciseList.get(position).getDate());
            intent.putExtra("mappath", exerciseList.get(position).getScreenShortPath());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), FitnessHistoryActivity.class);
            intent.putExtra("type", exerciseList.get(position).getType() - 1000);
            intent.putExtra("time", exerciseList.get(position).getDate());
            startActivity(intent);
        }
    }

    // reloads the exercise list shortly after the SDK reports event 330
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int eventType, boolean succeed, Object object) {
            super.onCallbackResult(eventType, succeed, object);
            // Other event types are ignored; a delayed reload still queued when onDestroyView runs
            // is removed there.
            if (eventType == 330) {
                handler.sendEmptyMessageDelayed(100, 1500);
            }
        }
    };

    @Subscribe
    public void onShot(ExerciseData item) {
        if (item.show == 0) {
            return;
        }
        item.isUpLoad = 0;
        if (item.type != 6) {
            item.setScreenShortPath(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ruilisport/" + item.getDate() + ".png");
        }
        SqlHelper.getInstance().saveExercise(item);
        LogUtil.logDebugWithTag("SportFragment", " 生成地图：" + new Gson().toJson(item));
        // Stays true only when no listed exercise has the same date (compared ignoring case),
        // meaning the saved exercise is not yet in the list; updateNow then reloads instead of
        // just redrawing.
        exerciseSyncPending = true;
        for (ExerciseData exerciseData : exerciseList) {
            if (exerciseData.getDate().equalsIgnoreCase(item.getDate())) {
                exerciseSyncPending = false;
                break;
            }
        }
        //更新界面
        if (item.type != 6) {
            // Type 6 is saved without a screenshot path and opens no map.
            Message mmsg = new Message();
            mmsg.obj = item;
            mmsg.what = 11;
            handler.sendMessage(mmsg);
        }
    }

    /**
     * Tapping a summary block selects its chart page; the pager listener then updates the dots and
     * label colors.
     */
    @OnClick(R.id.llDistance)
    public void llDistance() {
        viewPager.setCurrentItem(1);
    }

    @OnClick(R.id.llDuration)
    public void llDuration() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void syncData(SyncServerData serverData) {
        MyApplication.networkReady = false;
        ivStatistic.setVisibility(View.GONE);
        if (serverData.isSuccess) {
            appArgs.setSyncServerExerciseFinished(true);
        } else {
            appArgs.setSyncServerExerciseFinished(false);
        }
        handler.sendEmptyMessage(100);
        loadStatistics();
    }

    /**
     * Set by onShot and read by updateNow to choose between a full reload and a redraw.
     */
    boolean exerciseSyncPending = false;

    @Subscribe
    public void updateNow(MapNotice notice) {
        System.out.println("map: -------receivemapNotice");

        // When the list lacks the new exercise, every queued handler message, including a delayed
        // reload, is dropped and one reload is queued at once; otherwise the existing rows are
        // just redrawn.
        if (exerciseSyncPending) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(100);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The Integer is the ignored dummy value; the query is keyed by the SDK's account and starts
     * at the given offset.
     */
    private List queryExercisesPage(int offset, Integer integer) throws Exception {
        return SqlHelper.getInstance().getExercisePage(HardSdk.getInstance().getAccount(), offset, pageSize);
    }

    void tryLoad() {
        // Runs the first list and statistics loads once per view, and only when the view exists
        // and the page is visible.
        if (viewReady && userVisible && !dataRequested) {
            loadData();
            loadStatistics();
            dataRequested = true;
        }
    }

    void loadData() {
        // The dialog is dismissed in bindStatistics, onStatisticsError or onDestroyView, not when the list arrives.
        CustomProgressDialog.show(getActivity());
        LogUtil.logDebug("SportFrag loadData start:" + System.currentTimeMillis() + " account:" + MyApplication.userId);
        // Always queries offset 0 for pageSize rows, whatever pageOffset holds.
        disposables.add(Flowable.just(0).subscribeOn(Schedulers.io())
                .map(integer -> queryFirstPage(integer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> bindExercises(list)));
        dataRequested = true;
    }

    private List queryFirstPage(Integer integer) throws Exception {
        List<ExerciseData> exercises = SqlHelper.getInstance().getExercisePage(HardSdk.getInstance().getAccount(), 0, pageSize);
        return exercises;
    }

    private void bindExercises(List list) throws Exception {
        // A full page of 20 sets pageOffset to 20 so loadMore will fetch more; a shorter result
        // ends load-more right away.
        if (list != null && list.size() == pageSize) {
            adapter.loadMoreComplete();
            pageOffset = pageSize;
        } else {
            adapter.loadMoreEnd(true);
        }
        exerciseList = list;
        // With no exercises the list, summary block and shot button are hidden and the empty-state
        // tip is shown.
        if (exerciseList.size() == 0) {
            rlNoDataTip.setVisibility(View.VISIBLE);
            btnShot.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            llStatisc.setVisibility(View.GONE);
        } else {
            rlNoDataTip.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            llStatisc.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(exerciseList);
        bindItemListeners();
        LogUtil.logDebug("SportFrag loadData end:" + System.currentTimeMillis());
    }

    public void loadStatistics() {
        LogUtil.logDebug("SportFrag statics start: " + System.currentTimeMillis());
        // The local adapter shadows the list adapter field; the pager first gets it over the
        // current, possibly empty fragment list, and gets it again once bindStatistics has built
        // the two charts.
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        LogUtil.logDebug("SportFrag statics 开始加载数据: " + System.currentTimeMillis());
        // The statistics result is handled on the main thread, and the subscription is kept so
        // onDestroyView can cancel it.
        disposables.add(DataRepo.getInstance(getContext()).getSportStatistics(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> bindStatistics(adapter, list), e -> onStatisticsError(e)));
    }

    /**
     * The progress dialog opened by loadData is closed here too, so a failed statistics load does
     * not leave it showing.
     */
    private static void onStatisticsError(Throwable e) throws Exception {
        e.getMessage();
        CustomProgressDialog.dissmiss();
        LogUtil.logDebug("SportFrag statics error: " + e.getMessage());
    }

    private void bindStatistics(FragmentTitleAdapter adapter, List<SportStatisicData> list) throws Exception {

        // The summary block is shown only when at least one statistics entry exists.
        statisticsList = list;
        LogUtil.logDebug("SportFrag statics 中途处理: " + System.currentTimeMillis());
        if (statisticsList.size() == 0) {
            llStatisc.setVisibility(View.GONE);
        } else {
            llStatisc.setVisibility(View.VISIBLE);
        }


        // The same data is sorted twice, with keys 0 and 1; the second sort works on a copy so the
        // two chart fragments get their own lists.
        list = DataRepo.getInstance(getContext()).sortSportData(statisticsList, 0);
        LogUtil.logDebug("SportFrag statics 排序一结束: " + System.currentTimeMillis());
        List<SportStatisicData> copy_list = new ArrayList<>();
        copy_list.addAll(statisticsList);
        List<SportStatisicData> list_copy = DataRepo.getInstance(getContext()).sortSportData(copy_list, 1);
        LogUtil.logDebug("SportFrag statics 排序二结束: " + System.currentTimeMillis());
        fragments.clear();
        float maxDistance = 0;
        CustomProgressDialog.dissmiss();
        int totalDuration = 0;
        int totalCalo = 0;
        int maxDuration = 0;
        // One pass sums calories and duration for the totals and keeps the largest duration and
        // largest calories value, which become the upper values passed to the two chart fragments.
        for (SportStatisicData data : list) {
            totalCalo += data.calories;
            totalDuration += data.duration;
            if (maxDistance < data.calories) {
                maxDistance = data.calories;
            }
            if (maxDuration < data.duration) {
                maxDuration = data.duration;
            }
        }
        // Index 0 is the duration chart and index 1 the second chart, matching the page numbers
        // used by llDuration, llDistance and selectTab.
        durationStatsFragment = ExerciseStatisicsFragment.newInstance(list, 0, maxDuration);
        distanceStatsFragment = ExerciseStatisicsFragment.newInstance(list_copy, 1, (int) maxDistance);


        fragments.add(durationStatsFragment);
        fragments.add(distanceStatsFragment);
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // The listener keeps the indicator views and label colors in step with swiping as well as
        // with taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    vDuration.setVisibility(View.VISIBLE);
                    vDistance.setVisibility(View.GONE);
                } else {
                    vDistance.setVisibility(View.VISIBLE);
                    vDuration.setVisibility(View.GONE);
                }
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Minutes are zero-padded. For example, 3725 s shows as 1:02 followed by the hour string.
        int minute = (totalDuration % 3600) / 60;
        txtDuration.setText(totalDuration / 3600 + ":" + TimeUtil.formatTwoString(minute) + getString(R.string.hour));
        // Example: entries of 120 and 80 calories show as 200 followed by the calorie unit string.
        txtCalo.setText(totalCalo + getString(R.string.calo));

        //如果数据大于3个，那么显示展开，否则，不显示
        if (statisticsList != null && statisticsList.size() > 3) {
            txtExpand.setVisibility(View.VISIBLE);
        } else {
            txtExpand.setVisibility(View.GONE);
        }
        LogUtil.logDebug("SportFrag statics end:" + System.currentTimeMillis());
    }

    /**
     * Position 0 highlights the first dot and the duration labels and dims the calorie labels; any
     * other position does the reverse, reading the colors from resources on each call.
     */
    void selectTab(int position) {

        if (position == 0) {
            ivOne.setBackgroundResource(R.mipmap.xuanzhongdian);
            ivTwo.setBackgroundResource(R.mipmap.weixuanzhongdian);

            vDuration.setVisibility(View.VISIBLE);
            vDistance.setVisibility(View.GONE);

            txtLabelDuration.setTextColor(getContext().getResources().getColor(R.color.sportSelectColor));
            txtDuration.setTextColor(getContext().getResources().getColor(R.color.sportSelectColor));

            txtLabelDistance.setTextColor(getContext().getResources().getColor(R.color.sportUnselectColor));
            txtCalo.setTextColor(getContext().getResources().getColor(R.color.sportUnselectColor));
        } else {
            ivOne.setBackgroundResource(R.mipmap.weixuanzhongdian);
            ivTwo.setBackgroundResource(R.mipmap.xuanzhongdian);

            vDuration.setVisibility(View.GONE);
            vDistance.setVisibility(View.VISIBLE);


            txtLabelDuration.setTextColor(getContext().getResources().getColor(R.color.sportUnselectColor));
            txtLabelDistance.setTextColor(getContext().getResources().getColor(R.color.sportSelectColor));
            txtCalo.setTextColor(getContext().getResources().getColor(R.color.sportSelectColor));
            txtDuration.setTextColor(getContext().getResources().getColor(R.color.sportUnselectColor));
        }
    }

    @Subscribe
    public void onIncOnInchChanged(InchChange inchChange) {
        pendingRefresh = true;
    }
}
