package com.brilaro.fit.devicetab;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.configpage.main.view.RingDeviceFragment;
import com.brilaro.fit.ui.configpage.main.view.RingUpgradeActivity;
import com.brilaro.fit.ui.configpage.searchdevice.search.RingSearchActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubdevice.StandInDevice;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ring mode: binding a ring from the ring tab, its automatic heart-rate switch, its firmware upgrade. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RingTest {

    /** The ring found by the search is bound; the ring tab's heart-rate switch then reaches it (16 02 01). */
    @Test
    public void bindARingThenSwitchItsAutomaticHeartRate() {
        RingDeviceFragment tab = bindRing();
        assertEquals(StandInDevice.RING_MAC, DeviceTab.appArgs().getRingDeviceMacAddress());
        assertEquals("ODM", DeviceTab.appArgs().getString("device_factory"));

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

    /**
     * With a newer build published for the ring's model and firmware line (the model from the
     * ring's own answer, not its advertised name), the upgrade row offers it and the ring upgrade
     * screen opens on that build's address; while the ring is connected and the upgrade goes on,
     * the toolbar's Back is refused with a toast and the screen stays.
     */
    @Test
    public void newerRingFirmwareOpensTheUpgradeScreen() {
        RingDeviceFragment tab = bindRing();
        String version = DeviceTab.appArgs().getRingBraceletVersion();
        assertTrue(version, version.startsWith("R1_"));
        String line = version.split("_")[1];
        StubServer.ensureStarted().app().publishFirmware("R1", line.split("\\.")[0],
                Integer.parseInt(line.split("\\.")[1]) + 1, "ring-next.bin", new byte[64]);

        DeviceTab.tap(tab.getView().findViewById(R.id.rlFirmUpgrade));
        DeviceTab.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10);
        DeviceTab.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtShengji));

        // shown without running the main looper (setup() would, and the stand-in ring takes the whole
        // build in one turn): the upgrade has begun with its download, the ring is still connected
        RingUpgradeActivity upgrade = Robolectric.buildActivity(RingUpgradeActivity.class,
                started(tab.getActivity(), RingUpgradeActivity.class)).create().start().postCreate(null).resume().get();
        assertTrue(upgrade.getIntent().getStringExtra("uri").endsWith("/R1/" + line.split("\\.")[0] + "/ring-next.bin"));
        // Its only Back is the toolbar's, which refuses to leave during the upgrade.
        assertEquals(android.view.View.GONE, upgrade.findViewById(R.id.topTitle).getVisibility());
        upgrade.findViewById(R.id.ivLeft).performClick();
        assertEquals(upgrade.getString(R.string.dfuUpgrading), ShadowToast.getTextOfLatestToast());
        assertFalse(upgrade.isFinishing());
        // its download, on an io thread, ends by sending the build's first frame (bc01): waited for
        // here, still without running the main looper, so that the upgrade does not begin in the next test
        for (long end = System.currentTimeMillis() + 10_000; DeviceTab.sent(0, "BC01").isEmpty(); TestApp.sleep(20)) {
            assertTrue("waited for the download", System.currentTimeMillis() < end);
        }
    }

    /** A call answered or ended: the off-hook command (72 04) reaches the bound ring. */
    @Test
    public void offHookCommandReachesTheRing() {
        bindRing();
        int before = DeviceTab.framesSince(0).size();
        com.brilaro.fit.ring.odm.OdmSdk.getInstance().sendOffHookCommand();
        DeviceTab.idle(300);
        assertEquals(Collections.singletonList(DeviceTab.odm("72", "04")), DeviceTab.sent(before, "72"));
    }

    /** Ring mode, the ring found by the search tapped, connected and synced; returns the ring tab. */
    private static RingDeviceFragment bindRing() {
        DeviceTab.freshDevices();
        DeviceTab.appArgs().setRingDeviceMacAddress(null);
        RingDeviceFragment tab = DeviceTab.openRing();
        assertEquals("no upgrade dot before a check", View.GONE, tab.getView().findViewById(R.id.ivNoticeTip).getVisibility());

        DeviceTab.tap(tab.getView().findViewById(R.id.llSearch));
        RingSearchActivity search = DeviceTab.follow(tab.getActivity(), RingSearchActivity.class);
        ListView list = search.findViewById(R.id.listview);
        DeviceTab.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10);
        list.performItemClick(null, 0, 0);
        DeviceTab.waitUntil(() -> RingSdk.getInstance().isConnected() && !RingSdk.getInstance().isSyncing(), 30);
        DeviceTab.waitUntil(() -> started(search, MainActivity.class) != null, 10);
        return tab;
    }

    private static Intent started(android.app.Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
