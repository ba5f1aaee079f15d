package com.brilaro.fit.devicetab;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.configpage.main.view.OdmTransferUiActivity;
import com.brilaro.fit.utils.WatchCenterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import stubdevice.StandInDevice;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A watch that lacks UI files (as after an upgrade) gets them from the file server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransferUiTest {

    /** The watch reports two lost files: the transfer screen opens and both files reach the watch. */
    @Test
    public void lostUiFilesAreSentToTheWatch() {
        byte[] clock = "clock face picture".getBytes(StandardCharsets.UTF_8);
        byte[] menu = "menu icons".getBytes(StandardCharsets.UTF_8);
        DeviceFragment2 tab = lacking(served(clock), served(menu));

        OdmTransferUiActivity screen = DeviceTab.follow(tab.getActivity(), OdmTransferUiActivity.class);
        assertFalse("no Retry while the files go", screen.findViewById(R.id.txtUpdateAgain).isShown());
        DeviceTab.waitUntil(() -> StandInDevice.files().size() == 2, 20);

        assertArrayEquals(clock, StandInDevice.files().get(name(clock)));
        assertArrayEquals(menu, StandInDevice.files().get(name(menu)));
    }

    /**
     * A file the server does not have: the screen offers retry or skip, and skip goes on with the
     * next file.
     */
    @Test
    public void skippingAFileThatCannotBeLoaded() {
        byte[] clock = "clock face picture".getBytes(StandardCharsets.UTF_8);
        byte[] menu = "menu icons".getBytes(StandardCharsets.UTF_8);
        DeviceFragment2 tab = lacking(served(clock), name("not on the server".getBytes(StandardCharsets.UTF_8)), served(menu));

        DeviceTab.follow(tab.getActivity(), OdmTransferUiActivity.class);
        DeviceTab.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DeviceTab.waitUntil(() -> StandInDevice.files().size() == 2, 20);

        Map<String, byte[]> files = StandInDevice.files();
        assertEquals(Arrays.asList(name(clock), name(menu)), Arrays.asList(files.keySet().toArray()));
    }

    /** The watch lacks the given UI files; the app connects to it and the Device tab is shown. */
    private static DeviceFragment2 lacking(String... names) {
        OdmTransferUiActivity.transferActive = false;
        WatchCenterUtil.transterWatchId = -1;
        DeviceTab.freshDevices();
        StandInDevice.setLostUi(names);
        DeviceFragment2 tab = DeviceTab.connectBound();
        DeviceTab.waitUntil(() -> DeviceTab.appArgs().getSpecifyDfuState() == 5, 20);
        return tab;
    }

    /** A UI file on the file server, under the name the watch knows it by. */
    private static String served(byte[] bytes) {
        StubServer.ensureStarted().app().publishFile("fw/ui/" + name(bytes), bytes);
        return name(bytes);
    }

    /** UI file names begin with the middle 16 hex digits of the file's MD5. */
    private static String name(byte[] bytes) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest(bytes)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.substring(8, 24) + ".bin";
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }
}
