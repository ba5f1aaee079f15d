/*
 * Shows today's sleep summary, a weekly sleep chart and a comparison of the latest night against
 * an average of earlier nights, and controls sleep music through a bound MusicPlayService. When
 * the page becomes visible, setUserVisibleHint loads the sleep data and, once per view, asks for
 * the record-audio permission and starts the service. The comparison average is computed on an IO
 * thread and applied on the main thread. The music list is read from the database and handed to
 * the service when it connects, and the service reports back through the MusicPlayCallback
 * methods, which update the play button, title and countdown. onCreateView registers the page with
 * EventBus and HardSdk, and onDestroyView undoes both, unbinding the service and stopping it
 * unless music is playing.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.manager.SleepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.DaoManager;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.MusicInfo;
import com.brilaro.fit.entity.SleepRule;
import com.brilaro.fit.eventbus.MusicChanged;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.UpdateUI;
import com.brilaro.fit.intf.MusicPlayCallback;
import com.brilaro.fit.service.MusicPlayService;
import com.brilaro.fit.ui.homepage.ShareSleepActivity;
import com.brilaro.fit.ui.homepage.step.HomePersenter;
import com.brilaro.fit.ui.widget.view.DetailWeekSleepDataChart;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 睡眠页面: 显示睡眠统计, 与近一周平均值对比, 并播放助眠音乐
 */
