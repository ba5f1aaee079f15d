/*
 * Turns an integer "cmd" extra into media actions. Commands 1 to 3 become media key presses, and 4
 * and 5 step the music volume with the system volume panel and a feedback sound. Key presses run
 * on a new thread that first dispatches the key through AudioManager. When that attempt reports no
 * success, the thread falls back to sending the key as ACTION_MEDIA_BUTTON broadcasts.
 */
package com.brilaro.fit.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.brilaro.fit.ProductList.utils.LogUtil;

public class MusicCommandReceiver extends BroadcastReceiver {

    /**
     * 降低音量
     *
     * @param context
     */
    private void decreaseVolume(Context context) {
        AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * 增加音量
     *
     * @param context
     */
    private void increaseVolume(Context context) {
        AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * Sends a down then an up ACTION_MEDIA_BUTTON broadcast with no receiver permission, so any
     * registered receiver can get them. The double-brace intents are anonymous Intent subclasses.
     */
    static void sendKeyCodeBroadcast(Context context, final int keyCode) {
        LogUtil.logInfo("Jxr35", "sendCustomBroadcast for ACTION_DOWN.. keyCode: " + keyCode);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON) {{
            putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }};

        context.sendBroadcast(intent, null);
        LogUtil.logInfo("Jxr35", "sendCustomBroadcast for ACTION_UP.. keyCode: " + keyCode);
        intent = new Intent(Intent.ACTION_MEDIA_BUTTON) {{
            putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }};

        context.sendBroadcast(intent, null);
    }

    static boolean sendKeyCodeByAudioManager(Context context, int keyCode) {
        AudioManager audioManager = null;
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        LogUtil.logInfo("Jxr35", "sendKeyCodeByAudioManager.. audioManager: " + audioManager);
        if (audioManager != null) {
            try {
                // Success rule: true at once if music was already active before the key; otherwise
                // true only if music is active 1.2 s after it. For example, NEXT with nothing
                // playing and no player reacting returns false, so the caller sends the key again
                // by broadcast.
                boolean isActiveBefore = audioManager.isMusicActive();
                long eventTime = SystemClock.uptimeMillis();
                audioManager.dispatchMediaKeyEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0));
                audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                if (isActiveBefore) {
                    LogUtil.logInfo("Jxr35", "sendKeyCodeByAudioManager.. isActiveBefore: true");
                    return true;
                }

                // 等待播放器响应后再检查是否开始播放
                Thread.sleep(1200);
                boolean isActiveAfter = audioManager.isMusicActive();
                LogUtil.logInfo("Jxr35", "sendKeyCodeByAudioManager.. isActiveBefore: false, isActiveAfter: " + isActiveAfter);
                return isActiveAfter;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including an interrupted sleep, counts as not delivered and
                // triggers the broadcast fallback.
                return false;
            }
        }
        return false;
    }

    public static void sendKeyCodeSafety(Context context, final int keyCode) {
        // A separate thread is used because the check may sleep 1.2 s, which would otherwise block
        // onReceive.
        new Thread(() -> {
            boolean is_key_send = sendKeyCodeByAudioManager(context, keyCode);
            LogUtil.logDebugWithTag("Jxr35", " sendKeyCodeSafet successy： " + is_key_send);
            if (is_key_send == false) {
                sendKeyCodeBroadcast(context, keyCode);
            }
        }).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing cmd defaults to 0, which, like any other unknown value, matches no case and
        // does nothing.
        int command = intent.getIntExtra("cmd", 0);
        LogUtil.logDebugWithTag("cmd:", command + " ");
        switch (command) {
            case 1: // Play / pause
                sendKeyCodeSafety(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                break;
            case 2: // Previous
                sendKeyCodeSafety(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case 3: // Next
                sendKeyCodeSafety(context, KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            case 4: // Increase volume by a small amount
                increaseVolume(context);
                break;
            case 5: // Decrease volume by a small amount
                decreaseVolume(context);
                break;
        }
    }
}
