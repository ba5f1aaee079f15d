package com.brilaro.fit.devicetab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;


import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.configpage.main.view.RingDeviceFragment;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.TestScheduler;
import stubdevice.StandInDevice;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The user's way in for the device-tab tests: the main screen in watch mode, a tap on the Device
 * tab, a tap on a row, and the screen that row opens.
 */
final class DeviceTab {

    private DeviceTab() {
    }

    static AppArgs appArgs() {
        return TestApp.appArgs();
    }

    /**
     * The device core and the managers are process singletons holding the last test's context:
     * each test starts them anew, with the server stand-in on the address the app reads and the
     * stand-in watch, ring and scale in reach.
     */
    static void freshDevices() {
        freshCore();
        try {
            TestServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        StandInDevice.install(RuntimeEnvironment.getApplication());
    }

    /** The same without the stand-in devices in reach. */
    static void freshCore() {
        TestApp.freshSingletons();
    }

    /**
     * A user whose watch is bound starts the app: the main screen, the connection service it
     * starts (created here, as the system does), the watch connected and its first sync done;
     * then the Device tab.
     */
    static DeviceFragment2 openConnected() {
        freshDevices();
        return connectBound();
    }

    /** The same with the stand-in devices already installed (and set up by the test). */
    static DeviceFragment2 connectBound() {
        appArgs().setString("device_name", "B5_0101");
        appArgs().setString("device_address", StandInDevice.WATCH_MAC);
        appArgs().setString("device_factory", "ODM");
        DeviceFragment2 tab = open();
        TestApp.startLinkService();
        waitUntil(() -> MyApplication.isDeviceConnected && !MyApplication.isSyncing, 40);
        return tab;
    }

    /** Main screen in ring mode, the connection service running, the ring tab tapped. */
    static RingDeviceFragment openRing() {
        try {
            TestServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        appArgs().setBoolean("isfirstrun", false);
        appArgs().setScenesMode(Config.TYPE_RING);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        TestApp.startLinkService();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ctl_navigation)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        idle(200);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RingDeviceFragment) {
                return (RingDeviceFragment) fragment;
            }
        }
        throw new AssertionError("no ring tab");
    }

    /** The frames the app wrote to the watch since the given count, in order. */
    static List<String> framesSince(int count) {
        List<String> all = StandInDevice.received();
        return all.subList(Math.min(count, all.size()), all.size());
    }

    /** An ODM frame as the protocol gives it: command, payload padded to 14 bytes, byte-sum checksum. */
    static String odm(String command, String payload) {
        StringBuilder frame = new StringBuilder(command).append(payload);
        while (frame.length() < 30) {
            frame.append('0');
        }
        int sum = 0;
        for (int i = 0; i < 30; i += 2) {
            sum += Integer.parseInt(frame.substring(i, i + 2), 16);
        }
        return frame.append(String.format("%02X", sum & 0xFF)).toString().toUpperCase();
    }

    static void waitUntil(BooleanSupplier condition, int seconds) {
        TestApp.waitUntil("the screen", seconds, condition);
    }

    /** Main screen in watch mode, Device tab tapped; returns the tab's fragment. */
    static DeviceFragment2 open() {
        try {
            TestServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        appArgs().setBoolean("isfirstrun", false);
        appArgs().setScenesMode(Config.TYPE_WATCH);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ctl_navigation)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        idle(200);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceFragment2) {
                return (DeviceFragment2) fragment;
            }
        }
        throw new AssertionError("no Device tab");
    }

    /** Taps a settings row of the Device tab (a LineItemView or LineSwitchItemView). */
    static void tapRow(DeviceFragment2 tab, int rowId) {
        View row = tab.getView().findViewById(rowId);
        View clickable = row.findViewById(R.id.rlRelativie);
        (clickable != null ? clickable : row).performClick();
        idle(100);
    }

    /**
     * A tap on a view, then the main looper runs (ButterKnife's click listeners ignore a second
     * click until the looper has run once, as a user's taps allow).
     */
    static void tap(View view) {
        view.performClick();
        idle(100);
    }

    /** Lays the screen out on a phone-sized window, so lists have their rows. */
    static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2280);
    }

    /** The frames of one command the app wrote to the watch since the given count. */
    static List<String> sent(int since, String command) {
        List<String> frames = new ArrayList<>();
        for (String frame : framesSince(since)) {
            if (frame.startsWith(command)) {
                frames.add(frame);
            }
        }
        return frames;
    }

    /** Builds and shows the screen of the given class that the activity started (skipping others it started). */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !expected.getName().equals(next.getComponent().getClassName())));
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + expected.getSimpleName());
        }
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        idle(200);
        return screen;
    }

    /**
     * Moves the RxJava clock on (the app's timers run on the computation scheduler) and lets the
     * main looper run what that delivers; work subscribed on io threads gets a short bounded wait.
     */
    static void advance(TestScheduler clock, long seconds) {
        settle();
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        settle();
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void idle(long ms) {
        TestApp.idle(ms);
    }
}
