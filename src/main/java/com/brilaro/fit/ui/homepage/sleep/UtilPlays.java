/*
 * Static helpers that read and write three integer settings ("CountTimer", "playMode", "position")
 * in the private SharedPreferences file named after the app package. Each call opens the
 * preferences again; getters return the caller's default when a key was never stored.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilPlays {

	public static int getCountTimer(Context context, int defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		return sharedPreferences.getInt("CountTimer", defaultValue);
	}

	public static int getPlayMode(Context context, int defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		return sharedPreferences.getInt("playMode", defaultValue);
	}

	public static int getPosition(Context context, int defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		return sharedPreferences.getInt("position", defaultValue);
	}

	/**
	 * The argument named playMode is stored under the "position" key.
	 */
	public static void setPosition(Context context, int playMode) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// commit() writes to disk synchronously on the calling thread; its boolean result is
		// ignored here and in the other setters.
		sharedPreferences.edit().putInt("position", playMode).commit();
	}

	public static void setPlayMode(Context context, int playMode) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("playMode", playMode).commit();
	}

	public static void setCountTimer(Context context, int playMode) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("CountTimer", playMode).commit();
	}
}
