package com.brilaro.fit.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.eventbus.StartExercise;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.configpage.main.view.RingDeviceFragment;
import com.brilaro.fit.ui.homepage.main.view.FirstpageFragment2;
import com.brilaro.fit.ui.homepage.main.view.RingFirstPageFragment;
import com.brilaro.fit.ui.homepage.measure.MeasureFragment;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.main.view.MyNewpageFragment;
import com.brilaro.fit.ui.mypage.test.JingqiCalViewActivity;
import com.brilaro.fit.utils.AppUtils;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.flyco.tablayout.CommonTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubdevice.StandInDevice;
import stubserver.StubServer;

import static com.brilaro.fit.TestApp.*;
import static com.brilaro.fit.home.Home.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the main screen itself does, from its start: tabs, connection prompts, launch-time checks. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Virtual clock shared by the tests. A 5 s or 15 s delay scheduled by the activity stays
     * pending until advance(clock, n) moves this clock past it.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void clock() {
        // Clears handlers left by an earlier test, such as the one that
        // switchingToRingModeConnectsTheBoundRing nulls, before this test's clock is installed.
        RxJavaPlugins.reset();
        // Every request for the computation scheduler gets the same clock, so all delayed launch
        // checks share one timeline.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Forgets dialogs from earlier tests, so latestDialog can only return one this test
        // opened.
        ShadowAlertDialog.reset();
    }

    @After
    public void resetClock() {
        // Puts the real schedulers back, so a later test class that does not install its own clock
        // is not left on one that never advances.
        RxJavaPlugins.reset();
    }

    /**
     * Fails the test with "no dialog" instead of letting a null dialog reach the button clicks
     * that follow.
     */
    private static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Watch mode has Home | Device | My, ring mode Home | Measure | Device | My. */
    @Test
    public void tabsFollowTheMode() {
        // Watch mode builds three tabs, so indexes 1 and 2 are Device and My. In ring mode index 1
        // is Measure and Device moves to 2.
        fresh(Config.TYPE_WATCH);
        MainActivity main = startMain();
        assertEquals(3, tabStrip(main).getChildCount());
        assertTrue(shownTab(main) instanceof FirstpageFragment2);
        tapTab(main, 1);
        assertTrue(shownTab(main) instanceof DeviceFragment2);
        tapTab(main, 2);
        assertTrue(shownTab(main) instanceof MyNewpageFragment);

        // fresh is called again within the same test, so the second startMain reads the ring mode
        // and not the watch mode set above.
        fresh(Config.TYPE_RING);
        main = startMain();
        assertEquals(4, tabStrip(main).getChildCount());
        assertTrue(shownTab(main) instanceof RingFirstPageFragment);
        tapTab(main, 1);
        assertTrue(shownTab(main) instanceof MeasureFragment);
        tapTab(main, 2);
        assertTrue(shownTab(main) instanceof RingDeviceFragment);
    }

    /** Bluetooth off asks to turn it on, and the Bluetooth permissions are requested. */
    @Test
    public void bluetoothOffIsPromptedAndPermissionsAsked() {
        fresh(Config.TYPE_WATCH);
        // The adapter is reported off, which is the condition for the enable-Bluetooth request
        // asserted below.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Only BLUETOOTH_CONNECT is granted, which leaves BLUETOOTH_SCAN ungranted, so it must
        // appear in the activity's permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity main = startMain();
        started(main, BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Reads the permission array of the activity's last requestPermissions call. Only
        // membership is checked, so the order and any other permissions in it do not matter.
        List<String> asked = java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.BLUETOOTH_SCAN));
        // Turns the adapter back on before the test ends.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A forced release on the server opens a dialog that cannot be dismissed and downloads it. */
    @Test
    public void forcedUpdateIsDownloaded() {
        fresh(Config.TYPE_RING);
        // Publishes a release one above the installed version code, so it counts as newer. The
        // final true is the forced flag, and the app id string depends on the build flavor.
        StubServer.ensureStarted().app().publishApp(FlavorUtils.isGloabal() ? "250" : "200",
                AppUtils.getLocalVersion(RuntimeEnvironment.getApplication()) + 1, "9.9.9",
                StubServer.ensureStarted().rootUrl() + "app-9.9.9.apk", "Fixes", true);
        try {
            MainActivity main = startMain();
            // The update check goes over HTTP to the stub server, so the dialog is polled for on
            // the real clock for up to 10 s instead of being advanced to.
            waitUntil("the update dialog", 10, () -> ShadowAlertDialog.getLatestDialog() != null);
            AlertDialog dialog = latestDialog();
            assertTrue(shadowOf(dialog).getTitle().toString().contains("9.9.9"));
            // A forced update must not be cancelable, so back or a tap outside cannot skip it.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before DownloadManager is queried.
        idle(100);
            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one enqueued request proves the click started one download and not two.
            assertEquals(1, shadowOf(downloads).getRequestCount());
        } finally {
            // Withdraws the release with version 0 and forced false even when an assertion fails,
            // so later tests that start the main screen do not get the update dialog.
            StubServer.ensureStarted().app().publishApp(FlavorUtils.isGloabal() ? "250" : "200", 0, "0", "", "", false);
        }
    }

    /** In watch mode, 5 s after start, the app asks for notification access and opens its settings. */
    @Test
    public void notificationAccessIsAskedInWatchMode() {
        fresh(Config.TYPE_WATCH);
        // a user who has not granted notification access (each test starts as one who has)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        MainActivity main = startMain();
        // Fires the notification-access check that the activity schedules 5 s after start. Without
        // this advance the dialog would never appear.
        advance(clock, 5);
        AlertDialog dialog = latestDialog();
        assertEquals(main.getString(R.string.noticeServiceNotStart), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        started(main, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    /** A period due today is announced 15 s after start, once a day, opening the period calendar. */
    @Test
    public void periodDueTodayIsNotified() {
        fresh(Config.TYPE_RING);
        // These values place the next period start on today: the start day is 28 days back and the
        // gap is 28.
        appArgs().setSex("女");
        appArgs().setJingqiGap(28);
        appArgs().setJingqiStartDay(TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), 28));
        // An old date for the last notice means today's notice has not been sent yet. The
        // assertion at the end shows the date is moved to today, which keeps the notice to once a
        // day.
        appArgs().setlastJingqiNotice("2018-01-01");
        MainActivity main = startMain();
        // Moves the virtual clock past the 15 s delay after which the period check runs.
        advance(clock, 15);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted, and its content intent must lead to the period
        // calendar.
        assertEquals(1, posted.size());
        assertEquals(main.getString(R.string.jqTiqianToDay), shadowOf(posted.get(0)).getContentText().toString());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(JingqiCalViewActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(TimeUtil.getCurrentDate(), appArgs().getlastJingqiNotice());
    }

    /** An unread message from a friend puts a dot on the "My" tab, where conversations open. */
    @Test
    public void unreadMessageShowsBadge() throws Exception {
        fresh(Config.TYPE_WATCH);
        // Registers two real accounts on the test server. Their ids and tokens are what the
        // message and the session below use.
        UserBean me = TestServer.register("secret1");
        UserBean friend = TestServer.register("secret2");
        // The friend sends a message to this user through the server, so it is unread when the app
        // starts.
        post("conversion/sendMsg?token=" + friend.getToken() + "&otherUserId=" + me.getUserId() + "&content=hello");
        // Signs the app in as the receiving account before launch, so the unread check runs for
        // it.
        appArgs().setUserid(me.getUserId());
        appArgs().setToken(me.getToken());
        MainActivity main = startMain();
        CommonTabLayout tabs = main.findViewById(R.id.ctl_navigation);
        // Goes to the Device tab and back to Home before the wait, so Home is shown again after
        // the launch.
        tapTab(main, 1);
        tapTab(main, 0);
        // Index 2 is the My tab in watch mode. The dot is polled for because the unread count
        // arrives from the server.
        waitUntil("the dot on My", 10, () -> tabs.getMsgView(2).getVisibility() == android.view.View.VISIBLE);
    }

    /** A friend's phone talking to the server. */
    private static void post(String call) throws java.io.IOException {
        // Goes straight to the stub server over HttpURLConnection, apart from the app's own HTTP
        // client.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(StubServer.ensureStarted().baseUrl() + call).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // Closing the empty output stream sends the POST with no body. All parameters travel in
        // the query string.
        http.getOutputStream().close();
        // Asking for the response code completes the exchange, and anything other than 200 fails
        // the test here instead of at the badge wait.
        assertEquals(200, http.getResponseCode());
    }

    /** When the watch starts a GPS exercise, the app asks to turn location on. */
    @Test
    public void exerciseStartAsksForGps() {
        fresh(Config.TYPE_WATCH);
        MainActivity main = startMain();
        // The dialog is read straight after the post with no idle, so the activity shows it while
        // the event is being delivered.
        EventBus.getDefault().post(new StartExercise());
        AlertDialog dialog = latestDialog();
        assertEquals(main.getString(R.string.gpsOpenTip), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        started(main, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /** On the first start of a signed-in user, the exercises on the server are brought down once. */
    @Test
    public void exercisesAreSyncedFromTheServerAtLaunch() {
        // fresh returns the database handle that the synced exercises are read back from.
        SqlHelper db = fresh(Config.TYPE_RING);
        UserBean me = TestServer.register("secret1");
        JsonObject exercise = new JsonObject();
        exercise.addProperty("date", "2024-05-01 07:30:00");
        exercise.addProperty("type", 1);
        exercise.addProperty("step", 4200);
        exercise.addProperty("duration", 1800);
        exercise.addProperty("show", 1);
        JsonArray list = new JsonArray();
        list.add(exercise);
        JsonObject body = new JsonObject();
        body.addProperty("token", me.getToken());
        body.add("list", list);
        // Stores one exercise on the server under the account's token, with 4200 steps.
        // blockingFirst waits for the upload before the app starts.
        HttpImpl.getInstance().postRawReport(body.toString()).blockingFirst();
        appArgs().setUserid(me.getUserId());
        appArgs().setToken(me.getToken());
        // Clearing the finished flag makes the launch run the server exercise sync. The wait below
        // ends when the app sets the flag again.
        appArgs().setSyncServerExerciseFinished(false);
        startMain();
        waitUntil("the exercise sync", 10, () -> appArgs().isSyncServerExerciseFinished());
        // Reads under MyApplication.userId, the user id the app holds after launch, so a sync
        // stored under any other user would leave the list empty.
        List<ExerciseData> stored = db.getAllExercise(MyApplication.userId);
        assertEquals(1, stored.size());
        assertEquals(4200, stored.get(0).getStep());
    }

    /** The mode button on the watch home asks, then the main screen turns into ring mode. */
    @Test
    public void homeSwitchesWatchToRingMode() {
        fresh(Config.TYPE_WATCH);
        MainActivity main = startMain();
        // The mode button sits on the Home page, so the click goes to the shown tab fragment and
        // is then confirmed in its dialog.
        click(shownTab(main), R.id.ivChangeMode);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The two idles let the mode switch and the rebuild of the tab strip finish before the
        // strip is counted.
        idle(500);
        assertEquals(Config.TYPE_RING, appArgs().getScenesMode());
        assertEquals(4, tabStrip(main).getChildCount());
        assertTrue(shownTab(main) instanceof RingFirstPageFragment);

        // Forgets the first confirm dialog, so latestDialog returns the one opened by the second
        // click.
        ShadowAlertDialog.reset();
        click(shownTab(main), R.id.ivChangeMode);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        idle(500);
        // Switching back restores watch mode with three tabs and the watch Home page, so the
        // switch works both ways.
        assertEquals(Config.TYPE_WATCH, appArgs().getScenesMode());
        assertEquals(3, tabStrip(main).getChildCount());
        assertTrue(shownTab(main) instanceof FirstpageFragment2);
    }

    /** With a ring bound: turning the main screen into ring mode connects the bound ring. */
    @Test
    public void switchingToRingModeConnectsTheBoundRing() {
        // the ring's own timers run on the real clock
        RxJavaPlugins.setComputationSchedulerHandler(null);
        // The ring is bound by its MAC and name before launch. Only the switch to ring mode is
        // expected to connect it.
        fresh(Config.TYPE_WATCH);
        StandInDevice.install(RuntimeEnvironment.getApplication());
        appArgs().setRingDeviceMacAddress(StandInDevice.RING_MAC);
        appArgs().setRingDeviceName("Ring");
        MainActivity main = startMain();
        // Starts the link service the app uses to reach devices, which RingSdk connects through.
        startLinkService();
        try {
            click(shownTab(main), R.id.ivChangeMode);
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Up to 30 s on the real clock, because the computation scheduler was left real for
            // the ring's timers.
            waitUntil("the ring connected", 30, () -> RingSdk.getInstance().isConnected());
        } finally {
            // Disconnects the ring even on failure, and settle lets its last replies arrive while
            // this test's state still stands.
            RingSdk.getInstance().disconnect();
            settle(500);
        }
    }
}
