/*
 * Drives a full-screen sleep lock view that shows the current time, the stored sleep and wake
 * times, and controls for a background music player. onCreate binds the views, makes the swipe-up
 * layout close the activity, registers a minute-tick receiver, fills the clock views from
 * SleepSharedPf, and starts and binds MusicPlayService if RECORD_AUDIO is already granted. When
 * the service connects, the activity loads every MusicInfo row into musicList, passes that list to
 * the service and registers itself as the MusicPlayCallback, so the service then drives the title
 * and icon updates. Track position, play mode and countdown step are stored through UtilPlays and
 * read back by the button handlers.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.db.DaoManager;
import com.brilaro.fit.entity.MusicInfo;
import com.brilaro.fit.intf.MusicPlayCallback;
import com.brilaro.fit.service.MusicPlayService;
import com.brilaro.fit.ui.mainentry.view.SleepProgressBar;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.PagerUpLayout;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SleepLockActivity extends AppCompatActivity implements MusicPlayCallback {

    @BindView(R.id.musicProgressBar)
    SleepProgressBar musicProgressBar;
    @BindView(R.id.sleepTime)
    MyTextView sleepTime;
    @BindView(R.id.txtMusicName)
    TextView txtMusicName;
    @BindView(R.id.ivCycleMode)
    ImageView ivCycleMode;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivFavorite)
    ImageView ivFavorite;
    @BindView(R.id.lockLayout)
    PagerUpLayout lockLayout;
    @BindView(R.id.txtStartClockTime)
    TextView txtStartClockTime;
    @BindView(R.id.txtAwakeClockTime)
    TextView txtAwakeClockTime;
    @BindView(R.id.llClockTime)
    LinearLayout llClockTime;
    @BindView(R.id.clockTime)
    TextView txtClockTime;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;

    /**
     * Empty until the service connects and then replaced by the full table, so handlers check its
     * size before indexing it with the stored position.
     */
    List<MusicInfo> musicList = new ArrayList<>();
    private BroadcastReceiver timeReceiver;
    int playMode;
    /**
     * Null until onServiceConnected and again after a disconnect; most click handlers take null as
     * the cue to start and bind the service.
     */
    MusicPlayService musicService;
    /**
     * Non-null only after startMusicService has run, which onDestroy uses as proof that
     * bindService was called and an unbind is due.
     */
    Intent serviceIntent;
    SleepSharedPf sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Must be set before initClockViews, which reads the stored times from it.
        sharedPref = SleepSharedPf.getInstance(getApplicationContext());
        setContentView(R.layout.activity_sleeplock);
        // Binding must come before initLockLayout, initClockViews and updateCountDownText, because
        // all three use the bound view fields.
        ButterKnife.bind(this);
        initLockLayout();
        registerTimeReceiver();
        initClockViews();
        // Restores the countdown label from the stored step, with step 0 and label "0" as the
        // default.
        updateCountDownText(UtilPlays.getCountTimer(getApplicationContext(), 0));

        RxPermissions rxPermissions = new RxPermissions(this);
        // If permission is not yet granted, no service is started here; the play, next, previous,
        // cycle-mode and countdown handlers start it later when musicService is still null.
        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            startMusicService();
        } else {
            rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                    .subscribe(permission -> SleepLockActivity.onPermissionResult(permission));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service was both started and bound, so it is stopped only when nothing is playing,
        // which lets music continue after this screen closes; the unbind happens in both cases.
        if (serviceIntent != null) {
            if (musicService == null || !musicService.isPlaying()) {
                stopService(serviceIntent);
            }
            unbindService(serviceConnection);
        }
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
        }
        // Detaches this activity as the service listener so the service stops calling back into a
        // destroyed activity.
        try {
            if (musicService != null) {
                musicService.reMoveMusicStart(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other handlers, this one shows a toast instead of starting the service. It flips
     * the favorite flag of the track at the stored position, sets the icon, and writes the row
     * back through the DAO; for example, a stored position of 2 and a non-favorite track give
     * isLike true, the like_select icon, and an update with favorite true.
     */
    @OnClick({R.id.ivFavorite})
    public void Favorite() {
        if (null == musicService) {
            Utils.showToast(getApplicationContext(), getString(R.string.waitMusic));
            return;
        }
        if (null == musicList || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            return;
        }
        MusicInfo musicInfo = musicList.get(UtilPlays.getPosition(getApplicationContext(), 0));
        boolean isLike = !musicInfo.getIsFavorite();
        if (isLike) {
            ivFavorite.setImageResource(R.mipmap.like_select);
        } else {
            ivFavorite.setImageResource(R.mipmap.like);
        }
        musicInfo.setFavorite(isLike);
        DaoManager.getInstance().getDaoSession().getMusicInfoDao().update(musicInfo);
    }

    @Override

    public void finish() {
        super.finish();
        // Plays the exit animation for this activity after finish has been requested.
        overridePendingTransition(R.anim.activity_out, 0);
    }

    /**
     * 该方法解决设置字体大小随系统变化.
     */
    @Override
    public Resources getResources() {
        // This runs on every getResources call, so every string lookup and inflation through this
        // activity resets the resources to a default configuration instead of the system one.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    @OnClick({R.id.ivNext})
    public void next() {
        // With no service, the tap only starts and binds it; the track is not skipped.
        if (null == musicService) {
            startMusicService();
            return;
        }
        if (null == musicList || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            return;
        }
        musicService.nextMusic();
    }

    @OnClick({R.id.rlCycle})
    public void setCountDownTime() {
        if (null == musicService) {
            startMusicService();
            return;
        }
        int countDown = UtilPlays.getCountTimer(getApplicationContext(), 0);
        switch (countDown) {
            case 0:
                musicService.setCountDown(1);
                txtCountDown.setText("15");
                break;
            case 1:
                musicService.setCountDown(2);
                txtCountDown.setText("30");
                break;
            case 2:
                musicService.setCountDown(3);
                txtCountDown.setText("45");
                break;
            case 3:
                musicService.setCountDown(4);
                txtCountDown.setText("60");
                break;
            case 4:
                musicService.setCountDown(0);
                txtCountDown.setText("0");
                break;
        }
    }

    /**
     * Uses the same step-to-label table as setCountDownTime; an unknown step leaves the label as
     * it is.
     */
    private void updateCountDownText(int countDown) {
        switch (countDown) {
            case 0:
                txtCountDown.setText("0");
                break;
            case 1:
                txtCountDown.setText("15");
                break;
            case 2:
                txtCountDown.setText("30");
                break;
            case 3:
                txtCountDown.setText("45");
                break;
            case 4:
                txtCountDown.setText("60");
                break;
        }
    }

    @OnClick({R.id.ivPlay})
    public void playMusic() {
        if (null == musicService) {
            startMusicService();
            return;
        }
        if (null == musicList || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            return;
        }
        // The icon is chosen from the state before the toggle: a stopped player shows pause
        // because the call below starts playback.
        if (musicService == null || !musicService.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.pause);
        } else {
            ivPlay.setImageResource(R.mipmap.play);
        }
        musicService.playOrPause();
    }

    @OnClick({R.id.ivPrevious})
    public void previous() {
        if (null == musicService) {
            startMusicService();
            return;
        }
        if (null == musicList || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            return;
        }
        musicService.beforeMusic();
    }

    /**
     * Cycles the mode 0→1→2→0, stores it, updates the icon and only then tells the service. For
     * example, 1 becomes 2 and shows the random icon, while a mode outside 0–2 is passed on
     * unchanged.
     */
    @OnClick({R.id.ivCycleMode})
    public void setRepeatMode() {
        if (null == musicService) {
            startMusicService();
            return;
        }
        if (null == musicList || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoSleepAddMusic));
            return;
        }
        playMode = musicService.getPlayMode();
        if (playMode == 0) {
            playMode = 1;
        } else if (playMode == 1) {
            playMode = 2;
        } else if (playMode == 2) {
            playMode = 0;
        }
        UtilPlays.setPlayMode(getApplicationContext(), playMode);
        updateCycleModeIcon(playMode);
        musicService.setPlayMode(playMode);
    }


    /**
     * Bridges the bound service to this activity; every handler depends on the state set here.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取service返回的Binder对象
            musicService = ((MusicPlayService.MusicServiceBinder) service).getService();
            // Reloads the whole table, so tracks added elsewhere are picked up on each connection.
            musicList = DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll();
            musicService.setOnMusciStart(SleepLockActivity.this);
            musicService.setMusicList(musicList);
            // If the service is already playing, the title and icons are restored from the stored
            // position, which defaults to 0.
            if (musicService.isPlaying()) {
                txtMusicName.setText(musicList.get(UtilPlays.getPosition(getApplicationContext(), 0)).getTitle());
                refreshPlayIcon(SleepLockActivity.this);
                refreshCycleModeIcon(SleepLockActivity.this, musicService.getPlayMode());
                refreshFavoriteIcon(SleepLockActivity.this);
            } else {
                musicService.getPlayMode();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Deregisters the listener and clears the field, so the next control tap starts and
            // binds the service again.
            musicService.reMoveMusicStart(SleepLockActivity.this);
            musicService = null;
        }
    };

    @Override
    public void onProgressChanged(int playModeC, int position) {
        if (!musicService.isCountStart()) {
            int countDown = UtilPlays.getCountTimer(getApplicationContext(), 0);
            musicService.setCountDown(countDown);
        }
        // Position and mode are stored before the refresh calls, because updateFavoriteIcon reads
        // the position back from UtilPlays.
        UtilPlays.setPosition(getApplicationContext(), position);
        UtilPlays.setPlayMode(getApplicationContext(), playModeC);
        refreshCycleModeIcon(SleepLockActivity.this, playModeC);
        refreshPlayIcon(this);
        refreshFavoriteIcon(this);
        txtMusicName.setText(musicList.get(position).getTitle());
    }

    @Override
    public void onPlayModeChanged(int playMode) {

    }

    @Override
    public void onPlayComplete() {

    }

    /**
     * Only resets the play icon; the title and other icons stay as they are.
     */
    @Override
    public void pause() {
        ivPlay.setImageResource(R.mipmap.play);
    }

    private void initLockLayout() {
        // The back key is swallowed in onKeyDown, so finishing the swipe is the only exit this
        // code offers.
        lockLayout.setSmoothEvent(new PagerUpLayout.ISmoothEvent() {
            @Override
            public void smoothEnd() {
                finish();
            }
        });
    }

    static void refreshFavoriteIcon(SleepLockActivity sleepLockActivity) {
        sleepLockActivity.updateFavoriteIcon();
    }

    /**
     * Indexes musicList with the stored position, so the list must already be loaded.
     */
    private void updateFavoriteIcon() {
        MusicInfo musicInfo = musicList.get(UtilPlays.getPosition(getApplicationContext(), 0));
        if (musicInfo.getIsFavorite()) {
            ivFavorite.setImageResource(R.mipmap.like_select);
        } else {
            ivFavorite.setImageResource(R.mipmap.like);
        }
    }

    static void refreshPlayIcon(SleepLockActivity sleepLockActivity) {
        sleepLockActivity.updatePlayIcon();
    }

    static void refreshCycleModeIcon(SleepLockActivity sleepLockActivity, int playModeC) {
        sleepLockActivity.updateCycleModeIcon(playModeC);
    }

    /**
     * Mode 0 shows all_cycle, 1 shows cycle_single, and any other value shows random.
     */
    private void updateCycleModeIcon(int playModeC) {
        //设置repeat图标
        if (playModeC == 0) {
            ivCycleMode.setImageResource(R.mipmap.all_cycle);
        } else if (playModeC == 1) {
            ivCycleMode.setImageResource(R.mipmap.cycle_single);
        } else {
            ivCycleMode.setImageResource(R.mipmap.random);
        }
    }

    private void updatePlayIcon() {
        // A missing service counts as not playing and shows the play icon.
        if (null == musicService || !musicService.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.play);
        } else {
            ivPlay.setImageResource(R.mipmap.pause);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initClockViews() {
        musicProgressBar.setTouchable(false);
        // Values run from 0 to 360 and each unit is two minutes (value*2 minutes), with 180 as the
        // default wake point and 0 as the default start.
        musicProgressBar.setMax(360);
        musicProgressBar.setTargetProgress(sharedPref.getAwakeTime(180));
        musicProgressBar.setProgress(sharedPref.getStartTime(0));
        sleepTime.setText(TimeUtil.timeStamp2_Hour_MinitueDate(System.currentTimeMillis()));
        // The current time shown at open is stored as the sleep time.
        sharedPref.setSleepTime(sleepTime.getText().toString());
        boolean isOpenAlarm = sharedPref.isAlarmOpen();
        if (!isOpenAlarm) {
            llClockTime.setVisibility(View.GONE);
            txtClockTime.setText(getString(R.string.clockNotOpen));
        }
        //睡眠时间
        int sleepStartTimeAll = sharedPref.getStartTime(0);
        int sleepStartH;
        // Start values below 180 map to hours 0–5, and values from 180 up get 12 added; for
        // example, 200 gives 200/30+12 = 18 and 400%60 = 40, which makes "18:40".
        if (sleepStartTimeAll < 180) {
            sleepStartH = sleepStartTimeAll / 30;
        } else {
            sleepStartH = sleepStartTimeAll / 30 + 12;
        }
        int sleepStartM = sleepStartTimeAll * 2 % 60;
        String start = DigitalTrans.formatData("" + sleepStartH) + ":" + DigitalTrans.formatData("" + sleepStartM);
        txtStartClockTime.setText(start);
        //起来时间
        int sleepEndTimeAll = sharedPref.getAwakeTime(180);
        // The wake time never gets the +12 shift; the default 180 gives hour 6 and minute 0 before
        // formatting.
        int sleepEndH = sleepEndTimeAll / 30;
        int sleepEndM = sleepEndTimeAll * 2 % 60;
        String wake = DigitalTrans.formatData("" + sleepEndH) + ":" + DigitalTrans.formatData("" + sleepEndM);
        txtAwakeClockTime.setText(wake);
    }

    private void registerTimeReceiver() {
        // ACTION_TIME_TICK is sent once a minute and can only be received by a receiver registered
        // at runtime; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // register time receiver
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Rebuilds HH:mm from the current calendar on each tick, so the shown time stays
                // current while this screen is open.
                Calendar calendar = Calendar.getInstance();
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                int m = calendar.get(Calendar.MINUTE);
                String hour = DigitalTrans.formatData("" + h);
                String minute = DigitalTrans.formatData("" + m);
                sleepTime.setText(hour + ":" + minute);
            }
        };
        registerReceiver(timeReceiver, filter);
    }

    private static void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
        }
    }

    private void startMusicService() {
        // The service is started as well as bound, so it can outlive the binding. Each call binds
        // again with BIND_AUTO_CREATE, which creates the service if it is not running.
        serviceIntent = new Intent(this, MusicPlayService.class);
        // 启动指定Service
        startService(serviceIntent);
        // 采用绑定的方式来启动MusicService
        Intent bindIntent = new Intent(this, MusicPlayService.class);
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }
}
