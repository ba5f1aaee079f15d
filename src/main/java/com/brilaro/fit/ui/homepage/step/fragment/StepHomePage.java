/*
 * Fragment for the home step page: it shows today's steps, distance, calories, goal progress,
 * weather and a daily sign-in button, and can expand into a month calendar with a goal-progress
 * value for each day. Device step updates arrive through a HardSdk callback, which fills the
 * shared HomePersenter and posts a delayed handler message that runs refreshProgress and
 * animateProgress. EventBus events cover sync status, goal and unit changes and the reset command.
 * The view lifecycle gates everything: onCreateView binds views and registers the listeners,
 * viewReady marks the bound state, and onDestroyView undoes it all. Data loads once per view, when
 * the view exists and the page is visible, through tryLoadData.
 */
package com.brilaro.fit.ui.homepage.step.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.ProductNeed.manager.StepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.Weather;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.eventbus.InfoChanged;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.eventbus.UpdateUI;
import com.brilaro.fit.impl.SleepModelImpl;
import com.brilaro.fit.impl.StepModelImpl;
import com.brilaro.fit.ui.homepage.ShareActivity;
import com.brilaro.fit.ui.homepage.main.view.HomepageFragment;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.CalendarView;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.CalendarViewBuilder;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.CalendarViewPagerAdapter;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.CalendarViewPagerListener;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.CustomDate;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.OnCalenderListener;
import com.brilaro.fit.ui.homepage.sleep.view.calendar.RecordState;
import com.brilaro.fit.ui.homepage.step.CaloriesAnalyseActivity;
import com.brilaro.fit.ui.homepage.step.HomePersenter;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.ui.homepage.step.view.StepProgressBar;
import com.brilaro.fit.ui.hwsport.activity.HwGoogleSportActivity;
import com.brilaro.fit.ui.mypage.main.view.TargetSetPopupWindow;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.HaodianBaohuSetDialog;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.NoScrollViewPager;
import com.brilaro.fit.ui.widget.view.QiandaoPopupWindow;
import com.brilaro.fit.ui.widget.view.VpSwipeRefreshLayout;
import com.brilaro.fit.utils.ACache;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.LocationServiceUtils;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives calendar callbacks as OnCalenderListener; the View.OnClickListener onClick is empty, so
 * clicks on stempConstraintLayout are handled by the ButterKnife toStaticPage binding.
 */
