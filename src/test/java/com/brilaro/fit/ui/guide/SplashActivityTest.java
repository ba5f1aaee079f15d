package com.brilaro.fit.ui.guide;

import android.content.Intent;

import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.personalsetting.DeviceSelectActivity;
import com.brilaro.fit.utils.AppArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the splash waits, then opens device selection on a first run, else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent nextScreen(boolean firstRun) {
        // AppArgs keeps one instance for the process, so each case sets the flag it starts from.
        AppArgs.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isfirstrun", firstRun);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstRunOpensDeviceSelection() {
        assertEquals(DeviceSelectActivity.class.getName(), nextScreen(true).getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenTheMainScreen() {
        assertEquals(MainActivity.class.getName(), nextScreen(false).getComponent().getClassName());
    }
}
