/*
 * Drives the notification screen reached from the Device tab's push-message row, and checks what
 * reaches the stored settings. The first test seeds notice_Phone as false, turns the phone row on
 * and leaves through the title bar's third child. The second test stores one selected app in
 * NoticeInfoManager. It then opens the app list while background tasks are dropped, so the list
 * never loads, and pauses the list screen. Finally it reloads the stored info to confirm the
 * earlier choice survived.
 */
package com.brilaro.fit.devicetab;

import android.view.View;
import android.view.ViewGroup;

import com.brilaro.fit.R;
import com.brilaro.fit.ProductNeed.manager.NoticeInfoManager;
import com.brilaro.fit.ProductNeed.entity.NoticeDevice;
import com.brilaro.fit.ui.configpage.ListAppActivity;
import com.brilaro.fit.ui.configpage.NoticePushActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.configpage.main.view.UnClickLineItemView;
import com.brilaro.fit.utils.DeviceSharedPf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user picks which notifications go to the watch; the choice is what the forwarders read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeChoiceTest {

    @Test
    public void switchingOnCallsIsStoredWhereTheCallForwarderReadsIt() {
        DeviceTab.freshCore();
        // Starting from false means the true read at the end can only come from the tap.
        DeviceSharedPf.getInstance(RuntimeEnvironment.getApplication()).setBoolean("notice_Phone", false);
        DeviceFragment2 tab = DeviceTab.open();

        DeviceTab.tapRow(tab, R.id.itemViewPushMsg);
        NoticePushActivity screen = DeviceTab.follow(tab.getActivity(), NoticePushActivity.class);
        View phone = screen.findViewById(R.id.phone_remind);
        // Marks the row pressed, as a real touch would, before the click.
        phone.setPressed(true);
        phone.performClick();
        ((ViewGroup) screen.findViewById(R.id.topTitle)).getChildAt(2).performClick();

        assertTrue(DeviceSharedPf.getInstance(RuntimeEnvironment.getApplication()).getBoolean("notice_Phone"));
        assertTrue(screen.isFinishing());
    }

    /** Leaving the app list while it is still loading keeps the apps chosen before. */
    @Test
    public void leavingTheAppListBeforeItLoadsKeepsTheChosenApps() {
        DeviceTab.freshCore();
        NoticeInfoManager notices = NoticeInfoManager.getInstance(RuntimeEnvironment.getApplication());
        // Loads the stored info first, so the save below writes over a loaded state.
        notices.getLocalNoticeInfo();
        NoticeDevice chat = new NoticeDevice();
        chat.appName = "Chat";
        chat.packageInfo = "com.example.chat";
        chat.isSelected = true;
        notices.setSoftRemindList(new ArrayList<>(Collections.singletonList(chat)));
        notices.saveNoticeInfo();
        DeviceFragment2 tab = DeviceTab.open();

        DeviceTab.tapRow(tab, R.id.itemViewPushMsg);
        NoticePushActivity screen = DeviceTab.follow(tab.getActivity(), NoticePushActivity.class);
        // An executor that discards every task, so the app list's background load never runs and
        // the screen stays in its loading state.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the app list is still loading
        ((UnClickLineItemView) screen.findViewById(R.id.otherItemView)).getCenterTitle().performClick();
        // Pausing the list screen while nothing has loaded is the step that must leave the stored
        // choice alone.
        Robolectric.buildActivity(ListAppActivity.class, shadowOf(screen).getNextStartedActivity()).setup().pause();

        // Reads the choice back from storage, so the checks below see what was saved and not only
        // the in-memory list.
        notices.getLocalNoticeInfo();
        assertEquals(1, notices.getSoftRemindList().size());
        assertEquals("com.example.chat", notices.getSoftRemindList().get(0).packageInfo);
    }
}
