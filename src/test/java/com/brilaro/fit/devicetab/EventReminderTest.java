package com.brilaro.fit.devicetab;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.ui.configpage.EventActivity;
import com.brilaro.fit.ui.configpage.EventRemindActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubdevice.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event reminders, shown for a watch whose configuration answer names them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EventReminderTest {

    /**
     * The user adds an event for a minute from now: command 29 01 with the next free id (0) and
     * the record carrying the text; the watch's status 00 closes the screen with the event, and
     * the list the watch gives back holds it.
     */
    @Test
    public void newEventReachesTheWatch() {
        DeviceTab.freshDevices();
        StandInDevice.setFeatures(0x08);
        DeviceFragment2 tab = DeviceTab.connectBound();
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.eventItemView);
        EventActivity events = DeviceTab.follow(tab.getActivity(), EventActivity.class);
        DeviceTab.tap(events.findViewById(R.id.ivAdd));
        EventRemindActivity event = DeviceTab.follow(events, EventRemindActivity.class);
        ((EditText) event.findViewById(R.id.txtContent)).setText("Dentist");
        // the picker offers the next whole minute, which the finish check must still find ahead of
        // now: near a minute's end it is only a moment ahead, so the form is filled in the next one
        long intoMinute = System.currentTimeMillis() % 60000;
        if (intoMinute > 55000) {
            TestApp.sleep(60100 - intoMinute);
        }
        DeviceTab.tap(event.findViewById(R.id.rlRemindTime));
        DeviceTab.tap(event.getWindow().getDecorView().findViewById(R.id.tv_finish));
        DeviceTab.tap(event.findViewById(R.id.finish));
        DeviceTab.waitUntil(event::isFinishing, 10);

        assertEquals(EventActivity.requestAdd, shadowOf(event).getResultCode());
        List<String> frames = DeviceTab.framesSince(before);
        StringBuilder record = new StringBuilder();
        for (String frame : frames.subList(frames.indexOf(DeviceTab.sent(before, "2901").get(0)), frames.size())) {
            record.append(frame);
        }
        assertTrue(record.toString(), record.toString().startsWith("290100"));
        assertTrue(record.toString(), record.toString().contains(hex("Dentist")));

        // the list opened again is the watch's (2A): the event is in it
        DeviceTab.tapRow(tab, R.id.eventItemView);
        EventActivity again = DeviceTab.follow(tab.getActivity(), EventActivity.class);
        RecyclerView list = again.findViewById(R.id.listView);
        DeviceTab.waitUntil(() -> {
            DeviceTab.layout(again);
            return list.getChildCount() == 1;
        }, 10);
        assertEquals("Dentist", ((TextView) list.getChildAt(0).findViewById(R.id.txtContent)).getText().toString());
    }

    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}