public class SleepSecondPage extends Fragment implements MusicPlayCallback {
    final String logTag = "SleepSecondPage";
    Unbinder unbinder;
    @BindView(R.id.sleepHour)
    MyTextView txtSleepHour;
    @BindView(R.id.sleepMinitue)
    MyTextView txtSleepMinitue;
    @BindView(R.id.tgl)
    TextView musicCountTime;
    @BindView(R.id.txtMusicName)
    TextView txtMusicName;
    @BindView(R.id.detailWeekDataChart)
    DetailWeekSleepDataChart detailWeekDataChart;
    @BindView(R.id.txtTotalSleep)
    TextView txtTotalSleep;
    @BindView(R.id.txtShenshuiSleep)
    TextView txtShenshuiSleep;
    @BindView(R.id.txtZaoqiSleep)
    TextView txtZaoqiSleep;
    @BindView(R.id.txtStartSleep)
    TextView txtStartSleep;
    @BindView(R.id.ll1)
    LinearLayout ll1;

    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.ll3)
    LinearLayout ll3;

    @BindView(R.id.ll4)
    LinearLayout ll4;

    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.txtNoneData)
    TextView txtNoneData;
    @BindView(R.id.rlTip)
    RelativeLayout rlTip;
    SleepStatisticManage sleepStatisticManage;
    List<MusicInfo> musicList = new ArrayList<>();
    HomePersenter homePersenter;
    /**
     * True only between onCreateView and onDestroyView; setUserVisibleHint checks it because the
     * bound views do not exist outside that window.
     */
    boolean viewCreated;
    /**
     * Set by loadSleepData from whether the week query returned any records.
     */
    boolean weekDataEmpty = true;
    /**
     * Makes the permission request and first service start happen once per created view;
     * onDestroyView resets it so a recreated view asks again.
     */
    boolean permissionRequested = false;

    /**
     * Registered with HardSdk in onCreateView and removed in onDestroyView; its callback body does
     * nothing.
     */
    SimpleIHardSdkCallback hardSdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int type, boolean b, Object o) {

        }
    };

    /**
     * Shows the remaining time as minutes and seconds, taking the passed value away from the
     * service's duration; e.g. duration 300 and value 125 give 175, shown as 2 and 55.
     */
    @Override
    public void onPlayModeChanged(int playMode) {
        int currL = musicPlayService.getDuration() - playMode;
        musicCountTime.setText(TimeUtil.formatTwoString(currL / 60) + ":" + TimeUtil.formatTwoString(currL % 60));
    }

    /**
     * Opens the sleep analysis screen, passing today's date under the "date" extra.
     */
    @OnClick(2131297745)
    public void clickMore() {
        Intent intent = new Intent(getActivity(), SleepAnalyseActivity.class);
        intent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(intent);
    }

    @OnClick(2131297746)
    public void clickMusic() {
        startActivity(new Intent(getActivity(), SleepMusicActivity.class));
    }

    @OnClick(R.id.ivNext)
    public void next() {
        // With no service bound yet, a tap only tries to start and bind it; the skip happens on a
        // later tap once connected.
        if (musicPlayService == null) {
            startMusicService();
            return;
        }
        // Uses the cached list, which is refreshed when the service connects, on play, and on a
        // MusicChanged event.
        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getContext(), getString(R.string.gotoSleepAddMusic));
            return;
        }

        musicPlayService.nextMusic();
    }


    MusicPlayService musicPlayService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_secondsleep2, null);
        unbinder = ButterKnife.bind(this, contentView);
        // Must be balanced by the unregister in onDestroyView, since the page subscribes to
        // MusicChanged and UpdateUI.
        EventBus.getDefault().register(this);

        homePersenter = HomePersenter.getInstance(getContext());
        sleepStatisticManage = SleepStatisticManage.getInstance(getContext());
        HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);
        rxPermissions = new RxPermissions(getActivity());
        viewCreated = true;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        permissionRequested = false;
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
        // The service is stopped only when nothing is playing, so music started here keeps going
        // after the view is gone; the unbind still happens either way.
        if (musicPlayService != null) {
            if (!musicPlayService.isPlaying() && musicServiceIntent != null) {
                getContext().stopService(musicServiceIntent);
            }
            // unbindService throws if the connection is not bound, so it is wrapped; the page is
            // then removed as the service's listener.
            try {
                if (musicPlayService != null) {
                    getContext().unbindService(musicServiceConnection);
                    musicPlayService.reMoveMusicStart(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        LogUtil.logDebugWithTag(logTag, "暂停 pause: ");
        // Switches to the play icon only if the service confirms it is not playing.
        if (musicPlayService != null && !musicPlayService.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.play);
        }
    }

    @OnClick(R.id.ivPlay)
    public void playMusic() {
        if (musicPlayService == null) {
            startMusicService();
            return;
        }
        // Reloads the list from the database on every play tap so songs added elsewhere are seen.
        musicList = DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll();

        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getContext(), getString(R.string.gotoSleepAddMusic));
            return;
        }

        if (musicPlayService != null) {
            // The icon is set from the state before the toggle: if it is playing now, it will be
            // paused, so the play icon is shown, and the reverse.
            if (musicPlayService.isPlaying()) {
                ivPlay.setImageResource(R.mipmap.play);
            } else {
                ivPlay.setImageResource(R.mipmap.pause);
            }
            musicPlayService.playOrPause();
        }
    }

    @OnClick(R.id.ivPrevious)
    public void previous() {
        if (musicPlayService == null) {
            startMusicService();
            return;
        }

        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getContext(), getString(R.string.gotoSleepAddMusic));
            return;
        }

        musicPlayService.beforeMusic();
    }

    /**
     * 滑动到当前界面时加载睡眠数据, 首次显示时请求录音权限并启动音乐服务
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!viewCreated) {
                return;
            }
            // The add-music tip stays visible until the user taps it, which stores the flag
            // through dismissAddMusicTip.
            if (!AppArgs.getInstance(getContext()).getSleepMusicTiped()) {
                rlTip.setVisibility(View.VISIBLE);
                rlTip.setOnClickListener(v -> dismissAddMusicTip(v));
            } else {
                rlTip.setVisibility(View.GONE);
            }
            loadSleepData();

            if (!permissionRequested) {
                permissionRequested = true;
                // The permission result is not awaited: startMusicService runs at once and returns
                // early if RECORD_AUDIO is still missing, so the service is then started by a
                // later tap on play, next or previous.
                rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(permission -> onPermissionResult(permission));

                startMusicService();
            }
        }
    }

    private void dismissAddMusicTip(View v) {
        AppArgs.getInstance(getContext()).setSleepAddMusicTip(true);
        rlTip.setVisibility(View.GONE);
    }

    private void loadSleepData() {
        // initSleepData runs first so the total minutes read next are current; e.g. 135 minutes
        // shows "2" hours and "15" minutes.
        homePersenter.initSleepData();
        txtSleepHour.setText("" + homePersenter.getTotalSleepMinutes() / 60);
        txtSleepMinitue.setText("" + homePersenter.getTotalSleepMinutes() % 60);
        txtMusicName.setSelected(true);
        // The first date of the current week is the start of the week query.
        String icDay = DateUtils.getWeekDate(new Date()).get(0);
        List<SleepModel> mDays = sleepStatisticManage.getWeekModeSleepListByDate(icDay, 0);
        // Resolving the week's records is done before the two getters that feed the chart with day
        // keys and daily totals.
        sleepStatisticManage.resolveWeekModeSleepInfo(mDays);
        List<Integer> mDaysInterval = sleepStatisticManage.getWeekDayKey();
        List<Integer> data = sleepStatisticManage.getWeekTotalSleepDayValue();


        detailWeekDataChart.setDailyList(data, mDaysInterval);
        // Today's record is fetched here on the main thread and captured for the comparison
        // callback.
        SleepModel day = sleepStatisticManage.getToDayModeSleep(TimeUtil.getCurrentDate());
        if (mDays.size() == 0) {
            weekDataEmpty = true;
        } else {
            weekDataEmpty = false;
        }

        // The average over earlier days is built on an IO thread; the comparison is then written
        // to the views on the main thread.
        Observable.create((ObservableEmitter<Object> e) -> averageWeekRule(e)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        o -> updateSleepCompare(day, o),
                        throwable -> handleError(throwable)
                );
    }

    private static void handleError(Throwable throwable) throws Exception {
    }

    private void updateSleepCompare(SleepModel day, Object object) throws Exception {
        SleepRule averageRule = (SleepRule) object;
        SleepRule mbDayRule = new SleepRule();
        mbDayRule.totalTime = day.totalTime;
        mbDayRule.deepTime = day.deepTime;

        // Times are minutes on a 1440-per-day scale. The start is the first point minus its
        // duration, wrapped into one day; starts before noon (720) are moved to the next day, e.g.
        // 400 minus 100 gives 300, stored as 1740, while 30 minus 60 wraps to 1410 and stays.
        if (day.getTimePointArray() != null) {
            mbDayRule.awakeTime = day.timePointArray[day.timePointArray.length - 1];
            mbDayRule.startTime = (day.timePointArray[0] - day.duraionTimeArray[0] + 24 * 3600 / 60) % (24 * 3600 / 60);
            if (mbDayRule.startTime < (24 * 3600 / 60 / 2)) {
                mbDayRule.startTime += 24 * 3600 / 60;
            }
        }

        // All comparison rows are shown first and hidden again below if either today or the
        // average has no total sleep.
        txtNoneData.setVisibility(View.GONE);
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.VISIBLE);
        ll3.setVisibility(View.VISIBLE);
        ll4.setVisibility(View.VISIBLE);


        if (day.totalTime == 0 || averageRule.totalTime == 0) {
            txtNoneData.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
            return;
        }


        // Each difference is split into hours and minutes for the string; e.g. 450 today against
        // an average of 420 gives 30, passed as 0 and 30 with the "more" text. An equal value
        // falls into the else branch.
        if (day.totalTime > averageRule.totalTime) {
            txtTotalSleep.setText(getString(R.string.totoltimedl,
                    Math.abs(day.totalTime - averageRule.totalTime) / 60,
                    Math.abs(day.totalTime - averageRule.totalTime) % 60));
        } else {
            txtTotalSleep.setText(getString(R.string.totoltimedsl,
                    Math.abs(day.totalTime - averageRule.totalTime) / 60,
                    Math.abs(day.totalTime - averageRule.totalTime) % 60));
        }

        if (day.deepTime > averageRule.deepTime) {
            txtShenshuiSleep.setText(getString(R.string.deepSleepdl,
                    Math.abs(day.deepTime - averageRule.deepTime) / 60,
                    Math.abs(day.deepTime - averageRule.deepTime) % 60));
        } else {
            txtShenshuiSleep.setText(getString(R.string.deepSleepsl,
                    Math.abs(day.deepTime - averageRule.deepTime) / 60,
                    Math.abs(day.deepTime - averageRule.deepTime) % 60));
        }
        // A later wake value than the average takes the first text; an equal one takes the second.
        if (mbDayRule.awakeTime > averageRule.awakeTime) {
            txtZaoqiSleep.setText(getString(R.string.wqSleep,
                    Math.abs(mbDayRule.awakeTime - averageRule.awakeTime) / 60,
                    Math.abs(mbDayRule.awakeTime - averageRule.awakeTime) % 60));
        } else {
            txtZaoqiSleep.setText(getString(R.string.zqSleep,
                    Math.abs(mbDayRule.awakeTime - averageRule.awakeTime) / 60,
                    Math.abs(mbDayRule.awakeTime - averageRule.awakeTime) % 60));
        }
        // Both start values use the same next-day shift for early hours, so 1410 (before midnight)
        // and 1470 (after midnight) compare as 60 minutes apart rather than nearly a day.
        int differenceValue = Math.abs(mbDayRule.startTime - averageRule.startTime);
        if (mbDayRule.startTime < averageRule.startTime) {
            txtStartSleep.setText(getString(R.string.zsSleep, Math.abs(differenceValue) / 60, Math.abs(differenceValue) % 60));
        } else {
            txtStartSleep.setText(getString(R.string.wsSleep, Math.abs(differenceValue) / 60, Math.abs(differenceValue) % 60));
        }
    }

    private static void averageWeekRule(ObservableEmitter e) throws Exception {
        // Covers the days from eight days back to yesterday, so today's record never affects the
        // average it is compared with.
        List<SleepModel> sleepModelList = SqlHelper.getInstance().querySleepList(MyApplication.userId,
                TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), 8),
                TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), 1));
        int cont = 0;
        int pointCont = 0;
        int totalTime = 0;
        int startTime = 0;
        int awakeTime = 0;
        int deepTime = 0;
        for (SleepModel itemModel : sleepModelList) {
            // Records of 10 minutes or less are skipped entirely; e.g. totals 400, 5 and 500 give
            // a count of 2 and an average total of 450.
            if (itemModel.totalTime > 10) {
                totalTime += itemModel.totalTime;
                deepTime += itemModel.deepTime;
                // A record without time points counts in cont but not in pointCont, which averages
                // the start and wake times.
                if (itemModel.timePointArray != null) {
                    pointCont++;
                    awakeTime += itemModel.timePointArray[itemModel.timePointArray.length - 1];
                    // 入睡时间早于中午的按次日计算, 便于求平均
                    int itemStartTime = (itemModel.timePointArray[0] - itemModel.duraionTimeArray[0] + 24 * 3600 / 60) % (24 * 3600 / 60);
                    if (itemStartTime < (24 * 3600 / 60 / 2)) {
                        itemStartTime += 24 * 3600 / 60;
                    }
                    startTime += itemStartTime;
                }
                cont++;
            }
        }

        SleepRule averageRule = new SleepRule();
        // With no usable records every average stays at the SleepRule defaults; integer division
        // drops any remainder minutes.
        if (cont != 0) {
            averageRule.totalTime = totalTime / cont;
            if (pointCont != 0) {
                averageRule.startTime = startTime / pointCont;
                averageRule.awakeTime = awakeTime / pointCont;
            }
            averageRule.deepTime = deepTime / cont;
        }
        // Emits one result and never completes; the subscriber only needs the single value.
        e.onNext(averageRule);
    }

    ServiceConnection musicServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logDebugWithTag(logTag, "onServiceConnected: ");
            // The binder exposes the service itself, so calls below go straight to it.
            musicPlayService = ((MusicPlayService.MusicServiceBinder) service).getService();
            musicList = DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll();
            // The page becomes the service's callback and hands it the current database list.
            musicPlayService.setOnMusciStart(SleepSecondPage.this);
            musicPlayService.setMusicList(musicList);

            // Reflects a service that was already playing, e.g. when the view is recreated during
            // playback.
            if (musicPlayService.isPlaying()) {
                updatePlayButton();
            }
            // The index comes from a stored preference; a value outside the list falls back to the
            // first entry.
            if (musicList.size() > 0) {
                int playIndex = UtilPlays.getPosition(getContext(), 0);
                if (playIndex < 0 || playIndex >= musicList.size()) {
                    playIndex = 0;
                }
                txtMusicName.setText(musicList.get(playIndex).getTitle());
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.logDebugWithTag(logTag, "musicPlayService onServiceDisconnected...");
            // The reference is cleared so that the button handlers start and bind the service
            // again.
            musicPlayService.reMoveMusicStart(SleepSecondPage.this);
            musicPlayService = null;
        }
    };

    private void updatePlayButton() {
        if (musicPlayService != null && musicPlayService.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.pause);
        } else {
            ivPlay.setImageResource(R.mipmap.play);
        }
    }

    Intent musicServiceIntent;
    RxPermissions rxPermissions;

    private void startMusicService() {
        LogUtil.logDebugWithTag(logTag, "startservice ...");

        // Without RECORD_AUDIO nothing is started or bound and musicPlayService stays null.
        if (Utils.lacksPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
            return;
        }

        // startService keeps the service running beyond this binding; the same intent is kept so
        // onDestroyView can stop it.
        musicServiceIntent = new Intent(getActivity(), MusicPlayService.class);
        getContext().startService(musicServiceIntent);
        getContext().bindService(new Intent(getActivity(), MusicPlayService.class), musicServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    private static void onPermissionResult(Permission permission) throws Exception {
    }

    @OnClick(R.id.txtTotalSleepTime)
    public void syncSleep() {
        // Starts a sync only when a device is connected and no sync is running. Otherwise the
        // not-connected message takes priority over the already-syncing one.
        if (!MyApplication.isSyncing && MyApplication.isDeviceConnected) {
            Utils.showToast(getContext(), getString(R.string.startSync));
            EventBus.getDefault().post(new StepChangeNotify.SyncData());
        } else {
            if (!MyApplication.isDeviceConnected) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            }
            if (MyApplication.isSyncing) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            }
        }
    }

    @OnClick(R.id.txtShare)
    public void toShare() {
        startActivity(new Intent(getActivity(), ShareSleepActivity.class));
    }

    @Override
    public void onProgressChanged(int duration, int currentPosition) {
        LogUtil.logDebugWithTag(logTag, "startMusic: " + currentPosition);
        // The currentPosition argument is used as an index into the list, and the duration
        // argument is stored as the play mode. The list is reloaded when it is empty or shorter
        // than that index.
        if (musicList != null) {
            if (musicList.size() == 0) {
                musicList = DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll();
            }
        }
        if (currentPosition >= musicList.size()) {
            musicList = DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll();
        }
        // Current index and the play mode are persisted; a later connection restores the title
        // from the index.
        UtilPlays.setPosition(getContext(), currentPosition);
        UtilPlays.setPlayMode(getContext(), duration);
        // Refreshes the icon from the service's current state, not from the last tap.
        updatePlayButton();
        txtMusicName.setText(musicList.get(currentPosition).getTitle());
    }

    @Override
    public void onPlayComplete() {
        LogUtil.logDebugWithTag(logTag, "playerror");
    }

    @Subscribe
    public void musicChange(MusicChanged ch) {
        // Only the page's cached list is refreshed here; the service keeps the list it was given
        // on connection.
        musicList = DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll();
    }

    @Subscribe
    public void zeroUpdate(UpdateUI ui) {
        // An UpdateUI event redraws the summary, chart and comparison through the same path as a
        // page becoming visible.
        loadSleepData();
    }

    String musicTitle = "";
}
