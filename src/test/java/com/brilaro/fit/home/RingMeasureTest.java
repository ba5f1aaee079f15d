package com.brilaro.fit.home;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brilaro.fit.R;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.homepage.measure.BloodMeasureFragment;
import com.brilaro.fit.ui.homepage.measure.HealthMeasureFragment;
import com.brilaro.fit.ui.homepage.measure.MeasureFragment;
import com.brilaro.fit.ui.homepage.measure.OxygenMeasureFragment;
import com.brilaro.fit.ui.homepage.sport.HomeEnTabLayout;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.utils.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stubdevice.StandInDevice;

import static com.brilaro.fit.TestApp.*;
import static com.brilaro.fit.home.Home.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bound ring reconnects on start, and the Measure tab starts a
 * test on it (ODM 69: 01 heart rate, 03 blood oxygen) and shows what the ring measures.
 */
@RunWith(RobolectricTestRunner.class)
public class RingMeasureTest {

    /** The ring is let go and its last replies are let in while this test's state still stands. */
    @After
    public void letTheRingGo() {
        RingSdk.getInstance().disconnect();
        settle(500);
    }

    @Test
    public void boundRingReconnectsAndMeasureStartsAHeartTest() {
        HealthMeasureFragment heart = measurePage(HealthMeasureFragment.class);
        int before = StandInDevice.received().size();
        TextView measure = heart.getView().findViewById(R.id.txtCeliang);
        measure.performClick();
        waitUntil("the heart test frame", 10, () -> StandInDevice.received().subList(before, StandInDevice.received().size())
                .stream().anyMatch(frame -> frame.startsWith("690101")));
        TextView value = heart.getView().findViewById(R.id.txtValue);
        waitUntil("the ring's heart rate shown", 10, () -> "73".equals(value.getText().toString()));
    }

    /** The oxygen page shows the ring's blood oxygen, not its heart rate. */
    @Test
    public void oxygenTestShowsTheRingsBloodOxygen() {
        OxygenMeasureFragment oxygen = measurePage(OxygenMeasureFragment.class);
        StandInDevice.setOxygen(96);
        oxygen.getView().findViewById(R.id.txtCeliang).performClick();
        TextView value = oxygen.getView().findViewById(R.id.txtValue);
        waitUntil("the ring's blood oxygen shown", 10, () -> "96".equals(value.getText().toString()));
    }

    /** A heart test left running when the main screen closes does not keep the next one from starting. */
    @Test
    public void heartTestStartsAgainAfterTheScreenWasLeftMidTest() {
        HealthMeasureFragment heart = measurePage(HealthMeasureFragment.class);
        heart.getView().findViewById(R.id.txtCeliang).performClick();
        idle(200);
        ReflectionHelpers.<ActivityController<?>>getField(shadowOf(heart.getActivity()), "controller").pause().stop().destroy();
        settle(1500);

        MainActivity main = startMain();
        tapTab(main, 1);
        int before = StandInDevice.received().size();
        for (Fragment fragment : shownTab(main).getChildFragmentManager().getFragments()) {
            if (fragment instanceof HealthMeasureFragment) {
                fragment.getView().findViewById(R.id.txtCeliang).performClick();
            }
        }
        waitUntil("the new heart test frame", 10, () -> StandInDevice.received().subList(before, StandInDevice.received().size())
                .stream().anyMatch(frame -> frame.startsWith("690101")));
    }

    /** After a finished blood pressure test, a second one shows its own reading and keeps it as the last result. */
    @Test
    public void secondBloodPressureTestShowsItsOwnReading() {
        BloodMeasureFragment blood = measurePage(BloodMeasureFragment.class);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            TextView value = blood.getView().findViewById(R.id.txtValue);
            blood.getView().findViewById(R.id.txtCeliang).performClick();
            waitUntil("the first reading", 10, () -> value.getText().toString().contains("/"));
            String first = value.getText().toString();
            advance(clock, 30);

            StandInDevice.setHeartRates(7 * 60, 120);
            blood.getView().findViewById(R.id.txtCeliang).performClick();
            waitUntil("the second reading", 10, () -> value.getText().toString().contains("/"));
            advance(clock, 30);
            String shown = value.getText().toString();
            assertNotEquals(first, shown);
            assertEquals(text(blood.getView(), R.id.txtMaxValue) + "/" + text(blood.getView(), R.id.txtMinValue), shown);
            assertEquals(shown, appArgs().getRecentMeasureBloodPressure().sysBlood + "/" + appArgs().getRecentMeasureBloodPressure().diaBlood);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    /** A tab text size given in sp in the layout shows at that size on a dense screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void tabTextSizeFromTheLayoutIsScaledOnce() {
        fresh(Config.TYPE_RING);
        MainActivity main = startMain();
        startLinkService();
        HomeEnTabLayout tabs = new HomeEnTabLayout(main, Robolectric.buildAttributeSet().addAttribute(R.attr.tabsTextSize, "14sp").build());
        tabs.addTab("Heart");
        assertEquals(28f, ((TextView) tabs.getCustomViewList().get(0).findViewById(R.id.tab_item_text)).getTextSize(), 0.5f);
    }

    /** The main screen in ring mode with the bound ring connected (heart rates up to 73), Measure tab tapped: its page of the given kind. */
    private static <T extends Fragment> T measurePage(Class<T> kind) {
        fresh(Config.TYPE_RING);
        MeasureFragment.measuring = false;
        StandInDevice.install(RuntimeEnvironment.getApplication());
        appArgs().setRingDeviceMacAddress(StandInDevice.RING_MAC);
        appArgs().setRingDeviceName("Ring");

        MainActivity main = startMain();
        startLinkService();
        waitUntil("the ring connected", 30, () -> RingSdk.getInstance().isConnected() && !RingSdk.getInstance().isSyncing());

        tapTab(main, 1);
        for (Fragment fragment : shownTab(main).getChildFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
