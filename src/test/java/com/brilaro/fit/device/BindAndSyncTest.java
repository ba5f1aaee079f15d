/*
 * Drives whole bind-and-sync flows on Robolectric with a paused main looper, so posted work runs
 * only as TestApp.idle and waitFor advance it. Each test loads StandInDevice with what the device
 * will report, sets an SDK account and a Recorder, and starts the connection from a search screen
 * or LinkService. It then waits for callback flag 999 before reading SqlHelper, AppArgs or the
 * frames StandInDevice received. The third test skips searching: LinkService reconnects a device
 * already saved in AppArgs, and a setting screen's frame is checked.
 */
package com.brilaro.fit.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.entity.Device;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.service.LinkService;
import com.brilaro.fit.ui.configpage.ScreenTimeActivity;
import com.brilaro.fit.ui.configpage.searchdevice.search.DeviceSearchActivity;
import com.brilaro.fit.ui.configpage.searchdevice.search.RingSearchActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubdevice.StandInDevice;

/**
 * The watch and the ring over Bluetooth, through the search screens, HardSdk/RingSdk and the
 * app's own protocol classes, against the stand-in devices.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindAndSyncTest {

    /**
     * Holds every flag passed to onCallbackResult, in arrival order; JUnit builds a new instance
     * per test, so flags never carry over between tests.
     */
    private final List<Integer> flags = new ArrayList<>();

    /** HardSdk and the protocol classes are process singletons: each test starts them anew. */
    @Before
    public void freshDeviceCore() {
        TestApp.freshSingletons();
        StandInDevice.install((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void watchBoundFromItsSearchScreenSyncsStepsAndSleepIntoTheDatabase() throws Exception {
        // Today's 4321 equals the hour table below, 1200 at eight plus 3121 at noon, and 3100
        // comes back as a distance of 3.1.
        StandInDevice.setToday(4321, 3100, 150);
        for (int day = 1; day <= 6; day++) {
            StandInDevice.setDay(day, 1000 * day, 700 * day, 40 * day);
        }
        int[] hours = new int[24];
        hours[8] = 1200;
        hours[12] = 3121;
        StandInDevice.setHourSteps(hours);
        StandInDevice.clearSleep();
        // The segments start at minutes 1380, 1500 and 1680 and run 120, 180 and 180 minutes, 480
        // in all. The asserted windows, 420 to 490 total and 160 to 190 deep, leave room around
        // 480 and around the 180 passed true.
        StandInDevice.addSleep(23 * 60, 120, false);
        StandInDevice.addSleep(25 * 60, 180, true);
        StandInDevice.addSleep(28 * 60, 180, false);
        StandInDevice.setHeartRates(8 * 60, 72, 75, 80);

        HardSdk.getInstance().setAccount("tester");
        HardSdk.getInstance().addHardSdkCallback(new Recorder());
        DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
        // The search is given time to list the device before item 0 is read.
        TestApp.idle(1500);
        ListView list = search.findViewById(R.id.listview);
        assertEquals("B5 Watch", ((Device) list.getAdapter().getItem(0)).getDeviceName());
        // Clicking item 0 starts binding, and the results are read only after flag 999 arrives or
        // the 40 seconds run out.
        list.performItemClick(null, 0, 0);
        waitFor(999, 40);

        assertTrue(flags.contains(20));
        assertEquals(StandInDevice.WATCH_MAC, AppArgs.getInstance(search).getDeviceMacAddress());
        // The key is formatted as "yyyy-MM-dd", as the store's rows are read by, with Locale.US so
        // the digits stay ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(4321, SqlHelper.getInstance().getStepInfo("tester", today).getStep());
        assertEquals(3.1f, SqlHelper.getInstance().getStepInfo("tester", today).getDistance(), 0.01f);
        for (int day = 1; day <= 6; day++) { // the week before, as a first sync asks for it
            assertEquals(1000 * day, SqlHelper.getInstance().getStepInfo("tester", TimeUtil.getBeforeDay(today, day)).getStep());
        }
        SleepModel night = SqlHelper.getInstance().getSleepByDate("tester", today);
        assertTrue("sleep " + night.totalTime, night.totalTime >= 420 && night.totalTime <= 490);
        assertTrue("deep " + night.deepTime, night.deepTime >= 160 && night.deepTime <= 190);
    }

    @Test
    public void ringBoundFromItsSearchScreenSyncsTodaysSteps() throws Exception {
        StandInDevice.setToday(2500, 1800, 90);
        StandInDevice.setHourSteps(new int[24]);
        StandInDevice.clearSleep();
        StandInDevice.setHeartRates(0);
        StandInDevice.setTemperatures(7 * 60, new int[]{3410, 3425, 3440, 3430}, new int[]{3650, 3660, 3655, 3670});

        Robolectric.buildService(LinkService.class).create();
        RingSdk.getInstance().setUserRole("tester");
        RingSdk.getInstance().addSdkCallback(new Recorder());
        RingSearchActivity search = Robolectric.buildActivity(RingSearchActivity.class).setup().get();
        TestApp.idle(1500);
        ListView list = search.findViewById(R.id.listview);
        assertEquals("R1 Ring", ((Device) list.getAdapter().getItem(0)).getDeviceName());
        list.performItemClick(null, 0, 0);
        waitFor(999, 40);

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(2500, SqlHelper.getInstance().getStepInfo("tester", today).getStep());
        assertEquals(4, SqlHelper.getInstance().queryTempModels("tester", today).size()); // body, 5 min apart
        assertEquals(3, SqlHelper.getInstance().getBloodOxygens("tester", today).size());
        assertEquals(Collections.singleton(today), SqlHelper.getInstance().getOxygenDates("tester"));
    }

    @Test
    public void settingFromItsScreenReachesTheReconnectedWatchAsProtocolFrame() throws Exception {
        // Name, MAC, factory and watch mode are saved as for a bound device, so LinkService
        // connects on create without a search screen.
        AppArgs args = AppArgs.getInstance(RuntimeEnvironment.getApplication());
        args.setDeviceName("B5 Watch");
        args.setDeviceMacAddress(StandInDevice.WATCH_MAC);
        args.setDeviceFactory("ODM");
        args.setScenesMode(Config.TYPE_WATCH);
        HardSdk.getInstance().setAccount("tester");
        HardSdk.getInstance().addHardSdkCallback(new Recorder());
        Robolectric.buildService(LinkService.class).create();
        waitFor(999, 40);

        ScreenTimeActivity screen = Robolectric.buildActivity(ScreenTimeActivity.class).setup().get();
        // rl15 picks the value and txtFinish sends it; idle(0) runs the pending work of the first
        // click before the second.
        screen.findViewById(R.id.rl15).performClick();
        TestApp.idle(0);
        screen.findViewById(R.id.txtFinish).performClick();
        TestApp.idle(500);

        // "1f" screen-on time: 02, 15 seconds, zeros to 15 bytes, then the byte sum 1f+02+0f
        assertTrue(StandInDevice.received().toString(), StandInDevice.received().contains("1F020F00000000000000000000000030"));
    }

    /**
     * Polls until the flag appears, using "flag N" as the description and the given number of
     * seconds as the limit.
     */
    private void waitFor(int flag, int seconds) {
        TestApp.waitUntil("flag " + flag, seconds, () -> flags.contains(flag));
    }

    /**
     * Only onCallbackResult records anything; the tests read their results from the store, AppArgs
     * and StandInDevice instead of these callbacks.
     */
    private class Recorder implements IHardSdkCallback {
        @Override
        public void onCallbackResult(int flag, boolean state, Object obj) {
            flags.add(flag);
        }

        @Override
        public void onSleepChanged(int lightTime, int deepTime, int sleepAllTime, int[] sleepStatusArray, int[] timePointArray, int[] duraionTimeArray) {
        }

        @Override
        public void onHeartRateChanged(int rate, int status) {
        }

        @Override
        public void onStepChanged(int step, float distance, int calories, boolean finish_status) {
        }

        @Override
        public void onBloodPressureChanged(int hightPressure, int lowPressure, int status) {
        }

        @Override
        public void onBloodPressure(int hightPressure, int lowPressure) {
        }
    }
}
