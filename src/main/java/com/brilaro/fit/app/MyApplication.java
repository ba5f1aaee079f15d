/*
 * Keeps process-wide state in public static fields that any class reads and writes directly, and
 * fills the account part of it at start-up from AppArgs. onCreate also counts started activities
 * to set inBackground, and drops destroyed activities from the tracked list. Flows register
 * activities with addActivity and close them together with finishAllActivities. autoLogin replaces
 * the stored token with the one from a fresh login.
 */
package com.brilaro.fit.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import com.brilaro.fit.db.DaoManager;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.service.LinkService;
import com.brilaro.fit.utils.AppArgs;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dagger.hilt.android.HiltAndroidApp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The application: holds the state that the screens, the device SDKs and the HTTP layer share
 * while the app runs (the signed-in user, the bound device and its connection, sync flags), and
 * starts or stops the service that keeps the device linked.
 */
@HiltAndroidApp
public class MyApplication extends Hilt_MyApplication {

    /**
     * Set in onCreate. Before then getInstance returns null and getAppContext throws.
     */
    private static MyApplication instance;

    // the signed-in user ("visitor" without an account) and the token the server handed out
    public static String userId;
    public static String token;
    /**
     * Set in onCreate from whether the stored token is non-empty.
     */
    public static boolean signedIn;
    public static boolean inLoginFlow;
    public static int scores;

    // the bound device and its link
    public static boolean hasHardSdkDevice;
    public static boolean isDeviceBound;
    public static boolean isDeviceConnected;
    public static boolean alreadyConnected;
    /**
     * Starts true, as does allowSyncRetry; the other boolean flags start false.
     */
    public static boolean showConnectedText = true;
    public static boolean pauseReconnect;
    public static boolean firstRunFlag;
    public static String deviceName;
    public static String aliasDeviceName;
    public static String deviceAddress;
    public static String deviceType;
    public static String deviceFactory;
    public static String factoryName;
    public static String loginStatus;
    public static String bindStatus;
    public static String boundDeviceName;
    public static String boundDeviceAddr;
    public static String connectingDeviceName;
    public static String connectingDeviceAddr;
    public static String connectingDeviceAddress;
    public static String connectingDeviceFactory;
    public static String connectingFactoryName;
    public static Object connectedDevice;

    // data sync with the device
    public static boolean isSyncing;
    public static boolean isSyncingExercise;
    public static boolean allowSyncRetry = true;
    public static int syncMode;
    public static boolean transferring;

    public static boolean inBackground;
    public static boolean networkReady;
    public static int googlePlayServicesStatus;
    /**
     * Only a start value: onCreate replaces it with the first locale of the resource
     * configuration, for example "en_US".
     */
    public static String locale = Locale.getDefault().toString();
    public static Typeface sunTypeface;
    public static Typeface fzTypeface;

    /**
     * Holds only activities given to addActivity. onActivityDestroyed drops each one, so the list
     * never keeps a destroyed activity.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Number of activities started and not yet stopped, kept by the lifecycle callbacks below.
     */
    private int startedActivities;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getCurrentTimeString() {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; it uses the
        // device's default locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    @Override
    public void onCreate() {
        // super.onCreate runs Hilt's injection first, so injected fields are ready for the steps
        // below.
        super.onCreate();
        // Set before the other steps so that code reached from them can use getInstance and
        // getAppContext.
        instance = this;
        // The application's onCreate runs before any activity is created, so DaoManager has its
        // context before a screen opens the database.
        DaoManager.getInstance().setContext(this);
        AppArgs appArgs = AppArgs.getInstance(this);
        userId = appArgs.getUserid();
        token = appArgs.getToken();
        // TextUtils.isEmpty covers both null and "", so either one means not signed in.
        signedIn = !TextUtils.isEmpty(token);
        // getLocales needs API 24 or later; index 0 is the user's first choice.
        locale = getResources().getConfiguration().getLocales().get(0).toString();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Each start adds one, and any start brings the app back to the foreground.
                startedActivities++;
                inBackground = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // The app is in the background only when every started activity has stopped. With
                // two started and one stopped the count is 1, so inBackground stays false.
                inBackground = startedActivities <= 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroyed activities leave the list, so finishAllActivities never touches them
                // and no stale reference is kept.
                activities.remove(activity);
            }
        });
    }

    /** Remembers an activity of a flow (profile set-up) so that the flow can close it at its end. */
    public void addActivity(Activity activity) {
        // Duplicates are ignored, so each activity appears in the list once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishAllActivities() {
        // Loops over a copy because finishing can lead to onActivityDestroyed removing entries
        // from the same list.
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities that are already finishing are left alone.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared right away rather than waiting for each destroy callback.
        activities.clear();
    }

    public void startLinkService() {
        // Starting a service that is already running only delivers another start command to it.
        startService(new Intent(this, LinkService.class));
    }

    public void stopLinkService() {
        stopService(new Intent(this, LinkService.class));
    }

    /**
     * Logs in again with the stored account and password when the server says the token has
     * expired, and keeps the new token.
     */
    public void autoLogin() {
        AppArgs appArgs = AppArgs.getInstance(this);
        String account = appArgs.getAccount();
        String password = appArgs.getPassword();
        // Without both stored values no request is made, and the token stays as it is.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        // The login runs on the io scheduler and the reply is handled on the main thread, where
        // token and AppArgs are updated. Errors are dropped, which leaves the old token in place.
        HttpImpl.getInstance().login(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A reply without data also leaves the old token.
                    if (result.getData() != null) {
                        token = result.getData().getToken();
                        appArgs.setToken(token);
                    }
                }, throwable -> { });
    }
}
