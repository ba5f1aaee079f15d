package com.brilaro.fit.devicetab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.configpage.main.view.OdmDfuUpgradeActivity;
import com.brilaro.fit.ui.configpage.searchdevice.search.DeviceSearchActivity;
import com.brilaro.fit.ui.guide.SplashActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.personalsetting.DeviceSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import stubdevice.StandInDevice;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch itself from the Device tab: bind, status, background sync, restart, reset, find, unbind, upgrade. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WatchTest {

    /** An unbound user searches, taps the watch found, and is back on the main screen with it bound. */
    @Test
    public void bindingAWatchFoundByTheSearch() {
        DeviceTab.freshDevices();
        DeviceTab.appArgs().setString("device_address", null);
        DeviceFragment2 tab = DeviceTab.open();

        DeviceTab.tap(tab.getView().findViewById(R.id.llSearch));
        DeviceSearchActivity search = DeviceTab.follow(tab.getActivity(), DeviceSearchActivity.class);
        ListView list = search.findViewById(R.id.listview);
        DeviceTab.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10);
        list.performItemClick(null, 0, 0);
        DeviceTab.waitUntil(() -> nextStarted(search, MainActivity.class), 20);

        assertEquals(StandInDevice.WATCH_MAC, DeviceTab.appArgs().getDeviceMacAddress());
        assertTrue(MyApplication.hasHardSdkDevice);
        assertTrue(MyApplication.isDeviceConnected);
    }

    /**
     * With a bound watch the app connects and syncs by itself; the tab then shows the
     * battery, and today's steps from the watch are in the database.
     */
    @Test
    public void connectedWatchShowsBatteryAndItsStepsAreStored() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        DeviceTab.idle(1000);

        assertEquals("80%", ((TextView) tab.getView().findViewById(R.id.txtEnergy)).getText().toString());
        assertFalse("no search row while the watch is bound", tab.getView().findViewById(R.id.llSearch).isShown());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(6120, SqlHelper.getInstance().getStepInfo(MyApplication.userId, today).getStep());
    }

    /** Restart, confirmed, sends command 08. */
    @Test
    public void restartSendsTheRestartCommand() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.restartItemView);
        confirm();

        assertEquals(Collections.singletonList(DeviceTab.odm("08", "")), DeviceTab.sent(before, "08"));
    }

    /** A call answered or ended: the off-hook command (72 04) reaches the bound watch. */
    @Test
    public void offHookCommandReachesTheWatch() {
        DeviceTab.openConnected();
        int before = DeviceTab.framesSince(0).size();
        com.brilaro.fit.ProductList.odm.OdmSdk.getInstance().sendOffHookCommand();
        DeviceTab.idle(300);
        assertEquals(Collections.singletonList(DeviceTab.odm("72", "04")), DeviceTab.sent(before, "72"));
    }

    /** Reset, confirmed, sends the clear-data command FF 66 66. */
    @Test
    public void resetClearsTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.restoreItemView);
        confirm();

        assertEquals(Collections.singletonList(DeviceTab.odm("FF", "6666")), DeviceTab.sent(before, "FF"));
    }

    /** Find the watch sends command 50 55 AA; the watch's answer shows that it vibrates. */
    @Test
    public void findTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.findBraceletItemView);
        DeviceTab.idle(1000);

        assertEquals(Collections.singletonList(DeviceTab.odm("50", "55AA")), DeviceTab.sent(before, "50"));
        assertEquals(tab.getString(R.string.braceletHaveVible), ShadowToast.getTextOfLatestToast());
    }

    /** Unbinding forgets the watch and the next start goes through the first-run path. */
    @Test
    public void unbindingReturnsTheNextStartToFirstRun() {
        DeviceFragment2 tab = DeviceTab.openConnected();

        DeviceTab.tap(tab.getView().findViewById(R.id.btnUnBind));
        confirm();

        assertEquals("", DeviceTab.appArgs().getDeviceMacAddress());
        assertFalse(MyApplication.hasHardSdkDevice);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.llSearch).getVisibility());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DeviceTab.idle(2000);
        assertTrue(nextStarted(splash, DeviceSelectActivity.class));
    }

    /**
     * With a newer build published for the watch's firmware line, the upgrade row offers it;
     * the upgrade screen downloads it and sends it to the watch (bc OTA), reports success and
     * closes, and the watch, restarted, connects again. A block damaged on the way is refused by
     * the watch (its CRC does not match) and sent again. A build whose file cannot be fetched
     * stops the upgrade with "Update again" in place of the progress; tapped once the file is
     * there, it hides again while the upgrade runs.
     */
    @Test
    public void upgradingTheFirmwareSendsThePublishedBuildToTheWatch() {
        DeviceTab.freshDevices();
        // a firmware line of its own: the build stays published, and other tests' watches are not offered it
        StandInDevice.setFirmware("B5_V28.0.3");
        DeviceFragment2 tab = DeviceTab.connectBound();
        byte[] build = new byte[2500];
        new Random(28).nextBytes(build);
        StubServer.ensureStarted().app().publishFirmware("B5", "V28", 1, "next.bin", null);
        StandInDevice.damageNextBlock();
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tap(tab.getView().findViewById(R.id.rlFirmUpgrade));
        DeviceTab.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10);
        DeviceTab.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtShengji));
        ActivityController<OdmDfuUpgradeActivity> upgrade = Robolectric.buildActivity(OdmDfuUpgradeActivity.class,
                started(tab.getActivity(), OdmDfuUpgradeActivity.class)).setup();
        View again = upgrade.get().findViewById(R.id.txtUpdateAgain);
        View progress = upgrade.get().findViewById(R.id.txtProgress);
        DeviceTab.waitUntil(again::isShown, 10);
        assertFalse(progress.isShown());
        StubServer.ensureStarted().app().publishFirmware("B5", "V28", 1, "next.bin", build);
        DeviceTab.tap(again);
        assertFalse(again.isShown());
        assertTrue(progress.isShown());
        assertTrue(org.robolectric.util.ReflectionHelpers.<Integer>getField(upgrade.get().findViewById(R.id.progressBar), "radius") > 0); // the ring has room
        DeviceTab.waitUntil(() -> StandInDevice.firmwareImage() != null, 20);
        int restart = DeviceTab.framesSince(0).size();

        assertArrayEquals(build, StandInDevice.firmwareImage());
        assertEquals(4, DeviceTab.sent(before, "BC03").size()); // three blocks, the first twice
        assertTrue(ShadowToast.showedToast(tab.getString(R.string.where_dfu_progress_completed)));
        assertTrue(upgrade.get().isFinishing());
        upgrade.destroy();
        DeviceTab.waitUntil(() -> !DeviceTab.sent(restart, "57").isEmpty() && MyApplication.isDeviceConnected
                && !MyApplication.isSyncing, 40);
    }

    /**
     * After a sync, the automatic check offers a newer build in its dialog, the installed
     * version shown as the current one, even when the build's name runs longer than that version.
     */
    @Test
    public void automaticCheckOffersTheBuildWithTheInstalledVersion() {
        DeviceTab.freshDevices();
        StandInDevice.setFirmware("B5_V29.0.3");
        StubServer.ensureStarted().app().publishFirmware("B5", "V29", 1, "B5_V29.0.10_x.bin", null);
        DeviceFragment2 tab = DeviceTab.connectBound();
        DeviceTab.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains(tab.getString(R.string.currentVersion) + "V29.0.3\n"));
        dialog.dismiss();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceTab.idle(1000);
    }

    private static Intent started(android.app.Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static boolean nextStarted(android.app.Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
