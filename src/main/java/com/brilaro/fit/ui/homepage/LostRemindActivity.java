/*
 * Raises an alert that rings, vibrates and shows a dialog until the user closes it or a timeout
 * passes. onCreate reads the ringtone URI and the timeout from DeviceSharedPf and schedules a
 * delayed handler message. It then starts a looping ringtone and a repeating vibration and shows a
 * dialog that cannot be cancelled. The dialog's close button and the timeout message both stop
 * sound and vibration and finish the activity. A screen wake lock is held only between onResume
 * and onPause, and onDestroy drops the pending timeout and releases the player.
 */
package com.brilaro.fit.ui.homepage;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DeviceSharedPf;

public class LostRemindActivity extends AppCompatActivity {

    /**
     * Static, so one player is shared by every instance; onDestroy releases it and sets it to
     * null, so the next alert builds a new one.
     */
    static MediaPlayer mediaPlayer;
    PowerManager.WakeLock wakeLock;
    Vibrator vibrator;
    Dialog alertDialog;
    /**
     * Milliseconds until the timeout closes the alert.
     */
    long remindDelay;
    String ringUri;
    int isFind = 0;
    /**
     * Matches case 1 in the handler below.
     */
    final int messageWhat =1;
    /**
     * Built on the thread that creates the activity, the main thread, so the timeout runs there
     * and can touch the dialog directly.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    // Acts only while the dialog is still up; once the close button has ended the
                    // alert, a late timeout does nothing.
                    if (alertDialog !=null&&alertDialog.isShowing()) {
                        alertDialog.cancel();

                        // The player may already be null; vibration stops and the activity
                        // finishes either way.
                        if (null != mediaPlayer) {
                            mediaPlayer.stop();
                        }
                        // Non-null here because onCreate calls startVibration on this same thread
                        // before the delayed message can be handled.
                        vibrator.cancel();
                        finish();
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 电源
     */
    private void acquireWakeLock(){
        // Skips the call if a lock is already held; releaseWakeLock nulls the field, so each
        // onResume after an onPause gets a fresh lock.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and the class name serves
            // as the lock tag; acquire has no timeout, so the lock lasts until onPause.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void showStopDialog(){

        alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.findBra)).setMessage(getString(R.string.iamhear)).setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                vibrator.cancel();
                finish();
            }
        }).create();
        // With cancelling off, Back and outside taps leave the dialog up, so only the close button
        // or the timeout can end the alert.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void releaseWakeLock() {
        // Releases only a held lock and then clears the field.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }
    /* Play Ringtone */
    private void playRingtone() {
        Uri uri;
        // With no stored choice, the system default ringtone is used.
        if ( ringUri == null) {
            uri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
        } else {
            uri = Uri.parse(ringUri);
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setDataSource(getApplicationContext(), uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Any playback error is only printed, so the alert goes on with vibration and the
            // dialog alone.
            e.printStackTrace();
        }
    }

    private void startVibration() {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern waits 500 ms, vibrates 1000 ms, waits 500 ms and vibrates 1000 ms; repeat
        // index 0 loops it from the start until cancel().
        long[] patter = {500, 1000, 500, 1000};
        vibrator.vibrate(patter, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceSharedPf instance = DeviceSharedPf.getInstance(getApplicationContext());
        ringUri = instance.getString("warmRingUri");
        int warmTime = instance.getInt("warmTime", 15);
        // Converts the stored seconds to milliseconds; the default of 15 gives 15000.
        remindDelay  =  warmTime*1000;
        isFind = getIntent().getIntExtra("isFind",0);
        if (alertDialog !=null&&alertDialog.isShowing()) {
            finish();
        }
        // Scheduled before sound starts, so the timeout counts from creation.
        handler.sendEmptyMessageDelayed(messageWhat,remindDelay);
        playRingtone();
        startVibration();
        showStopDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending message, so the timeout cannot fire after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer !=null) {
            // Frees the player's native resources; nulling the static field keeps a later instance
            // from reusing the released player.
            mediaPlayer.release();
            mediaPlayer =null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is held on only while the alert is in the foreground.
        releaseWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }
}
