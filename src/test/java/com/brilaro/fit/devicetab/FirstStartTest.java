package com.brilaro.fit.devicetab;

import android.app.Activity;
import android.content.Intent;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.guide.SplashActivity;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J34: on a first start the user picks watch or ring, and the log-in screen follows. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void choosingRingSetsRingModeAndOpensLogin() {
        AppArgs appArgs = AppArgs.getInstance(RuntimeEnvironment.getApplication());
        appArgs.setBoolean("isfirstrun", true);
        appArgs.setScenesMode(Config.TYPE_WATCH);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent select = shadowOf(splash).getNextStartedActivity();
        Activity selectScreen = Robolectric.buildActivity(classOf(select), select).setup().get();

        selectScreen.findViewById(R.id.selectRing).performClick();
        selectScreen.findViewById(R.id.btnNext).performClick();

        assertEquals(Config.TYPE_RING, appArgs.getScenesMode());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(selectScreen).getNextStartedActivity().getComponent().getClassName());
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
