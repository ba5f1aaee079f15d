/*
 * Tracks media playback in other apps and the music-stream volume, keeping one static PlayInfo
 * current and reporting each change to a PlayInfoChangerListener. The constructor seeds the volume
 * fields, reads the active media sessions through the NLService component and registers one shared
 * MediaController.Callback on each session. It then registers a receiver for volume broadcasts. A
 * sessions listener moves the callback whenever the set of sessions changes. The RemoteController
 * callbacks fill the same fields from the older remote-control API, and unregister undoes the
 * registrations.
 */
package com.brilaro.fit.service;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;

import androidx.annotation.Nullable;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.entity.PlayInfo;

import java.util.List;

public class MediaChangeObserver implements RemoteController.OnClientUpdateListener {
    private static final String logTag = MediaChangeObserver.class.getSimpleName();
    private Context context;
    /**
     * Static, so all instances share it and each new observer replaces it; callbacks of any
     * observer then write into the newest object.
     */
    public static PlayInfo playInfo;
    /**
     * Controllers that currently hold controllerCallback. The sessions listener unregisters from
     * this list before replacing it, and unregister walks it.
     */
    private List<MediaController> activeSessions;
    private RemoteController remoteController;
    boolean remoteRegistered;
    VolumeBroadcastReceiver volumeReceiver;
    MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;
    /**
     * Created once and reused for every controller, so a single reference is enough to unregister
     * it everywhere.
     */
    private MediaController.Callback controllerCallback;
    private boolean receiverRegistered;
    /**
     * May stay null; every notification site checks it before calling.
     */
    PlayInfoChangerListener changeListener;

