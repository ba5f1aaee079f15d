/*
 * Runs a bound background service that plays a list of audio files through one shared MediaPlayer,
 * and picks the next track on completion by playlist order, repeat-one or random mode. Clients
 * bind, get the instance from MusicServiceBinder, register MusicPlayCallback listeners and drive
 * play, pause, skip and seek; the service reports state back to those listeners. One Handler runs
 * two loops on its thread: progressUpdater reports the position every second, and message 99
 * counts seconds toward a sleep limit that pauses playback. Media button broadcasts are routed
 * into the same play, pause and skip methods.
 */
package com.brilaro.fit.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.entity.MusicInfo;
import com.brilaro.fit.intf.MusicPlayCallback;
import com.brilaro.fit.ui.homepage.sleep.UtilPlays;
import com.brilaro.fit.utils.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicPlayService extends Service {


    public int getPlayMode() {
        return playMode;
    }

    /**
     * Picks what plays after a track ends: mode 0 advances with wraparound, mode 1 reloads
     * currentUrl, mode 2 picks a random index, and any other value does nothing.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Because errorListener returns false, MediaPlayer follows an error with a completion
            // call; this branch uses up that call by clearing hasError, so a failed track does not
            // trigger an automatic skip.
            if (!hasError) {
                switch (playMode) {
                    case 0:
                        nextMusic();
                        break;
                    case 1:
                        playFile(currentUrl);
                        break;
                    case 2:
                        playRandom();
                        break;
                    default:
                        break;
                }
            } else {
                hasError = false;
            }

        }
    };

    /**
     * Sends onPlayComplete to every non-null callback when the player fails, then sets hasError,
     * which the completion call that follows checks.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            for (MusicPlayCallback swp : callbacks) {
                if (swp != null) {
                    swp.onPlayComplete();
                }
            }
            hasError = true;
            return false;
        }
    };
    ComponentName mediaReceiverName;

    /**
     * Index into musicList of the track last chosen; the skip methods wrap it within 0 to
     * playlistSize - 1.
     */
    private int currentIndex;
    /**
     * setPlayMode accepts only 0, 1 and 2; 1 repeats the current track and 2 plays random tracks.
     */
    private int playMode = 0; // 0表示顺序播放
    /**
     * Index into Config.TimeCount; the entry it selects is compared against elapsedSeconds to end
     * the sleep count, and the index is persisted through UtilPlays.
     */
    private int countDown = 0;
    /**
     * The effects and the player are static, so they are shared by every instance of the service
     * and outlive a single instance until released.
     */
    private static Equalizer equalizer;
    private List<MusicPlayCallback> callbacks = new ArrayList();
    private String filePath;
    /**
     * True when the player has been reset and holds no prepared source, so playOrPause must load
     * currentUrl again instead of resuming.
     */
    private boolean stopped = false;
    /**
     * Cached size of musicList, set only in setMusicList; the index checks in the play and skip
     * methods use it.
     */
    private int playlistSize = 0;
    List<MusicInfo> musicList = new ArrayList<>();
    private static MediaPlayer mediaPlayer;
    private static Visualizer visualizer;

    /**
     * Builds the Equalizer lazily with priority 0 on audio session 0, the global output mix,
     * rather than on this player's own session.
     */
    private static Equalizer obtainEqualizer() {
        if (null == equalizer) {
            equalizer = new Equalizer(0, 0);
        }
        return equalizer;
    }

    /**
     * Only this factory is synchronized; the effect factories are not.
     */
    private static synchronized MediaPlayer obtainMediaPlayer() {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    private static Visualizer obtainVisualizer() {
        if (null == visualizer) {
            visualizer = new Visualizer(0);
        }
        return visualizer;
    }

    /**
     * Loads url synchronously and starts it: reset returns the player to idle so setDataSource is
     * legal, and prepare blocks the calling thread until the source is ready. A null or empty url
     * returns without touching the player. On success every callback gets onProgressChanged with
     * mode and index, and stopped is cleared. A caught exception is printed and leaves stopped
     * unchanged.
     */
    private void playFile(String url) {
        if (TextUtils.isEmpty(url))
            return;
        try {
            // filePath is recorded before loading, so even a failed load leaves it pointing at
            // url, which playOrPause, getFile and deleteMusicFile later read.
            filePath = url;
            mediaPlayer.reset();
            if (filePath != null && !filePath.equals("")) {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                System.out.println("play  mPlayMode: " + playMode);
                for (MusicPlayCallback swp : callbacks) {
                    if (swp != null) {
                        swp.onProgressChanged(playMode, currentIndex);
                    }
                }
                stopped = false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks a uniform index from 0 to playlistSize - 1, possibly the current one again; with 5
     * tracks nextInt(5) yields 0 to 4. Does nothing on an empty list.
     */
    private void playRandom() {
        if (playlistSize > 0) {
            currentIndex = new Random().nextInt(playlistSize);
            currentUrl = musicList.get(currentIndex).getUrl();
            playFile(currentUrl);
        }
    }

    String currentUrl;
    /**
     * Reschedules itself every 1000 ms whether or not audio is playing, so the chain runs until
     * removeCallbacks; each tick during playback passes the position in whole seconds to
     * onPlayModeChanged.
     */
    Runnable progressUpdater = new Runnable() {


        @Override
        public void run() {

            if (isPlaying()) {
                for (MusicPlayCallback swp : callbacks) {
                    if (swp != null) {
                        swp.onPlayModeChanged(getCurrent());
                    }
                }
            }
            handler.postDelayed(progressUpdater, 1000);
        }
    };
    ActivityMediaControlReceiver mediaControlReceiver;
    boolean hasError = false;

    /**
     * Releases and rebuilds both effects, then enables them; clearing eqSetupPending makes later
     * onCreate calls skip this setup.
     */
    private void resetAudioEffects() {
        // 释放均衡器
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        // The factories create only when the field is null, which the release steps above
        // guarantee.
        obtainVisualizer();
        obtainEqualizer();
        eqSetupPending = false;

        equalizer.setEnabled(true);
        visualizer.setEnabled(true);
    }

    /**
     * Steps back one track with wraparound, so index 0 in a 4-track list becomes 3; random mode
     * picks a random track instead. The updater is restarted even when the list is empty.
     */
    public void beforeMusic() {
        if (playMode == 2) {
            this.playRandom();
        } else {
            if (playlistSize > 0) {
                currentIndex -= 1;
                if (currentIndex < 0) {
                    currentIndex = playlistSize - 1;
                }
                currentUrl = this.musicList.get(currentIndex).getUrl();
                playFile(currentUrl);
            }
        }
        // Removing before posting keeps a single updater chain; posting twice would double the
        // tick rate.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    /**
     * Deletes the file at filePath, then advances with nextMusic; returns true whenever the file
     * existed before the delete call.
     */
    public Boolean deleteMusicFile() {
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
            nextMusic();
            return true;
        } else
            return false;
    }

    /**
     * Ignored unless both the player and the equalizer exist.
     */
    public void enableAudioEq(boolean enabled) {
        if (mediaPlayer != null && equalizer != null) {
            equalizer.setEnabled(enabled);
        }
    }

    public void getMyAudioinfo(int[] audioinfo) {

    }


    /**
     * Whole seconds, truncated: 65400 ms gives 65.
     */
    public int getCurrent() {
        return mediaPlayer.getCurrentPosition() / 1000;

    }

    public boolean getDisplayData(int[] displayData) {

        return false;
    }

    public int getDuration() {
        return mediaPlayer.getDuration() / 1000;

    }

    public File getFile() {
        return new File(filePath);

    }

    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    /**
     * True only for a non-null cursor that is still open.
     */
    public boolean isvisiable(Cursor c) {

        return (c != null && !c.isClosed());
    }

    /**
     * Advances one track, wrapping to 0 past the end: with 3 tracks, index 2 becomes 0. Random
     * mode defers to playRandom. A null or empty list returns early and leaves the updater as it
     * was.
     */
    public void nextMusic() {
        System.out.println("play nextMusic: " + playMode);
        if (musicList == null || musicList.size() == 0) {
            return;
        }
        if (this.playMode == 2) {
            this.playRandom();
        } else {
            currentIndex += 1;
            if (currentIndex >= playlistSize) {
                currentIndex = 0;
            }
            currentUrl = this.musicList.get(currentIndex).getUrl();
            playFile(currentUrl);
        }
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    public void reMoveMusicStart(MusicPlayCallback swp) {

        if (callbacks.contains(swp)) {
            callbacks.remove(swp);
        }

    }

    /**
     * Reloads currentUrl with freshly rebuilt effects and starts it through prepareAndPlay, which
     * does not block the way playFile does. The effects are rebuilt even when currentUrl is empty
     * and nothing plays.
     */
    public void restartPlay() {

        resetAudioEffects();
        if (TextUtils.isEmpty(currentUrl))
            return;
        filePath = currentUrl;
        mediaPlayer.reset();
        if (filePath != null && !filePath.equals("")) {
            try {
                mediaPlayer.setDataSource(filePath);
                prepareAndPlay();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MediaPlayer.seekTo takes milliseconds, while getCurrent and getDuration report seconds.
     */
    public void seekToPosition(int position) {


        mediaPlayer.seekTo(position);
    }

    /**
     * Stores and persists the timer index, then restarts the count from zero; pending 99 messages
     * are removed first so only one count runs.
     */
    public void setCountDown(int position) {
        countDown = position;
        UtilPlays.setCountTimer(getApplicationContext(), countDown);
        elapsedSeconds = 0;
        handler.removeMessages(99);
        handler.sendEmptyMessageDelayed(99, 1000);
    }

    /**
     * level is multiplied by 100 before the short cast because setBandLevel takes millibels: 5
     * becomes 500, that is 5 dB.
     */
    public void setEqualizerBandLevel(int band, int level) {
        try {
            if (mediaPlayer != null && equalizer != null)
                equalizer.setBandLevel((short) band, (short) (level * 100));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the caller's list object and caches its size; a null list throws at size().
     */
    public void setMusicList(List<MusicInfo> musicList) {

        this.musicList = musicList;
        playlistSize = this.musicList.size();

    }

    /**
     * Adds each listener once, using contains to skip duplicates.
     */
    public void setOnMusciStart(MusicPlayCallback swp) {
        if (!callbacks.contains(swp)) {
            callbacks.add(swp);
        }
    }

    /**
     * Only records the path; nothing plays until a later call loads currentUrl.
     */
    public void setPlayFilePath(String filePath) {
        this.currentUrl = filePath;

    }

    /**
     * Values outside 0 to 2 are ignored without notice.
     */
    public void setPlayMode(int playMode) {
        if (playMode >= 0 && playMode < 3) {
            this.playMode = playMode;
            System.out.println("play  setPlayMode mPlayMode: " + this.playMode);
        }
    }


    /**
     * Clearing filePath makes the next playOrPause restore the saved index from UtilPlays and load
     * that track.
     */
    public void stopMusicPlayer() {
        mediaPlayer.pause();
        filePath = null;
    }

    /**
     * Handles only key-up events with a non-zero event time from the in-app media button
     * broadcast, so each press acts once. Because playOrPause toggles, PLAY acts only while idle,
     * and PAUSE and the headset hook act only while playing.
     */
    public class ActivityMediaControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lp.app.ACTION_MEDIA_BUTTON".equals(intent.getAction())) {
                // 获取按键事件
                KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                int action = keyEvent.getAction();
                if (action == KeyEvent.ACTION_UP) {
                    long time = keyEvent.getEventTime();
                    if (time != 0) {
                        Log.v("简介媒体按键监听器", "接收到按键" + keyEvent);
                        switch (keyEvent.getKeyCode()) {
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                                if (mediaPlayer.isPlaying()) {
                                    playOrPause();
                                }
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                playOrPause();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_STOP:
                                stopPlay();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                if (!mediaPlayer.isPlaying()) {
                                    playOrPause();
                                }
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                if (mediaPlayer.isPlaying()) {
                                    playOrPause();
                                }
                                break;
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                nextMusic();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                beforeMusic();
                                break;

                        }
                    }

                }
            }
        }
    }

    AudioManager audioManager;

    /**
     * Prepares without blocking; the listener set here starts playback and notifies callbacks with
     * mode and index once preparation finishes.
     */
    void prepareAndPlay() {
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                for (MusicPlayCallback swp : callbacks) {
                    if (swp != null) {
                        swp.onProgressChanged(playMode, currentIndex);
                    }
                }
                stopped = false;

            }
        });

    }

    /**
     * Static, and true until the first resetAudioEffects, so onCreate builds the effects only when
     * no instance has built them yet.
     */
    static boolean eqSetupPending = true;

    /**
     * The shared player and its listeners are set up before anything can play. The saved mode and
     * timer index are then restored from UtilPlays, with the current fields as defaults. Media
     * buttons are routed both through the AudioManager registration and through the in-app
     * broadcast receiver.
     */
    @Override
    public void onCreate() {

        super.onCreate();
        obtainMediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        if (eqSetupPending) {
            resetAudioEffects();
        }
        elapsedSeconds = 0;
        this.playMode = UtilPlays.getPlayMode(getApplicationContext(), this.playMode);
        this.countDown = UtilPlays.getCountTimer(getApplicationContext(), this.countDown);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaReceiverName = new ComponentName(MusicPlayService.this, MediaControlReceiver.class);
        audioManager.registerMediaButtonEventReceiver(mediaReceiverName);
        mediaControlReceiver = new ActivityMediaControlReceiver();
        IntentFilter intentFilter = new IntentFilter("com.lp.app.ACTION_MEDIA_BUTTON");
        registerReceiver(mediaControlReceiver, intentFilter);
    }

    /**
     * Each bind returns a new binder, and every one of them hands out this same instance.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return new MusicServiceBinder();
    }

    /**
     * Drops the listeners and callbacks, unregisters both media button routes, stops the player,
     * and clears every updater and timer message. It then releases the static player and sets it
     * to null, so the next onCreate builds a new one. stop is guarded because it throws in states
     * such as idle after reset.
     */
    @Override
    public void onDestroy() {
        completionListener = null;
        errorListener = null;
        callbacks.clear();
        if (mediaControlReceiver != null) {
            unregisterReceiver(mediaControlReceiver);
        }
        if (audioManager != null && mediaReceiverName != null) {
            audioManager.unregisterMediaButtonEventReceiver(mediaReceiverName);
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    /**
     * Ignores indexes outside 0 to playlistSize - 1; otherwise it restarts the updater and plays
     * that track synchronously.
     */
    public void playMusic(int position) {

        if (position < 0) {
            return;
        }
        int size = playlistSize;
        if (position >= size) {
            return;
        }
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
        this.currentIndex = position;
        currentUrl = this.musicList.get(position).getUrl();
        playFile(currentUrl);
    }

    /**
     * Toggles playback three ways: when stopped it loads and plays currentUrl; when playing it
     * pauses, stops updates and notifies pause; otherwise it resumes and starts a sleep count if
     * none is running. With no filePath, it first restores the saved index, clamped to the last
     * track (saved 7 with 5 tracks gives 4), and marks stopped so that track is loaded. If the
     * file is missing, the call does nothing.
     */
    public void playOrPause() {
        if (mediaPlayer == null)
            return;
        if (musicList == null || musicList.size() == 0) {
            return;
        }
        if (this.filePath == null) {
            currentIndex = UtilPlays.getPosition(getApplicationContext(), 0);
            if (currentIndex >= musicList.size()) {
                currentIndex = musicList.size() - 1;
            }
            currentUrl = musicList.get(currentIndex).getUrl();
            filePath = currentUrl;
            stopped = true;
        }
        File f = new File(filePath);
        if (!f.exists()) {
        } else {
            if (stopped) {
                handler.removeCallbacks(progressUpdater);
                handler.post(progressUpdater);
                playFile(currentUrl);
            } else if (this.mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacks(progressUpdater);
                for (MusicPlayCallback swp : callbacks) {
                    if (swp != null) {
                        swp.pause();
                    }
                }

            } else {
                if (!countStarted) {
                    elapsedSeconds = 0;
                    handler.removeMessages(99);
                    handler.sendEmptyMessageDelayed(99, 1000);
                }
                handler.removeCallbacks(progressUpdater);
                handler.post(progressUpdater);
                mediaPlayer.start();
            }
        }
    }

    public void stopEqAndVistual() {

    }

    /**
     * After reset the player needs a new data source, so setting stopped makes playOrPause reload
     * rather than resume.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            stopped = true;
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Seconds counted since the sleep count last started; reset by setCountDown, onCreate and a
     * resume with no count running.
     */
    int elapsedSeconds = 0;

    /**
     * True while the message-99 chain is running, from its first tick until the limit is passed.
     */
    boolean countStarted = false;


    public boolean isCountStart() {
        return countStarted;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, which is
     * the main thread. dispatchMessage is overridden so that message 99 is also handled after the
     * normal dispatch, which still runs posted Runnables such as progressUpdater.
     */
    Handler handler = new Handler() {


        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);

            if (msg.what == 99) {
                LogUtil.logDebugWithTag("musicplayservice", elapsedSeconds + "");
                elapsedSeconds++;
                countStarted = true;
                // The count ends once the ticks pass the limit: with a limit of 60, the 61st tick,
                // one second after the 60th, pauses playback when audio is playing.
                if (elapsedSeconds > Config.TimeCount[countDown]) {
                    this.removeMessages(99);
                    countStarted = false;
                    if (isPlaying()) {
                        playOrPause();
                    }
                } else {
                    this.sendEmptyMessageDelayed(99, 1000);
                }
            }

        }


    };

    public int getCountDown() {
        return countDown;
    }

    /**
     * Gives bound clients direct access to this service instance.
     */
    public class MusicServiceBinder extends Binder {

        public MusicPlayService getService() {

            return MusicPlayService.this;
        }
    }

    /**
     * Checks position against the list, stores the mode and the index, then plays whatever
     * currentUrl already holds; the progress updater is not restarted here.
     */
    public void playMusic(int mode, int position) {

        if (position < 0) {
            return;
        }
        int size = playlistSize;
        if (position >= size) {
            return;
        }
        if (this.playMode != mode) {

            this.playMode = mode;

        }
        this.currentIndex = position;
        playFile(currentUrl);
    }


}
