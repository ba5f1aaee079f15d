/*
 * Drives the first-start screens as Robolectric activities and checks what they store in the
 * AppArgs preferences. Each test calls DeviceTab.freshCore first and then seeds AppArgs with the
 * starting values it needs. The ring test starts the splash screen and runs the main looper so the
 * splash starts its next screen. It then builds that screen from the captured intent and checks
 * that the ring choice and the log-in screen follow. The visitor test enters at the log-in screen
 * with no user id and walks through the units and profile screens.
 */
package com.brilaro.fit.devicetab;

import android.app.Activity;
import android.content.Intent;

import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.personalsetting.PersonalSetting;
import com.brilaro.fit.ui.personalsetting.PersonalSetting2_5;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a first start the user picks watch or ring, and the log-in screen follows. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void choosingRingSetsRingModeAndOpensLogin() {
        DeviceTab.freshCore();
        AppArgs appArgs = AppArgs.getInstance(RuntimeEnvironment.getApplication());
        appArgs.setBoolean("isfirstrun", true);
        appArgs.setScenesMode(Config.TYPE_WATCH);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main-thread work due within two seconds, so the splash screen's start of the
        // next screen has happened before the started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent select = shadowOf(splash).getNextStartedActivity();
        // Builds whichever activity the splash asked for, passing the same intent so its extras
        // reach the screen.
        Activity selectScreen = Robolectric.buildActivity(classOf(select), select).setup().get();

        selectScreen.findViewById(R.id.selectRing).performClick();
        selectScreen.findViewById(R.id.btnNext).performClick();

        assertEquals(Config.TYPE_RING, appArgs.getScenesMode());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(selectScreen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A visitor picks imperial units, accepts the profile and lands on the main screen. */
    @Test
    public void visitorSetsUnitsAndProfileThenReachesMain() {
        DeviceTab.freshCore();
        AppArgs appArgs = AppArgs.getInstance(RuntimeEnvironment.getApplication());
        appArgs.setBoolean("isfirstrun", true);
        appArgs.setBoolean("mdlcomming", false);
        // No user id, so the visitor path is the one under test.
        appArgs.setUserid(null);
        // These starting values are the opposite of what the imperial choice should store, so the
        // later assertions can only pass if the unit screen wrote them.
        appArgs.setIsInch(false);
        appArgs.setHeightType(1);
        appArgs.setWeightType(1);
        appArgs.setHeight("180");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.noAccountComming).performClick();
        PersonalSetting2_5 units = DeviceTab.follow(login, PersonalSetting2_5.class);
        units.findViewById(R.id.unitImperial).performClick();
        units.findViewById(R.id.btnNext).performClick();
        PersonalSetting profile = DeviceTab.follow(units, PersonalSetting.class);
        // The expected text is the stored height read after the unit choice, with "ft" appended.
        assertEquals(appArgs.getHeight() + "ft", ((TextView) profile.findViewById(R.id.txtHeight)).getText().toString());
        profile.findViewById(R.id.btnNext).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The default passed here is true, so reading false proves the flag was written and was
        // not simply absent.
        assertFalse(appArgs.getBoolean("isfirstrun", true));
        assertTrue(appArgs.getIsInch());
        // The default is 1, so 0 proves the imperial choice wrote heightType.
        assertEquals(0, appArgs.getInt("heightType", 1));
    }

    /**
     * Resolves the class named in the intent's component; a missing class becomes an
     * AssertionError, so the test fails instead of throwing a checked exception.
     */
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
