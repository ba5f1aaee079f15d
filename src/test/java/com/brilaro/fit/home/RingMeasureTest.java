package com.brilaro.fit.home;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brilaro.fit.R;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.service.LinkService;
import com.brilaro.fit.ui.homepage.measure.HealthMeasureFragment;
import com.brilaro.fit.ui.homepage.measure.MeasureFragment;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.utils.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubdevice.StandInDevice;

import static com.brilaro.fit.TestApp.*;
import static com.brilaro.fit.home.Home.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 and J02's device part: the bound ring reconnects on start, and the Measure tab starts a
 * heart-rate test on it (ODM 69 01 01). The stand-in ring answers 69 by echoing the frame, which
 * the app reads as error code 01, so no reading is shown yet.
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
        fresh(Config.TYPE_RING);
        MeasureFragment.measuring = false;
        StandInDevice.install(RuntimeEnvironment.getApplication());
        appArgs().setRingDeviceMacAddress(StandInDevice.RING_MAC);
        appArgs().setRingDeviceName("Ring");

        MainActivity main = startMain();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LinkService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(LinkService.class, service).create().startCommand(0, 1);
            }
        }
        waitUntil("the ring connected", 30, () -> RingSdk.getInstance().isConnected() && !RingSdk.getInstance().isSyncing());

        tapTab(main, 1);
        HealthMeasureFragment heart = null;
        for (Fragment fragment : shownTab(main).getChildFragmentManager().getFragments()) {
            if (fragment instanceof HealthMeasureFragment) {
                heart = (HealthMeasureFragment) fragment;
            }
        }
        int before = StandInDevice.received().size();
        TextView measure = heart.getView().findViewById(R.id.txtCeliang);
        measure.performClick();
        waitUntil("the heart test frame", 10, () -> StandInDevice.received().subList(before, StandInDevice.received().size())
                .stream().anyMatch(frame -> frame.startsWith("690101")));
    }
}