public class StepHomePage extends Fragment implements OnCalenderListener, View.OnClickListener {

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.rlTip1)
    RelativeLayout rlTip;
    @BindView(R.id.txtWeatherState)
    TextView txtWeatherState;
    @BindView(R.id.stepProgressBar)
    StepProgressBar stepProgressBar;
    @BindView(R.id.stepGoal)
    MyTextView txtStepGoal;
    @BindView(R.id.txtCalo1)
    MyTextView txtCalo;
    @BindView(R.id.txtRun)
    TextView txtRun;
    @BindView(R.id.txtToday)
    TextView txtToday;
    @BindView(R.id.stempConstraintLayout)
    ConstraintLayout stempConstraintLayout;
    @BindView(R.id.frame_Qiandao)//全屏灰色遮罩 对应打开签到页
            RelativeLayout qianDaoRelative;
    @BindView(R.id.viewpager)
    NoScrollViewPager monthViewPager;
    @BindView(R.id.groupCal)
    Group groupCalGroup;
    @BindView(R.id.groupNormal)
    Group rlNormalGroup;
    @BindView(R.id.calRight)
    ImageView calRight;
    @BindView(R.id.tv_show_date)
    TextView mDateTv;
    @BindView(R.id.txtStep1)
    MyTextView txtStep;
    @BindView(R.id.txtDistance1)
    MyTextView txtDistance;
    @BindView(R.id.txtUv)
    MyTextView txtUv;
    @BindView(R.id.txtWeather)
    MyTextView txtWeather;
    @BindView(R.id.stepSwiperefreshlayout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ivQiandao)
    ImageView ivQiandao;//全屏遮罩签到按钮灰色背景
    @BindView(R.id.ivXs)
    ImageView ivXs;

    TargetSetPopupWindow targetPopup;
    HomePersenter presenter;
    Unbinder unbinder;
    /**
     * Number of week rows in the month on display; together with cellHeight it sets the pager
     * height.
     */
    private int rowCount;
    /**
     * Pixel height of one calendar cell; 0 until the calendar reports a measurement.
     */
    private int cellHeight;
    private CalendarViewPagerListener pagerListener;
    View rootView;
    /**
     * The calendar pages built by CalendarViewBuilder.createViews with a count of 2 and handed to
     * the pager adapter.
     */
    private CalendarView[] calendarViews;
    /**
     * Last date opened from the calendar; onResume clears it so the same day can be opened again.
     */
    private CustomDate selectedDate;
    /**
     * True while the month calendar is shown in place of the normal summary; flipped only by
     * cal().
     */
    boolean calendarExpanded;
    /**
     * Set in onPause and cleared in onResume; while true, device step callbacks update the
     * presenter but post no refresh message.
     */
    boolean paused = false;
    /**
     * Message code for the handler; each message with this code triggers one animated refresh of
     * the counters.
     */
    final int REFRESH = 11;
    /**
     * Runs on the thread that created the fragment, so refreshProgress touches views from that
     * thread; removeCallbacksAndMessages in onDestroyView drops pending refreshes.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == REFRESH) {
                refreshProgress();
                pendingUpdate = false;
            }
        }
    };
    /**
     * Registered with HardSdk in onCreateView and removed in onDestroyView, so device events reach
     * the page only while its view exists.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int result, boolean flag, Object obj) {
            super.onCallbackResult(result, flag, obj);
            // Result 56 makes the next animation start from zero instead of from the previous
            // values, and tells the progress bar a first step value is pending.
            if (result == 56) {
                LogUtil.logDebugWithTag("StepHomePage", "onCallbackResult: 开始同步标志");
                needReset = true;
                stepProgressBar.firstStepPending = true;
            } else if (result == 300) {
                // Result 300 runs the same handling as an InfoChanged event; the event argument is
                // not read there, so null is passed.
                onInchange(null);
            }
        }

        @Override
        public void onStepChanged(int id, float dis, int cal, boolean onlyStep) {
            try {
                if (presenter == null) {
                    presenter = HomePersenter.getInstance(getContext());
                }
                if (presenter.stepModel == null) {
                    presenter.stepModel = new StepModelImpl(getContext());
                    presenter.initStepData();
                }
                if (presenter.sleepModel == null) {
                    presenter.sleepModel = new SleepModelImpl(getContext());
                    presenter.initSleepData();
                }
                presenter.setStep(id);
                presenter.setDistance(dis);
                presenter.setCalories(cal);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pendingUpdate = true;
            if (paused) return;
            // Debounce: each callback cancels the pending refresh and reposts it one second later.
            // With updates at 0 ms, 400 ms and 900 ms, only one refresh runs, at about 1900 ms.
            handler.removeMessages(REFRESH);
            handler.sendEmptyMessageDelayed(REFRESH, 1 * 1000L);
        }
    };
    AppArgs appArgs;
    /**
     * True between onCreateView and onDestroyView; methods that touch bound views return early
     * when it is false.
     */
    boolean viewReady;
    /**
     * Set by SDK result 56 and cleared at the end of animateProgress after it has restarted the
     * counters from zero.
     */
    private boolean needReset;
    /**
     * Counter values shown by the last animation; each new animation starts from them, so only the
     * change since then is animated.
     */
    private int lastSteps;
    private float lastKmDistance;
    /**
     * Distance kept in both units so a later animation can start from the value in the unit that
     * is currently active.
     */
    private float lastInchDistance;
    private int lastCalories;
    /**
     * Set once refreshStepData has run for this view and cleared in onDestroyView, so a recreated
     * view loads its data again.
     */
    boolean dataLoaded;
    boolean visibleToUser;
    private StepStatisticManage statisticManager;
    ValueAnimator calorieAnimator;
    ValueAnimator stepAnimator;
    ValueAnimator distanceAnimator;
    /**
     * Set when device data arrives and cleared after the handler has refreshed.
     */
    private boolean pendingUpdate;
    /**
     * Cached step goal from AppArgs, reread whenever the goal text is refreshed or the goal
     * changes.
     */
    int stepGoal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration and binding here are all undone in onDestroyView; the order matters only in
        // that views must be bound before initCalendar and setupRefreshAndRecovery use them.
        rootView = inflater.inflate(R.layout.fragment_homestep12, null);
        statisticManager = StepStatisticManage.getInstance(getContext());
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        appArgs = AppArgs.getInstance(getContext());
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        stepGoal = appArgs.getStepGoal();
        viewReady = true;
        LogUtil.logDebugWithTag("StepHomePage", " StepHomePageonCreateView...");
        Date date = new Date();//取时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Month title for the expanded calendar header, built from the current year and the
        // 0-based Calendar.MONTH plus 1, so March gives year, "3" and the month string.
        dateTitle = calendar.get(Calendar.YEAR) + getString(R.string.year) + (calendar.get(Calendar.MONTH) + 1) + getString(R.string.month);
        initCalendar();
        setupRefreshAndRecovery();
        // Loads data only if the page is already visible; otherwise setUserVisibleHint does it
        // later.
        tryLoadData();

        return rootView;
    }

    /**
     * 创建步数进度条动画
     */
    private void animateProgress() {
        // A pending reset zeroes the starting points, so the counters count up from 0 rather than
        // down from the previous day's values.
        if (needReset) {
            lastSteps = 0;
            lastCalories = 0;
            lastInchDistance = 0f;
            lastKmDistance = 0f;
        }
        // Creates any missing presenter or model before reading values, so the animator targets
        // below have a source even before the first device callback.
        if (presenter == null) {
            presenter = HomePersenter.getInstance(getContext());
            presenter.initStepData();
        }
        if (presenter.stepModel == null) {
            presenter.stepModel = new StepModelImpl(getContext());
            presenter.initStepData();
        }
        if (presenter.sleepModel == null) {
            presenter.sleepModel = new SleepModelImpl(getContext());
            presenter.initSleepData();
        }
        // The presenter is prepared even when no view exists; only the animation part needs bound
        // views.
        if (!viewReady) return;
        try {
            // The three animators are created together, so the calorie animator alone tells
            // whether an earlier set exists; cancelling stops a running animation from overwriting
            // the new one's text.
            if (calorieAnimator != null) {
                calorieAnimator.cancel();
                stepAnimator.cancel();
                distanceAnimator.cancel();
            }

            calorieAnimator = ValueAnimator.ofInt(lastCalories, presenter.getCalories());
            stepAnimator = ValueAnimator.ofInt(lastSteps, presenter.getStep());
            // In inch mode the target distance is converted with Utils.km2yl and the animation
            // starts from lastInchDistance; otherwise kilometres and lastKmDistance are used.
            if (appArgs.getIsInch())
                distanceAnimator = ValueAnimator.ofFloat(lastInchDistance, Utils
                        .km2yl(presenter.getDistance()));
            else
                distanceAnimator = ValueAnimator.ofFloat(lastKmDistance, presenter.getDistance());

            // The progress bar is given the step value first because its getIsOverOneFour result,
            // read next, decides the animation length.
            stepProgressBar.setAniStep(presenter.getStep());

            // Long 2000 ms animations are used when getIsOverOneFour returns true, and short 800
            // ms ones otherwise; all three counters always share one duration.
            if (stepProgressBar.getIsOverOneFour()) {
                calorieAnimator.setDuration(2000L);
                stepAnimator.setDuration(2000L);
                distanceAnimator.setDuration(2000L);
            } else {
                calorieAnimator.setDuration(800L);
                stepAnimator.setDuration(800L);
                distanceAnimator.setDuration(800L);
            }

            stepAnimator.addUpdateListener((ValueAnimator animator) -> {
                        updateStepText(animator);
                    }
            );
            if (appArgs.getIsInch()) {
                distanceAnimator.addUpdateListener((ValueAnimator animator) -> {
                    updateDistanceMiles(animator);

                });
            } else {
                distanceAnimator.addUpdateListener((ValueAnimator animator) -> {
                    updateDistanceKm(animator);
                });
            }

            calorieAnimator.addUpdateListener((ValueAnimator animator) -> {
                updateCaloriesText(animator);

            });

            // Animators start only while the views are bound; the last values below are updated
            // either way, so a skipped animation is not replayed later.
            if (txtCalo != null) {
                calorieAnimator.start();
                stepAnimator.start();
                distanceAnimator.start();
            }
            // Records the targets as the new starting points. Example: last 3000 steps and
            // presenter 3500, so this run animates 3000 to 3500 and the next one starts at 3500.
            lastCalories = presenter.getCalories();
            lastSteps = presenter.getStep();
            // Both distance units are stored, so switching units later has a correct starting
            // value in either unit.
            lastInchDistance = Utils.km2yl(presenter.getDistance());
            lastKmDistance = presenter.getDistance();
            needReset = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Animators are cancelled before unbinding, so their update listeners stop before the
        // bound text views are cleared.
        if (distanceAnimator != null)
            distanceAnimator.cancel();
        if (stepAnimator != null)
            stepAnimator.cancel();
        if (calorieAnimator != null)
            calorieAnimator.cancel();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        // Drops any pending REFRESH message, so no refresh runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
        if (weatherTimer != null) weatherTimer.dispose();
        // Clearing both flags lets a recreated view pass tryLoadData again.
        viewReady = false;
        dataLoaded = false;
        LogUtil.logDebugWithTag("StepHomePage", " step home page destroy...");
    }


    /**
     * Encodes one numeric field of the ODM goal command built in saveStepGoal, applying the two
     * DigitalTrans helpers in this order to a six-digit hex form of the value.
     */
    private String formatProtocolValue(int value) {
        String hex = DigitalTrans.intToHexPadded(value, 6);
        return DigitalTrans.reverseHexBytes(hex);
    }

    /**
     * 初始化下拉刷新和异常处理
     */
    private void setupRefreshAndRecovery() {
        // The RxPermissions instance made here is the one toRun uses to check and request the
        // location permission.
        rxPermissions = new RxPermissions(getActivity());

        swipeRefreshLayout.setColorSchemeResources(R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected);

        swipeRefreshLayout.
                setProgressViewOffset(false, 0, DensityUtils.dip2px(getContext(), 24));
        // Pull-to-refresh starts a device sync; the spinner stops when backgroundSyncStatus
        // receives a finished sync, or at once in syncOnRefresh if sync is not possible.
        swipeRefreshLayout.setOnRefreshListener(() ->
                syncOnRefresh()
        );
        stempConstraintLayout.setOnClickListener(this);
        // The exercise cached under "last_exercise_time" and the abnormal-exit flag together
        // decide whether to offer to resume a workout.
        ExerciseData lastData = (ExerciseData) ACache.get(getContext()).getAsObject("last_exercise_time");
        WriteStreamAppend.writeKeyedLog("StepHomePage", " 上次是否异常退出：" + appArgs.isSportAbNormalExit() + " 数据是否存了：" + (lastData == null ? "否" : " 已存"));
        // The resume dialog appears only when both the flag is set and cached data exists; either
        // button clears the flag, so the offer is made at most once per abnormal exit.
        if (appArgs.isSportAbNormalExit() && lastData != null)
            new HaodianBaohuSetDialog(getActivity(), new HaodianBaohuSetDialog.OnItemClick() {

                @Override
                public void ok() {
                    AppArgs.getInstance(getContext()).setSportAbNormalExit(false);
                    // Resumes the interrupted workout by passing the cached exercise data to the
                    // sport activity.
                    startSportActivity(lastData);
                }

                @Override
                public void cancel() {
                    AppArgs.getInstance(getContext()).setSportAbNormalExit(false);
                }
            }).show();
    }

    /**
     * 初始化日历控件
     */
    private void initCalendar() {
        // Builds the calendar pages and sets up the pager; the top-margin read below is used only
        // for logging.
        calendarViews = CalendarViewBuilder.createViews(getContext(), 2, this);
        setupCalendarPager();
        int topmargin = ((ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams()).topMargin;
        LogUtil.logDebugWithTag("StepHomePage", "initEvent: layoutParams.topMargin step:" + topmargin);
    }

    /**
     * 启动日历控制器
     */
    private void setupCalendarPager() {
        // The adapter shares the calendarViews array built in initCalendar, so initCalendar must
        // create that array before this runs.
        CalendarViewPagerAdapter adapter = new CalendarViewPagerAdapter<>(calendarViews);
        monthViewPager.setAdapter(adapter);
        // Start position of the pager; the calLeft and calRight buttons move one item at a time
        // from here.
        monthViewPager.setCurrentItem(498);
        pagerListener = new CalendarViewPagerListener(monthViewPager, adapter);
        monthViewPager.addOnPageChangeListener(pagerListener);
        // Swiping is turned off, so months change only through the arrow buttons in onViewClicked.
        monthViewPager.setScroll(false);
        // Schedules one requestLayout on the main thread 150 ms after setup.
        Observable.timer(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((time) -> requestPagerLayout(time));
    }

    private void requestPagerLayout(Long time) throws Exception {
        monthViewPager.requestLayout();
    }

    @Override
    public void changeRowCount(int rowCount) {
        this.rowCount = rowCount;
        if (cellHeight != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) monthViewPager.getLayoutParams();
            layoutParams.height = rowCount * cellHeight;
            monthViewPager.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onMeasureCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
        if (rowCount != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) monthViewPager.getLayoutParams();
            layoutParams.height = rowCount * this.cellHeight;
            monthViewPager.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void clickDate(CustomDate date) {//点击日期
        // Tapping the date that is already selected does nothing, so the statistics page is not
        // opened twice. The selection is cleared in onResume, so the same day can be opened again
        // after returning.
        if (selectedDate != null && date.isSameDay(selectedDate)) {
            return;
        }
        selectedDate = date;
        // Shows the chosen date as year, month and day, each number followed by its localized unit
        // string.
        mDateTv.setText(date.year + getString(R.string.year) + date.month + getString(R.string.month) + date.day + getString(R.string.day));
        Intent intent = new Intent(getActivity(), StepStaticActivity.class);
        intent.putExtra("date", date.formatYMD());
        startActivity(intent);
    }

    @OnClick({R.id.calLeft, R.id.calRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calLeft:
                // Each arrow moves the pager by one item; slideDate then updates the title and
                // hides the right arrow on the current month.
                monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() - 1);
                break;

            case R.id.calRight:
                monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() + 1);

                break;
        }
    }

    @OnClick(2131297190)
    public void cal() {
        HomepageFragment homepageFragment = (HomepageFragment) getParentFragment().getParentFragment();
        calendarExpanded = !calendarExpanded;
        if (calendarExpanded) {
            monthViewPager.setVisibility(View.VISIBLE);
            groupCalGroup.setVisibility(View.VISIBLE);
            rlNormalGroup.setVisibility(View.GONE);
            txtToday.setText(dateTitle);
            ivXs.setVisibility(View.GONE);

        } else {
            monthViewPager.setVisibility(View.GONE);
            ivXs.setVisibility(View.VISIBLE);
            groupCalGroup.setVisibility(View.GONE);
            rlNormalGroup.setVisibility(View.VISIBLE);
            txtToday.setText(getString(R.string.today));
        }
    }

    /**
     * Header text for the expanded calendar, kept up to date by slideDate even while the calendar
     * is hidden, so expanding shows the month last paged to.
     */
    private String dateTitle = "";

    @Override
    public void slideDate(CustomDate date) {
        if (date != null) {
            if (calendarExpanded) {
                txtToday.setText(date.year + getString(R.string.year) + date.month + getString(R.string.month));
            }
            dateTitle = date.year + getString(R.string.year) + date.month + getString(R.string.month);
            // CustomDate.month is compared with Calendar.MONTH + 1 because Calendar months are
            // 0-based; on the current month the right arrow is hidden, so later months cannot be
            // reached.
            if ((date.year == Calendar.getInstance().get(Calendar.YEAR)) && (date.month == Calendar.getInstance().get(Calendar.MONTH) + 1))
                calRight.setVisibility(View.GONE);
            else calRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecordState setSignDateStatus(CustomDate customDate) {
        return null;
    }

    @Override
    public int setProgressValue(CustomDate calDateTime) {
        StepInfos stepInfos = statisticManager.getDayModeStepByDate(calDateTime.formatYMD());
        int progress = 0;
        if (stepInfos.targetStep != 0 && stepInfos.step != 0) {
            progress = stepInfos.step * 100 / stepInfos.targetStep;
            if (progress == 0 && stepInfos.step > 0) {
                progress = 1;
            }
        }
        return progress;
    }

    public void showGpsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setCancelable(true);
        dialog.setTitle(getString(R.string.gpsNotOpen));
        dialog.setMessage(getString(R.string.gpsTip));
        // The positive button closes the dialog and opens the system location settings; the
        // negative button only cancels.
        dialog.setPositiveButton(getString(R.string.goSetting), (DialogInterface dialog1, int which) ->
        {
            openLocationSettings(dialog1, which);
        });
        dialog.setNegativeButton(getString(R.string.cancel), (dialog1, which) ->
        {
            dismissDialog(dialog1, which);
        });
        dialog.create().show();
    }

    private static void dismissDialog(DialogInterface dialog1, int which) {
        dialog1.cancel();
    }

    private void openLocationSettings(DialogInterface dialog1, int which) {
        dialog1.cancel();
        LocationServiceUtils.gotoLocServiceSettings(getContext());
    }

    /**
     * Records sport type 1 as the latest and opens the sport screen with that type; cached data is
     * attached only when a workout is resumed.
     */
    void startSportActivity(ExerciseData data) {
        appArgs.setLatestSportType(1);
        Intent intent = new Intent(getActivity(), HwGoogleSportActivity.class);
        if (data != null)
            intent.putExtra("latest_exercise_data", data);
        intent.putExtra("sportType", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 检查定位权限和GPS后开始运动
     */
    @OnClick(R.id.txtRun)
    public void toRun() {
        // With permission granted, GPS must also be on before the workout starts; without it the
        // GPS dialog is shown instead.
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            final boolean gpsOn = LocationServiceUtils.isOpenGPSLocService(getContext());
            if (!gpsOn) {
                //开GPS设置
                showGpsDialog();
            } else {

                startSportActivity(null);
            }
        } else {
            // The permission result is only logged, so after granting, the user taps the run
            // button again to start.
            rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe((perm) -> onPermissionResult(perm));

        }
    }

    /**
     * Distinguishes a grant, a denial that may be asked again, and a denial with "don't ask
     * again"; each case only writes a log line.
     */
    private static void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            // `permission.name` is granted !
            LogUtil.logDebugWithTag("StepHomePage", permission.name + " is granted.");
        } else if (permission.shouldShowRequestPermissionRationale) {
            // Denied permission without ask never again
            LogUtil.logDebugWithTag("StepHomePage", permission.name + " is denied. More info should be provided.");
        } else {
            // Denied permission with ask never again
            LogUtil.logDebugWithTag("StepHomePage", permission.name + " is denied.");
        }
    }

    RxPermissions rxPermissions;
    /**
     * Delayed weather refresh scheduled after a sync; disposed on a new sync result and in
     * onDestroyView.
     */
    private Disposable weatherTimer;

    /**
     * 同步结束后停止下拉刷新并更新数据
     */
    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus message) {
        if (!viewReady) return;
        // Only the end of a sync (isSync false) is handled; a sync-start status is ignored.
        if (!message.isSync) {
            swipeRefreshLayout.setRefreshing(false);
            if (MyApplication.hasHardSdkDevice) {
                if (presenter == null) {
                    presenter = HomePersenter.getInstance(getContext());
                    presenter.initStepData();
                }
                // Passes the hourly step map for today from the device SDK to the presenter before
                // it updates.
                presenter.setHourSteps((HardSdk.getInstance().getHourStepMap(TimeUtil.getCurrentDate())));
                presenter.updateData();
            }
            // Disposing the earlier timer means several finished-sync events in a row lead to a
            // single weather update, 2 seconds after the last one.
            if (weatherTimer != null) weatherTimer.dispose();
            weatherTimer = Flowable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((time) -> onDelayedRefresh(time));
        }
    }

    private void onDelayedRefresh(Long time) throws Exception {
        updateWeather();

    }

    private void syncOnRefresh() {
        // Sync is refused while the first-run flag is set or no device is connected; with no
        // device, only the "not linked" message is shown even if the first-run flag is also set.
        if (MyApplication.firstRunFlag || !MyApplication.hasHardSdkDevice) {
            swipeRefreshLayout.setRefreshing(false);
            if (!MyApplication.hasHardSdkDevice) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            }
            if (MyApplication.firstRunFlag) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            }
            return;
        }
        Utils.showToast(getContext(), getString(R.string.startSync));
        // Sync itself is started by the StepChangeNotify.SyncData subscriber; this page only waits
        // for the SyncStatus that follows.
        EventBus.getDefault().post(new StepChangeNotify.SyncData());
    }

    @Subscribe
    public void zeroUpdate(UpdateUI updateUI) {
        refreshStepData();
        WriteStreamAppend.writeKeyedLog("StepHomePage", MyApplication.getCurrentTimeString() + " step: 收到了跨零点重置命令");
    }

    /**
     * Full refresh: reloads the presenter, updates the goal and progress bar, animates the
     * counters, sets the sign-in icon and updates the weather. The try wraps every step, so a
     * failure stops the remaining steps and is only printed.
     */
    void refreshStepData() {
        try {
            if (!viewReady)
                return;
            presenter = HomePersenter.getInstance(getContext());
            presenter.refreshData();

            stepProgressBar.setMax(presenter.getGoalStep());
            stepProgressBar.setAniStep(presenter.getStep());
            stepGoal = appArgs.getStepGoal();
            txtStepGoal.setText("" + stepGoal);
            refreshProgress();

            String strSignState = AppArgs.getInstance(getContext()).getSignState();
            // The sign state is stored as "date_flag", as written in onSignResult; the icon shows
            // signed only when the flag is "1" and the date is today.
            String isSign = strSignState.split("_")[1];
            String date = strSignState.split("_")[0];
            if ("1".equals(isSign) && TimeUtil.getCurrentDate().equalsIgnoreCase(date)) {
                ivQiandao.setBackgroundResource(R.mipmap.qiaodao_select);
            }
            // For the global flavor the sign-in button is hidden entirely.
            if (FlavorUtils.isGloabal()) {
                ivQiandao.setVisibility(View.GONE);
            }
            updateWeather();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Subscribe
    public void inchChange(InchChange message) {
        LogUtil.logDebugWithTag("StepHomePage", "inchChange:  公英制变化2");
        lastInchDistance = 0;
        lastKmDistance = 0;
        animateProgress();
    }

    @Subscribe
    public void onInchange(InfoChanged message) {
        if (!viewReady) return;
        if (presenter == null) {
            presenter = HomePersenter.getInstance(getContext());
            presenter.initStepData();
        }
        LogUtil.logDebugWithTag("StepHomePage", "onInchange: 公英制变化");

        stepGoal = appArgs.getStepGoal();
        txtStepGoal.setText("" + stepGoal);
        presenter.setGoalStep(appArgs.getStepGoal());
        stepProgressBar.setMax(presenter.getGoalStep());
        stepProgressBar.setAniStep(presenter.getStep());
        lastInchDistance = 0;
        lastKmDistance = 0;
        handler.sendEmptyMessage(REFRESH);
    }

    private void updateStepText(ValueAnimator animator) {
        // The text view checks allow for fields that ButterKnife's unbind has cleared.
        if (txtStep != null) {
            txtStep.setText("" + animator.getAnimatedValue());
        }
    }

    private void updateDistanceMiles(ValueAnimator animator) {
        if (txtDistance != null) {
            // The animated float is formatted by Utils.formatDecimal, and the unit suffix follows
            // the mode chosen when the animator was built.
            txtDistance.setText(Utils.formatDecimal(animator.getAnimatedValue()) + " Mi");
        }
    }

    private void updateDistanceKm(ValueAnimator animator) {
        if (txtDistance != null) {
            txtDistance.setText(Utils.formatDecimal(animator.getAnimatedValue()) + " Km");
        }
    }

    private void updateCaloriesText(ValueAnimator animator) {
        if (animator != null && txtCalo != null) {
            // The calorie value is an int from ValueAnimator.ofInt, so it is shown without
            // formatting.
            txtCalo.setText(animator.getAnimatedValue() + " Kcal");
        }
    }

    void refreshProgress() {
        animateProgress();
    }

    /**
     * 更新天气信息
     */
    void updateWeather() {
        // Placeholders are set first, so if no entry matches today's date the fields show the
        // no-weather text and "--".
        List<Weather> weathers = appArgs.getWeathers();
        txtWeatherState.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.noweather_icon), null, null, null);
        txtWeatherState.setCompoundDrawablePadding(DensityUtils.dip2px(10));
        txtWeatherState.setText(getString(R.string.noWeather));
        txtUv.setText("--");
        txtWeather.setText("--");
        if (weathers != null && weathers.size() > 0) {
            boolean isCUnit = appArgs.getWeatherCUnit();
            txtWeatherState.setText(getString(R.string.noWeather));

            for (Weather weather : weathers) {
                // Entries are matched on the current date string, and only the first match is used
                // because of the break below.
                if (TimeUtil.getCurrentDate().equals(weather.time)) {
                    if (isCUnit) {
                        int maxTemp = (int) weather.high;
                        int min = (int) weather.low;
                        txtWeather.setText(min + "~" + maxTemp + "℃");
                    } else {
                        // Fahrenheit is computed from the whole-degree Celsius values and rounded.
                        // Example: high 25 gives 77; low 18 gives 64.4, shown as 64.
                        int maxTemp = (int) Math.round((((int) weather.high) * 1.8 + 32));
                        int min = (int) Math.round((((int) weather.low) * 1.8 + 32));
                        WriteStreamAppend.writeKeyedLog("StepHomePage", "最高气温：" + weather.high+
                        " 低温："+weather.low+"　华氏度最大值："+maxTemp+" min: "+min);
                        txtWeather.setText(min + "~" + maxTemp + "℉");
                    }
                    // The humidity value shidu is shown as a percentage in the txtUv field.
                    txtUv.setText(weather.shidu + "%");
                    int type = weather.type;
                    // Types 1 to 5 each set a text and icon; any other type keeps the no-weather
                    // text and icon set above.
                    switch (type) {
                        case 1:
                            txtWeatherState.setText(getString(R.string.qing));
                            txtWeatherState.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.sun_icon), null, null, null);
                            txtWeatherState.setCompoundDrawablePadding(DensityUtils.dip2px(10));
                            break;
                        case 2:
                            txtWeatherState.setText(getString(R.string.duoyun));
                            txtWeatherState.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.cloudy_icon), null, null, null);
                            txtWeatherState.setCompoundDrawablePadding(DensityUtils.dip2px(10));
                            break;
                        case 3:
                            txtWeatherState.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.rain_icon), null, null, null);
                            txtWeatherState.setCompoundDrawablePadding(DensityUtils.dip2px(10));
                            txtWeatherState.setText(getString(R.string.yu));
                            break;
                        case 4:
                            txtWeatherState.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.snowing_icon), null, null, null);
                            txtWeatherState.setCompoundDrawablePadding(DensityUtils.dip2px(10));
                            txtWeatherState.setText(getString(R.string.xue));
                            break;
                        case 5:
                            txtWeatherState.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.foggy_icon), null, null, null);
                            txtWeatherState.setCompoundDrawablePadding(DensityUtils.dip2px(10));
                            txtWeatherState.setText(getString(R.string.wumai));
                            break;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logDebugWithTag("StepHomePage", " 是否显示: " + isVisibleToUser);
        if (isVisibleToUser && dataLoaded) {
            // The tip overlay is shown until the user taps it once; dismissHomeTip stores that so
            // it stays hidden afterwards.
            if (!AppArgs.getInstance(getContext()).getHomeTiped()) {
                rlTip.setVisibility(View.VISIBLE);
                rlTip.setOnClickListener(view -> dismissHomeTip(view));
            } else {
                rlTip.setVisibility(View.GONE);
            }
            String strSignState = AppArgs.getInstance(getContext()).getSignState();
            String isSign = strSignState.split("_")[1];
            String signDate = strSignState.split("_")[0];
            if ("1".equals(isSign) && TimeUtil.getCurrentDate().equalsIgnoreCase(signDate)) {
                ivQiandao.setBackgroundResource(R.mipmap.qiaodao_select);
            } else {
                ivQiandao.setBackgroundResource(R.mipmap.qiaodao);
            }
            updateWeather();
        }

        this.visibleToUser = isVisibleToUser;

        tryLoadData();
    }

    private void dismissHomeTip(View view) {
        AppArgs.getInstance(getContext()).setHomeTip(true);
        rlTip.setVisibility(View.GONE);
    }

    private void tryLoadData() {
        // Runs the load once per view, after both onCreateView and the visible hint, whichever
        // comes last.
        if (viewReady && !dataLoaded && visibleToUser) {
            refreshStepData();
            dataLoaded = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Clearing the selection lets the same calendar day be opened again after returning from
        // its statistics page.
        selectedDate = null;
        // Refreshes at once on resume when a device is present, covering step updates that arrived
        // while paused and posted no message.
        if (MyApplication.hasHardSdkDevice)
            handler.sendEmptyMessage(REFRESH);
        if (viewReady) {
            String isSign = AppArgs.getInstance(getContext()).getSignState().split("_")[1];
            String signDate = AppArgs.getInstance(getContext()).getSignState().split("_")[0];
            if ("1".equals(isSign) && TimeUtil.getCurrentDate().equalsIgnoreCase(signDate)) {
                ivQiandao.setBackgroundResource(R.mipmap.qiaodao_select);
            } else {
                ivQiandao.setBackgroundResource(R.mipmap.qiaodao);
            }
            updateWeather();
            // When connected and past the first run, sends a fixed command with code 48 and a zero
            // payload through appendChecksumViaUtils on each resume.
            if (MyApplication.hasHardSdkDevice && !MyApplication.firstRunFlag)
                HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("48", "0000000000000000000000000000"));

        }
    }

    /**
     * 弹出签到效果对话框
     */
    @OnClick(R.id.ivQiandao)
    public void qianDao() {
        String strSignState = AppArgs.getInstance(getContext()).getSignState();
        String isSign = strSignState.split("_")[1];
        String signDate = strSignState.split("_")[0];
        // Already signed in today means no request is sent; a missing user id is also refused
        // before any network call.
        if ("1".equals(isSign) && TimeUtil.getCurrentDate().equalsIgnoreCase(signDate)) {
            Utils.showToast(getContext(), getString(R.string.haveSigned));
            return;
        }
        if (TextUtils.isEmpty(appArgs.getUserid())) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
            return;
        }
        CustomProgressDialog.show(getActivity(), true);
        // The sign-in request goes through DataRepo.deleteRecord with the app token, and its
        // Boolean result is handled on the main thread.
        DataRepo.getInstance(getContext()).deleteRecord(MyApplication.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean b) -> onSignResult(b),
                        (Throwable e) -> onSignError(e));
    }

    private void onSignResult(Boolean b) throws Exception {
        CustomProgressDialog.dissmiss();
        // On success, shows the popup and the grey overlay, stores today's date with flag 1, and
        // marks the icon; dismissing the popup hides the overlay.
        if (b) {
            QiandaoPopupWindow pop = new QiandaoPopupWindow(getActivity(), swipeRefreshLayout, QiandaoPopupWindow.QianDaoType.STEP);
            pop.showAtLocation(swipeRefreshLayout, Gravity.CENTER, 0, 0);
            qianDaoRelative.setVisibility(View.VISIBLE);
            MyApplication.signedIn = true;
            AppArgs.getInstance(getContext()).setSignState(TimeUtil.getCurrentDate() + "_1");
            pop.setOnDismissListener(() -> hideQiandaoOverlay());
            ivQiandao.setBackgroundResource(R.mipmap.qiaodao_select);
        } else {
            Utils.showToast(getContext(), getString(R.string.qiandaoFailed));
        }
    }

    private void hideQiandaoOverlay() {
        qianDaoRelative.setVisibility(View.GONE);
    }

    /**
     * Any error closes the progress dialog and shows the no-network message, whatever the cause.
     */
    private void onSignError(Throwable e) throws Exception {
        e.printStackTrace();
        CustomProgressDialog.dissmiss();
        Utils.showToast(getContext(), getString(R.string.no_net));
    }

    @OnClick(2131297196)
    public void setTarget() {
        // The popup is created on the first tap and then reused; the chosen goal goes to
        // saveStepGoal.
        if (targetPopup == null)
            targetPopup = new TargetSetPopupWindow(getActivity(), TargetSetPopupWindow.Type.Step, (int goal) -> saveStepGoal(goal));
        targetPopup.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 保存步数目标并写入设备
     */
    private void saveStepGoal(int goal) {
        appArgs.setStepGoal(goal);
        // Under EventBus's default posting mode this reaches onInchange synchronously, which also
        // refreshes stepGoal before the RTK branch below reads it.
        EventBus.getDefault().post(new InfoChanged());
        AppArgs.getInstance(getContext()).setNeedSyncSetting(true);
        presenter.setGoalStep(goal);
        presenter.updateData();
        if (HardSdk.getInstance().isConnected()) {
            if ("ODM".equals(appArgs.getDeviceFactory())) {
                // ODM command: "02", then the step goal, calorie goal times 1000 and distance goal
                // times 1000, each encoded by formatProtocolValue, then eight zero digits, sent
                // with code 21.
                String sc = "02" + formatProtocolValue(appArgs.getStepGoal())
                        + formatProtocolValue(appArgs.getCaloriesGoal() * 1000)
                        + formatProtocolValue(appArgs.getDistanceGoal() * 1000)
                        + "00000000";
                String finalcmd = DigitalTrans.appendChecksumViaUtils("21", sc);
                HardSdk.getInstance().sendCommand(finalcmd);
                Utils.showToast(getContext(), getString(R.string.goalSetFine));
            } else if ("RTK".equals(appArgs.getDeviceFactory())) {
                // RTK devices take the goal through the SDK's setStepTarget instead of a raw
                // command; other factories get no device update.
                HardSdk.getInstance().setStepTarget(stepGoal, 0);
            }
        }
    }

    @OnClick(R.id.iv_share)
    public void toShare() {
        startActivity(new Intent(getActivity(), ShareActivity.class));
    }

    @OnClick(R.id.stempConstraintLayout)
    public void toStaticPage() {
        Intent intent = new Intent(getActivity(), StepStaticActivity.class);
        intent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(intent);
    }

    @OnClick(2131297191)
    public void toDetailCalo() {
        startActivity(new Intent(getContext(), CaloriesAnalyseActivity.class));
    }
}
