/*
 * Runs the device search with RxJava's computation scheduler replaced by a TestScheduler, so the
 * 30-second timeout is advanced by hand rather than waited for. The test grants location
 * permission, turns Bluetooth on and clears the bound address before opening the tab. It then
 * starts the search, advances the clock and follows the search to the help screen.
 */
package com.brilaro.fit.devicetab;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.configpage.searchdevice.search.DeviceSearchActivity;
import com.brilaro.fit.ui.configpage.searchdevice.search.SearchNoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A search that finds no watch in 30 s opens the help screen, which shows what is switched off. */
@RunWith(RobolectricTestRunner.class)
public class NoDeviceFoundTest {

    @After
    public void resetClock() {
        // Restores the real schedulers even when the test fails, so later tests do not run on the
        // stopped clock.
        RxJavaPlugins.reset();
    }

    @Test
    public void emptySearchOpensTheHelpScreen() {
        DeviceTab.freshCore();
        TestScheduler clock = new TestScheduler();
        // Must be set before the search screen starts, so its timeout is scheduled on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        DeviceTab.appArgs().setString("device_address", null);
        DeviceFragment2 tab = DeviceTab.open();

        tab.getView().findViewById(R.id.llSearch).performClick();
        DeviceSearchActivity search = DeviceTab.follow(tab.getActivity(), DeviceSearchActivity.class);
        assertFalse("the ripple alone, no result list under it", search.findViewById(R.id.listview).isShown());
        // Thirty seconds, the no-result limit this test expects the search to use.
        DeviceTab.advance(clock, 30);

        SearchNoneActivity help = DeviceTab.follow(search, SearchNoneActivity.class);
        // Bluetooth was enabled above, so its status line shows the "on" text.
        assertEquals(help.getString(R.string.haveOpen), ((TextView) help.findViewById(R.id.txtBtOpenStatus)).getText());
        help.findViewById(R.id.reSearch).performClick();
        assertTrue(help.isFinishing());
    }
}
