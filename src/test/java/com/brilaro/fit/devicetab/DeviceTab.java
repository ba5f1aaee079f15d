package com.brilaro.fit.devicetab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brilaro.fit.R;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import io.reactivex.schedulers.TestScheduler;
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
        return AppArgs.getInstance(RuntimeEnvironment.getApplication());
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

    /** Builds and shows the screen the given activity started last. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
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
        for (int i = 0; i < 20; i++) {
            clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
            seconds = 0;
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        clock.triggerActions();
        idle(100);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
