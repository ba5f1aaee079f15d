/*
 * Drives a sleep-music screen: it shows a stored track list in a ListView, starts and binds
 * MusicPlayService, and passes play, pause, skip, seek, repeat-mode and countdown taps to that
 * service. The list lives in three places that are kept in step by hand: the musicList field, the
 * adapter and the service. The MusicInfo table is rewritten whenever the list changes. onCreate
 * builds the adapter and listeners, loads the list and saved settings, then starts the service
 * once RECORD_AUDIO is granted. After binding, the service calls back through MusicPlayCallback to
 * move the selection, title, progress bar and play icon.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.db.DaoManager;
import com.brilaro.fit.entity.MusicInfo;
import com.brilaro.fit.intf.MusicPlayCallback;
import com.brilaro.fit.service.MusicPlayService;
import com.brilaro.fit.ui.adapter.MusicListAdapter;
import com.brilaro.fit.ui.homepage.sleep.view.MusicProgressBar;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SleepMusicActivity extends BaseActivity implements MusicPlayCallback {

    @BindView(R.id.musicProgressBar)
    MusicProgressBar musicProgressBar;
    @BindView(R.id.ivAlbum)
    ImageView ivAlbum;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivCycleMode)
    ImageView ivCycleMode;
    @BindView(R.id.txtCountDown)
    TextView txtCountDown;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.addMusic)
    TextView addMusic;
    @BindView(R.id.txtMusicName)
    TextView txtMusicName;
    /**
     * Null until onServiceConnected runs and set back to null in onServiceDisconnected; the
     * handlers that check it return early while it is null.
     */
    MusicPlayService musicService;
    /**
     * Kept so onDestroy can stop the same service that startMusicService started.
     */
    Intent serviceIntent;
    /**
     * Repeat-mode code: 0 shows the all-cycle icon, 1 the single-track icon, and any other value
     * the random icon, as in showCycleModeIcon.
     */
    int cycleMode;
    String currentTitle = "";
    /**
     * Replaced as a whole by loadMusicList and onActivityResult, and each time the adapter and
     * service are handed the new reference, so changing this field alone does not reach them.
     */
    List<MusicInfo> musicList = new ArrayList<>();
    final String tag = StepStaticActivity.class.getSimpleName();
    MusicListAdapter adapter;

    /**
     * Maps the stored countdown code to its label: 1 to 4 give 15, 30, 45 and 60, and 0 gives 0;
     * any other code leaves the text as it was.
     */
    private void showCountDownText(int countDown) {
        switch (countDown) {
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
            case 0:
                txtCountDown.setText("0");
                break;
        }
    }

    private void showCycleModeIcon(int cycleMode) {
        if (cycleMode == 0) {
            ivCycleMode.setImageResource(R.mipmap.all_cycle);
        } else if (cycleMode == 1) {
            ivCycleMode.setImageResource(R.mipmap.cycle_single);
        } else {
            ivCycleMode.setImageResource(R.mipmap.random);
        }
    }

    /**
     * Picks the icon from the service's actual state, so with no bound service the play icon is
     * shown.
     */
    private void updatePlayButton() {
        if (musicService != null && musicService.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.pause);
        } else {
            ivPlay.setImageResource(R.mipmap.play);
        }
    }


    private void setupListeners() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps before binding are ignored; the row position goes straight to the service
                // as the track index, so the adapter and the service must hold the list in the
                // same order.
                if (musicService == null) return;
                musicService.playMusic(position);
            }
        });

        musicProgressBar.setChangeListener(new MusicProgressBar.OnProgressChangeListener() {
            @Override
            public void onProgressChangeEnd(int max, int current) {
                if (musicService == null) return;
                // The bar's value is multiplied by 1000 before seeking, so releasing it at 12
                // seeks to 12000.
                musicService.seekToPosition(current * 1000);
                System.out.println("duration: " + max);
            }

            @Override
            public void onProgressChange(int max, int current) {
                System.out.println("duration: " + max + " progress: " + current);

            }
        });
        adapter.setDeleteListener(new MusicListAdapter.DeleteEvent() {
            @Override
            public void onDelete(int position) {
                // After the row is removed, the adapter, service and database all receive the
                // shortened list; the table is cleared and refilled rather than updated row by
                // row.
                musicList.remove(position);
                adapter.setMusics(musicList);
                if (musicService != null) musicService.setMusicList(musicList);
                DaoManager.getInstance().getDaoSession().getMusicInfoDao().deleteAll();
                DaoManager.getInstance().getDaoSession().getMusicInfoDao().insertInTx(musicList);
                // An empty list stops playback and resets the bar and play icon; returning here
                // skips the next-track step, which would have nothing to play.
                if (musicList.size() == 0) {
                    if (musicService != null) musicService.stopMusicPlayer();
                    musicProgressBar.setProgress(0);
                    ivPlay.setImageResource(R.mipmap.play);
                    return;
                }
                // Advances only when the deleted index equals the saved current position, e.g.
                // deleting row 2 while position 2 is saved moves on to the next track.
                if (musicService != null && UtilPlays.getPosition(getApplicationContext(), -1) == position) {
                    musicService.nextMusic();
                }
            }
        });

    }


    /**
     * Restores the repeat-mode icon from the saved setting, so the icon is correct even before the
     * service is bound.
     */
    private void loadCycleMode() {
        cycleMode = UtilPlays.getPlayMode(getApplicationContext(), 0);
        showCycleModeIcon(cycleMode);
    }

    /**
     * Any denial closes the screen, whether or not Android would show a rationale again.
     */
    private void onPermissionResult(Permission permission) throws Exception {

        if (!permission.granted) {
            if (!permission.shouldShowRequestPermissionRationale) {
                finish();
            } else {
                finish();
            }
        } else if ("android.permission.RECORD_AUDIO".equals(permission.name)) {
            startMusicService();
        }
    }


    /**
     * Runs after the adapter exists because it writes into it; musicList is replaced by every
     * stored MusicInfo row.
     */
    private void loadMusicList() {
        musicList = DaoManager.getInstance().getDaoSession().getMusicInfoDao().loadAll();
        adapter.setMusics(musicList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Starting the service before binding keeps it alive after unbindService, so playback can
     * outlast this screen; onDestroy decides whether to stop it.
     */
    private void startMusicService() {
        serviceIntent = new Intent(this, MusicPlayService.class);
        startService(serviceIntent);
        Intent intent = new Intent(this, MusicPlayService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }


    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            musicService = ((MusicPlayService.MusicServiceBinder) iBinder).getService();
            // Registers this activity as the service's callback, which drives onProgressChanged,
            // pause and onPlayModeChanged.
            musicService.setOnMusciStart(SleepMusicActivity.this);
            showCountDownText(musicService.getCountDown());
            // When idle, the service only receives the list; when it is already playing, the
            // screen is rebuilt from the service's mode and the saved position, scrolled so that
            // row sits 7 pixels below the top of the list.
            if (!musicService.isPlaying()) {
                musicService.getPlayMode();
                musicService.setMusicList(musicList);
            } else {
                updatePlayButton();
                showCycleModeIcon(musicService.getPlayMode());
                adapter.setSelectedPosition(UtilPlays.getPosition(getApplicationContext(), 0));
                listview.setSelectionFromTop(UtilPlays.getPosition(getApplicationContext(), 0), 7);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The callback is removed before the reference is dropped, since it is needed for the
            // call.
            musicService.reMoveMusicStart(SleepMusicActivity.this);
            musicService = null;
        }
    };


    @OnClick(R.id.addMusic)
    public void addMusic() {
        Intent intent = new Intent(this, AddMusicActivity.class);
        // The current list goes to AddMusicActivity as a Serializable extra; request code 1 is the
        // one onActivityResult checks for.
        intent.putExtra("musicList", (Serializable) musicList);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.ivPrevious)
    public void previous() {
        // Skipping needs a non-empty list; otherwise a toast asks the user to add music.
        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoAddMusic));
            return;
        }
        if (musicService == null) return;
        musicService.beforeMusic();
    }

    @OnClick(R.id.ivNext)
    public void next() {
        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoAddMusic));
            return;
        }
        if (musicService == null) return;
        musicService.nextMusic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 1 counts as an edited list; any other result leaves
        // everything unchanged.
        if (resultCode == 1 && requestCode == 1) {
            musicList = (List<MusicInfo>) data.getSerializableExtra("musicList");
            // The selection is cleared because indexes in the new list need not match the old
            // ones.
            adapter.setSelectedPosition(-1);
            if (musicService != null) musicService.setMusicList(musicList);
            adapter.setMusics(musicList);
            DaoManager.getInstance().getDaoSession().getMusicInfoDao().deleteAll();
            DaoManager.getInstance().getDaoSession().getMusicInfoDao().insertInTx(musicList);
            if (musicList.size() == 0 && musicService != null) musicService.stopMusicPlayer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_startsleep);
        // Views must be bound before the adapter and listeners below use them, and setupListeners
        // must follow the adapter's creation because it registers the delete listener on it.
        ButterKnife.bind(this);
        topTitleView.getTitleView().setTextColor(Color.WHITE);
        adapter = new MusicListAdapter(getApplicationContext(), musicList);
        listview.setAdapter(adapter);
        setupListeners();
        loadMusicList();
        loadCycleMode();
        showCountDownText(UtilPlays.getCountTimer(getApplicationContext(), 0));

        // The service is started at once only if RECORD_AUDIO is already granted; otherwise the
        // permissions are requested and onPermissionResult closes the screen on a denial.
        RxPermissions rxPermissions = new RxPermissions(this);
        if (rxPermissions.isGranted("android.permission-group.STORAGE")) {
            rxPermissions.requestEach("android.permission-group.STORAGE");
        }
        if (rxPermissions.isGranted("android.permission.RECORD_AUDIO")) {
            startMusicService();
            return;
        }
        rxPermissions.requestEach("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE").subscribe(
                permission -> onPermissionResult(permission));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a service that is not playing is stopped, so music keeps playing after the screen
        // closes.
        if (serviceIntent != null) {
            if (musicService == null || !musicService.isPlaying()) {
                stopService(serviceIntent);
            }
            unbindService(serviceConnection);
            try {
                if (musicService != null) {
                    musicService.reMoveMusicStart(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Writes the list's rows back to the database on every exit, whether or not a service was
        // bound.
        DaoManager.getInstance().getDaoSession().getMusicInfoDao().updateInTx(musicList);
    }

    @OnClick(R.id.ivPlay)
    public void playMusic() {
        if (musicList == null || musicList.size() == 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoAddMusic));
            return;
        }
        if (musicService == null) return;
        // The icon is set from the state before the toggle: if it was playing it now shows play,
        // and if it was paused it now shows pause.
        if (musicService != null && musicService.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.play);
        } else {
            ivPlay.setImageResource(R.mipmap.pause);
        }
        musicService.playOrPause();
    }


    @OnClick(R.id.ivCycleMode)
    public void setRepeatMode() {
        // Rotates the service's current mode 0 to 1 to 2 and back to 0, e.g. 2 becomes 0, then
        // saves it, updates the icon and applies it to the service.
        if (musicList != null && musicList.size() != 0) {
            if (musicService == null) return;
            cycleMode = musicService.getPlayMode();
            if (cycleMode == 0) {
                cycleMode = 1;
            } else if (cycleMode == 1) {
                cycleMode = 2;
            } else if (cycleMode == 2) {
                cycleMode = 0;
            }
            UtilPlays.setPlayMode(getApplicationContext(), cycleMode);
            showCycleModeIcon(cycleMode);
            musicService.setPlayMode(cycleMode);
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.gotoAddMusic));
        }
    }

    // Steps the countdown setting on to the next value, wrapping from 60 back to 0.
    @OnClick(R.id.txtCountDown)
    public void setCountDownTime() {
        // Moves the saved code 0 to 4 on by one place and passes the new code to the service; the
        // label follows the same table as showCountDownText.
        if (musicService == null) return;
        int countTimer = UtilPlays.getCountTimer(getApplicationContext(), 0);
        switch (countTimer) {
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

    @Override
    public void onProgressChanged(int playMode, int currentPos) {
        if (!musicService.isCountStart()) {
            int countTimer = UtilPlays.getCountTimer(getApplicationContext(), 0);
            musicService.setCountDown(countTimer);
        }
        adapter.setSelectedPosition(currentPos);
        listview.setSelectionFromTop(currentPos, 7);
        int max = musicService.getDuration();
        // A zero duration becomes 1 so the progress bar is never given a zero maximum.
        if (max == 0) {
            max = 1;
        }
        musicProgressBar.setMax(max);
        // currentPos indexes musicList directly, so it must lie within the list the service was
        // given.
        txtMusicName.setText(musicList.get(currentPos).getTitle());
        currentTitle = musicList.get(currentPos).getTitle();
        showCycleModeIcon(playMode);
        updatePlayButton();
        // Saving the position and mode lets onServiceConnected and onDelete restore or compare
        // them later.
        UtilPlays.setPosition(getApplicationContext(), currentPos);
        UtilPlays.setPlayMode(getApplicationContext(), playMode);
    }

    @Override
    public void onPlayComplete() {

    }


    @Override
    public void pause() {
        // Shows a pause that comes from the service, not only one started by the play button.
        ivPlay.setImageResource(R.mipmap.play);
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        // Sets the bar from the service's current value whenever the mode changes.
        musicProgressBar.setProgress(musicService.getCurrent());
    }
}