    public MediaChangeObserver(Context context) {
        this.context = context;
        playInfo = new PlayInfo();
        // The volume reads are guarded, so a failure leaves the fields at PlayInfo's defaults and
        // construction continues.
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            //最大音量
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            //当前音量
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            playInfo.setMaxVolum(streamMaxVolume);
            playInfo.setCurrentVolum(streamVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerSessionListener();
        registerReceiver();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerSessionListener() {
        // The active-session query needs NLService to be an enabled notification listener. Its
        // exception is not caught here, so construction then fails before the volume receiver is
        // registered.
        MediaSessionManager mMediaSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        ComponentName mComponentName = new ComponentName(context, NLService.class);
        mMediaSessionManager.addOnActiveSessionsChangedListener(sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
            @Override
            public void onActiveSessionsChanged(@Nullable List<MediaController> controllers) {
                // Callbacks on the previous list are removed first. Then runs once per controller,
                // reassigning the same list each time; an empty list registers none. The lock is
                // the anonymous listener, not the observer.
                synchronized (this) {
                    if (activeSessions != null && controllerCallback != null)
                        for (MediaController old : activeSessions)
                            old.unregisterCallback(controllerCallback);
                }
                for (MediaController mc : controllers) {
                    synchronized (this) {
                        activeSessions = controllers;
                        registerControllerCallbacks();
                    }
                }
            }
        }, mComponentName);
        // The initial list covers sessions already active at construction; the listener reports
        // only later changes.
        synchronized (this) {
            activeSessions = mMediaSessionManager.getActiveSessions(mComponentName);
            registerControllerCallbacks();
        }
    }

    /**
     * One shared callback instance is registered on every active controller. Callbacks on
     * controllers that have left the list are removed by the sessions listener before this runs.
     */
    private void registerControllerCallbacks() {
        // With an empty list nothing is registered and controllerCallback stays null.
        for (MediaController mc : activeSessions) {
            if (controllerCallback == null)
                controllerCallback = new MediaController.Callback() {
                    @Override
                    public void onMetadataChanged(MediaMetadata metadata) {
                        // A null metadata update is ignored, leaving the previous track fields in
                        // place.
                        if (metadata != null) {
                            String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                            String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                            String albumArtist = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                            String album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
                            long duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                            LogUtil.logDebugWithTag(logTag, " title:" + title + " duration: " + duration + " artist: " + artist + " volumn: " + playInfo.getCurrentVolum());
                            playInfo.setTitle(title);
                            playInfo.setAuthor(artist);
                            // The duration arrives in milliseconds and is truncated to whole
                            // seconds, for example 215340 ms becomes 215. The position restarts at
                            // 0 for the new track.
                            playInfo.setTotalDuration((int) (duration / 1000));
                            playInfo.setCurrentDuration(0);
                            if (changeListener != null)
                                changeListener.onPlayInfoChange(playInfo, 1);
                        }
                    }

                    @Override
                    public void onPlaybackStateChanged(PlaybackState state) {
                        if (state != null) {
                            LogUtil.logDebugWithTag(logTag, " onPlaybackStateChanged:" + state.getState() + " position: " + state.getPosition()
                                    + " speed: " + state.getPlaybackSpeed()
                                    + " 队列id: " + state.getActiveQueueItemId());
                            // A negative position, such as an unknown one, skips the whole update,
                            // so neither the state nor the speed changes.
                            if (playInfo == null || state.getPosition() < 0) return;
                            playInfo.setCurrentDuration((int) (state.getPosition() / 1000));
                            // 暂停 -> 1，播放 -> 2
                            if (state.getState() == PlaybackState.STATE_PAUSED)
                                playInfo.setPlayState(1);
                            else if (state.getState() == PlaybackState.STATE_PLAYING)
                                playInfo.setPlayState(2);

                            // States other than paused and playing, such as buffering or stopped,
                            // leave the previous play state as it was. Speed is stored in tenths:
                            // 1.0x gives 10, and since the cast truncates, 1.25x gives 12.
                            playInfo.setSpeed((int) (state.getPlaybackSpeed() * 10));
                            if (changeListener != null)
                                changeListener.onPlayInfoChange(playInfo, 0);
                        } else {
                            LogUtil.logDebugWithTag(logTag, " onPlaybackStateChanged null :" + state);

                        }
                    }

                    @Override
                    public void onSessionDestroyed() {
                        super.onSessionDestroyed();
                        LogUtil.logDebugWithTag(logTag, " title onSessionDestroyed: ");
                        // The play state is reset to 0 only when a listener is set.
                        if (changeListener != null) {
                            playInfo.setPlayState(0);
                            changeListener.onPlayInfoChange(playInfo, 0);
                        }
                    }
                };
            mc.registerCallback(controllerCallback);
        }
    }
    /**
     * The legacy RemoteController callbacks from here on write the same PlayInfo fields as the
     * session callback.
     */
    @Override
    public void onClientChange(boolean clearing) {
        LogUtil.logDebugWithTag(logTag, " 清除了：" + clearing);
        if (playInfo == null) return;
        // Only a clearing update resets the play state to 0 and notifies; other client changes are
        // just logged.
        if (clearing) {
            playInfo.setPlayState(0);
            if (changeListener != null)
                changeListener.onPlayInfoChange(playInfo, 0);
        }

    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // Missing text fields default to the string "null". A missing duration defaults to -1,
        // which the integer division turns into 0 seconds.
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "null");
        metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "null");
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "null");
        Long duration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1);
        LogUtil.logDebugWithTag(logTag, " title:" + title + " duration: " + duration + " artist: " + artist + " volumn: " + playInfo.getCurrentVolum());
        playInfo.setTitle(title);
        playInfo.setAuthor(artist);
        playInfo.setTotalDuration((int) (duration / 1000));
        playInfo.setCurrentDuration(0);
        if (changeListener != null)
            changeListener.onPlayInfoChange(playInfo, 1);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        logPlaybackStateUpdate(state);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs,
                                            float speed) {
        LogUtil.logDebugWithTag(logTag, "播放状态 state: " + state + " currentPosMs: " + currentPosMs + " speed: " + speed);
        if (playInfo == null) return;
        playInfo.setCurrentDuration((int) (currentPosMs / 1000));
        // Uses the same 1 and 2 coding as the session path, but with RemoteControlClient
        // constants. The position is truncated to seconds, for example 83900 ms becomes 83.
        if (state == RemoteControlClient.PLAYSTATE_PAUSED) {
            playInfo.setPlayState(1);
        } else if (state == RemoteControlClient.PLAYSTATE_PLAYING)
            playInfo.setPlayState(2);
        playInfo.setSpeed((int) (speed * 10));
        if (changeListener != null)
            changeListener.onPlayInfoChange(playInfo, 0);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        LogUtil.logDebugWithTag(logTag, " onClientTransportControlUpdate: " + transportControlFlags);
    }

    private void logPlaybackStateUpdate(int state) {
        LogUtil.logDebugWithTag(logTag, " 播放状态: " + state);
    }

    public void registerReceiver() {
        volumeReceiver = new VolumeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The platform's volume-change broadcast action, which onReceive matches again.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, filter);
        receiverRegistered = true;
    }

    public void unregisterReceiver() {
        // The flag keeps a second call from unregistering twice; it stays true if unregistering
        // throws.
        if (receiverRegistered)
            try {
                context.unregisterReceiver(volumeReceiver);
                receiverRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Tears down in order: the volume receiver, then the remote controller when one was
     * registered, then the per-controller callback, then the sessions listener. Each step is
     * skipped when its part was never set up.
     */
    public void unregister() {
        unregisterReceiver();
        if (remoteRegistered)
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.unregisterRemoteController(remoteController);
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (activeSessions != null && controllerCallback != null) {
            for (MediaController mediaController : activeSessions) {
                mediaController.unregisterCallback(controllerCallback);
            }
        }
        MediaSessionManager mediaSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (mediaSessionManager != null && sessionsListener != null)
            mediaSessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
    }

    public void setPlayInfoChangeListener(PlayInfoChangerListener listener) {
        changeListener = listener;
    }

    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                // Broadcasts without a stream type get -1 and are ignored, as are changes to any
                // stream other than music.
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    //最大音量
                    int maxVolum = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    //当前音量
                    int currentVolum = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Broadcasts that repeat the stored level are dropped, so the listener sees
                    // type 2 only on a real change, and the maximum is refreshed only then.
                    if (playInfo.getCurrentVolum() == currentVolum) return;
                    playInfo.setMaxVolum(maxVolum);
                    playInfo.setCurrentVolum(currentVolum);
                    if (changeListener != null)
                        changeListener.onPlayInfoChange(playInfo, 2);
                    LogUtil.logDebugWithTag(logTag, " 音量变化了 max：" + maxVolum + "  current: " + currentVolum);
                }
            }
        }
    }

    /**
     * progressType tells the listener what changed: 0 for playback state, session end or clearing;
     * 1 for track metadata; 2 for volume.
     */
    public interface PlayInfoChangerListener {
        void onPlayInfoChange(PlayInfo playInfo, int progressType);
    }
}
