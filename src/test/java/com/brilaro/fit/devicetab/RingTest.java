package com.brilaro.fit.devicetab;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brilaro.fit.R;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.configpage.main.view.RingDeviceFragment;
import com.brilaro.fit.ui.configpage.searchdevice.search.RingSearchActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import stubdevice.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ring mode (J31, J32): binding a ring from the ring tab, then its automatic heart-rate switch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RingTest {

    /** J31, J32: the ring found by the search is bound; the ring tab's heart-rate switch then reaches it (16 02 01). */
    @Test
    public void bindARingThenSwitchItsAutomaticHeartRate() {
        DeviceTab.freshDevices();
        DeviceTab.appArgs().setRingDeviceMacAddress(null);
        RingDeviceFragment tab = DeviceTab.openRing();

        DeviceTab.tap(tab.getView().findViewById(R.id.llSearch));
        RingSearchActivity search = DeviceTab.follow(tab.getActivity(), RingSearchActivity.class);
        ListView list = search.findViewById(R.id.listview);
        DeviceTab.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10);
        list.performItemClick(null, 0, 0);
        DeviceTab.waitUntil(() -> RingSdk.getInstance().isConnected() && !RingSdk.getInstance().isSyncing(), 30);
        assertEquals(StandInDevice.RING_MAC, DeviceTab.appArgs().getRingDeviceMacAddress());
        DeviceTab.waitUntil(() -> started(search, MainActivity.class), 10);

        int before = DeviceTab.framesSince(0).size();
        View row = tab.getView().findViewById(R.id.autoHeartSwitchView);
        View toggle = row.findViewById(R.id.right_img2);
        if (((android.widget.CompoundButton) toggle).isChecked()) {
            toggle.setPressed(true);
            toggle.performClick();
            DeviceTab.idle(300);
        }
        toggle.setPressed(true);
        toggle.performClick();
        DeviceTab.idle(500);

        List<String> sent = DeviceTab.sent(before, "16");
        assertTrue(sent.toString(), !sent.isEmpty() && sent.get(sent.size() - 1).startsWith("160201"));
    }

    private static boolean started(android.app.Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
