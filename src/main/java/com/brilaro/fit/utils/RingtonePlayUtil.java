package com.brilaro.fit.utils;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one ringtone at a time through a single MediaPlayer shared by all callers. playRing
 * creates the player lazily and reuses it, and release tears it down. Both fields are static and
 * are not synchronized.
 */
public class RingtonePlayUtil {
	static MediaPlayer mediaPlayer;
	static Dialog mDialog;

	public static boolean isPlaying() {
		if (mediaPlayer != null)
			return mediaPlayer.isPlaying();
		return false;
	}

	/**
	 * Does nothing while mDialog is showing or while a sound is already playing, and position is
	 * not used. Before playing, the music stream is set to 80% of its maximum, so a maximum of 15
	 * gives 12.
	 */
	public static void playRing(final Context context, Uri uri, int position) {
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
		try {
			if (!mediaPlayer.isPlaying()) {
				// reset() returns a reused player to its idle state, which setDataSource requires
				// before it accepts a new source.
				mediaPlayer.reset();
				AudioManager mAudioManager = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int radio = (int) (max * 0.8);

				int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				//当前音量低于12时调高音量
				if (current < 12) {
					mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC
							, AudioManager.ADJUST_RAISE
							,AudioManager.FLAG_PLAY_SOUND);
				}
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						radio, 0);
				mediaPlayer.setDataSource(context, uri);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setLooping(false);

				// prepare() is synchronous, so this blocks the calling thread until the source is
				// ready. An IOException is only printed.
				mediaPlayer.prepare();
				mediaPlayer.start();

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the player if it is playing, then releases and clears it. The next playRing creates a
	 * new player.
	 */
	public static void release() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	class RingRunable implements Runnable {

		@Override
		public void run() {


		}
	}

	private void showBox(final Context context) {

	}
}
