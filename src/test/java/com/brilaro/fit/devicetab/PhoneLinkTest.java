package com.brilaro.fit.devicetab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.brilaro.fit.ProductList.ModelConfig;
import com.brilaro.fit.ProductList.odm.DataProcessing;
import com.brilaro.fit.R;
import com.brilaro.fit.service.MusicCommandReceiver;
import com.brilaro.fit.ui.configpage.CameraActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.utils.DeviceSharedPf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone and the watch together: the camera shutter, forwarded calls, music keys. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhoneLinkTest {

    /** The camera row opens the camera screen, which puts the watch in shutter mode (02 04). */
    @Test
    public void cameraPutsTheWatchInShutterMode() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.odmTakephoneItemView);
        DeviceTab.follow(tab.getActivity(), CameraActivity.class);
        DeviceTab.idle(500);

        assertTrue(DeviceTab.sent(before, "02").contains(DeviceTab.odm("02", "04")));
    }

    /** With calls chosen for forwarding, a ringing call's number goes to the watch. */
    @Test
    public void incomingCallIsForwardedToTheWatch() {
        DeviceTab.openConnected();
        Context app = RuntimeEnvironment.getApplication();
        DeviceSharedPf.getInstance(app).setBoolean("notice_Phone", true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        int before = DeviceTab.framesSince(0).size();

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", "5551234"));
        DeviceTab.idle(1000);

        assertEquals(Collections.singletonList(DeviceTab.odm("72", "000101" + "35353531323334")), DeviceTab.sent(before, "72"));
    }

    /**
     * The watch's Next key while no music plays: the receiver returns at once, and the key still
     * goes out as a media-button broadcast once the player has had its 1.2 s to start.
     */
    @Test
    public void watchNextKeyDoesNotHoldTheMainThread() {
        Context app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        new MusicCommandReceiver().onReceive(app, new Intent().putExtra("cmd", 3));
        assertTrue(System.currentTimeMillis() - start < 1000);
        DeviceTab.waitUntil(() -> shadowOf((android.app.Application) app).getBroadcastIntents().stream()
                .anyMatch(sent -> Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())), 5);
    }

    /**
     * The watch's music key (2B 04, key 04 = volume up), as its notification reaches the
     * app, turns the phone's music volume up.
     */
    @Test
    public void watchMusicKeyRaisesThePhoneVolume() {
        DeviceTab.openConnected();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        String frame = DeviceTab.odm("2B", "0404");
        byte[] notification = new byte[16];
        for (int i = 0; i < 16; i++) {
            notification[i] = (byte) Integer.parseInt(frame.substring(i * 2, i * 2 + 2), 16);
        }
        DataProcessing.getInstance().processingData(notification, ModelConfig.getInstance().commandNotifyUuid);
        DeviceTab.idle(500);

        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
