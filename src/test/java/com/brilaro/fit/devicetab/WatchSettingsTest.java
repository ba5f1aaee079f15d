package com.brilaro.fit.devicetab;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.manager.ClockManager;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.ProductNeed.manager.DrinkManager;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.Clock;
import com.brilaro.fit.ui.configpage.ClockActivity;
import com.brilaro.fit.ui.configpage.ClockSettingActivity;
import com.brilaro.fit.ui.configpage.DrinkActivity;
import com.brilaro.fit.ui.configpage.JiePaiqiGoalActivity;
import com.brilaro.fit.ui.configpage.LongsitActivity;
import com.brilaro.fit.ui.configpage.ScreenTimeActivity;
import com.brilaro.fit.ui.configpage.UnitSetActivity;
import com.brilaro.fit.ui.configpage.WeatherActivity;
import com.brilaro.fit.ui.configpage.WristActivity;
import com.brilaro.fit.ui.configpage.WuraoActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.widget.view.TimeIntervalSetDialog;
import com.brilaro.fit.ui.widget.view.TimeSetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import stubdevice.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch settings reached from the Device tab: each screen's save sends the
 * protocol's command to the stand-in watch and keeps its own copy.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WatchSettingsTest {

    /**
     * The watch reports its five alarm slots (all off here); the user sets the first to 01:00
     * on the picker, turns it on for Mondays and Saturdays and saves: the mark 23 FF starts the list,
     * then command 23 carries serial, on, hour, minute and one byte a day (Sunday first).
     */
    @Test
    public void alarmReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        int before = DeviceTab.framesSince(0).size();

        ClockActivity alarms = openAlarms(tab);
        DeviceTab.tap(((RecyclerView) alarms.findViewById(R.id.listView)).getChildAt(0));
        Intent request = shadowOf(alarms).peekNextStartedActivityForResult().intent;
        ClockSettingActivity alarm = DeviceTab.follow(alarms, ClockSettingActivity.class);
        pickTime(alarm.findViewById(R.id.date_tv));
        assertEquals("01:00", ((TextView) alarm.findViewById(R.id.date_tv)).getText().toString());
        DeviceTab.tap(alarm.findViewById(R.id.mon));
        DeviceTab.tap(alarm.findViewById(R.id.Sat));
        DeviceTab.tap(alarm.findViewById(R.id.set_btn));
        shadowOf(alarms).receiveResult(request, shadowOf(alarm).getResultCode(), shadowOf(alarm).getResultIntent());
        DeviceTab.tap(alarms.findViewById(R.id.txtFinish));
        DeviceTab.waitUntil(alarms::isFinishing, 10);

        Clock saved = ClockManager.getInstance(RuntimeEnvironment.getApplication()).getLocalAlarmInfo("ODM").get(0);
        assertTrue(saved.isEnable);
        assertEquals(33, saved.repeat);
        List<String> sent = DeviceTab.sent(before, "23");
        assertEquals(6, sent.size());
        assertEquals(DeviceTab.odm("23", "FF"), sent.get(0));
        assertEquals(DeviceTab.odm("23", "0001" + saved.getTime().replace(":", "") + "00010000000001"), sent.get(1));

        // opened again, the screen shows the alarm as the watch reports it back
        ClockActivity again = openAlarms(tab);
        View row = ((RecyclerView) again.findViewById(R.id.listView)).getChildAt(0);
        assertEquals(saved.getTime(), ((TextView) row.findViewById(R.id.clockTime)).getText().toString());
        assertTrue(((SwitchCompat) row.findViewById(R.id.openAlarm)).isChecked());
        assertEquals(33, ClockManager.getInstance(RuntimeEnvironment.getApplication()).getLocalAlarmInfo("ODM").get(0).repeat);
    }

    /** The factory stays ODM through the connection, so "add" on five alarms is refused: no sixth row. */
    @Test
    public void odmWatchTakesNoSixthAlarm() {
        ClockActivity alarms = openAlarms(DeviceTab.openConnected());
        RecyclerView list = alarms.findViewById(R.id.listView);

        DeviceTab.tap(alarms.findViewById(R.id.add));

        assertEquals(alarms.getString(R.string.supportFive), ShadowToast.getTextOfLatestToast());
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /**
     * Of three alarms on (06:03 Saturday, 08:00 Mon+Sat, 09:05 Mon-Fri), the second, swiped left, shows its
     * delete item; a tap on it removes the alarm, the save sends the four left, and the others stay on.
     */
    @Test
    public void swipedAlarmIsDeleted() {
        DeviceTab.freshDevices();
        StandInDevice.setAlarm(0, "01060300000000000001");
        StandInDevice.setAlarm(1, "01080000010000000001");
        StandInDevice.setAlarm(2, "01090500010101010100");
        DeviceFragment2 tab = DeviceTab.connectBound();
        ClockActivity alarms = openAlarms(tab);
        RecyclerView list = alarms.findViewById(R.id.listView);
        int before = DeviceTab.framesSince(0).size();
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;

        touch(list, MotionEvent.ACTION_DOWN, 900, y);
        touch(list, MotionEvent.ACTION_MOVE, 860, y);
        touch(list, MotionEvent.ACTION_MOVE, 600, y);
        touch(list, MotionEvent.ACTION_UP, 600, y);
        DeviceTab.idle(500);
        assertTrue("the delete item shows", row.getTranslationX() < 0);
        float deleteX = row.getRight() + row.getTranslationX() / 2;
        touch(list, MotionEvent.ACTION_DOWN, deleteX, y);
        touch(list, MotionEvent.ACTION_UP, deleteX, y);
        DeviceTab.idle(100);
        assertEquals(4, list.getAdapter().getItemCount());
        DeviceTab.layout(alarms); // the rows bound again, on a phone-sized list
        DeviceTab.tap(alarms.findViewById(R.id.txtFinish));
        DeviceTab.waitUntil(alarms::isFinishing, 10);

        assertEquals(4, ClockManager.getInstance(RuntimeEnvironment.getApplication()).getLocalAlarmInfo("ODM").size());
        List<String> sent = DeviceTab.sent(before, "23");
        assertEquals(5, sent.size());

        // opened again, the screen shows 06:03 and 09:05 on, as the watch reports them back
        list = openAlarms(tab).findViewById(R.id.listView);
        for (int i : new int[]{0, 2}) {
            assertTrue(((SwitchCompat) list.getChildAt(i).findViewById(R.id.openAlarm)).isChecked());
        }
        assertEquals("09:05", ((TextView) list.getChildAt(2).findViewById(R.id.clockTime)).getText().toString());
    }

    /**
     * Off MTU firmware (the stand-in's test code is not the MTU one): the switch of an alarm with
     * no repeat days, tapped, goes back off with a toast, and the save leaves it off on the watch.
     */
    @Test
    public void alarmWithoutDaysStaysOff() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        ClockActivity alarms = openAlarms(tab);
        SwitchCompat first = ((RecyclerView) alarms.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.openAlarm);

        press(first);
        assertEquals(alarms.getString(R.string.noSelectReapt), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isChecked());
        DeviceTab.tap(alarms.findViewById(R.id.txtFinish));
        DeviceTab.waitUntil(alarms::isFinishing, 10);

        // opened again, the watch reports the alarm off
        openAlarms(tab);
        assertFalse(ClockManager.getInstance(RuntimeEnvironment.getApplication()).getLocalAlarmInfo("ODM").get(0).isEnable);
    }

    /**
     * The watch reports its eight drink slots; the first, set to 01:00 on the picker and
     * switched on for Mondays and Saturdays, goes as
     * command 27 (serial, on, time, a byte a day), the rest follow on each acknowledgement.
     */
    @Test
    public void drinkReminderReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        int before = DeviceTab.framesSince(0).size();

        DrinkActivity screen = openDrinks(tab);
        RecyclerView list = screen.findViewById(R.id.recycleView);
        View first = list.getChildAt(0);
        pickTime(first);
        DeviceTab.layout(screen);
        first = list.getChildAt(0);
        String time = ((TextView) first.findViewById(R.id.txtTime)).getText().toString();
        assertEquals("01:00", time);
        press(first.findViewById(R.id.right_img));
        DeviceTab.tap(screen.findViewById(R.id.mon));
        DeviceTab.tap(screen.findViewById(R.id.Sat));
        DeviceTab.tap(screen.findViewById(R.id.txtFinish));
        DeviceTab.waitUntil(screen::isFinishing, 10);

        List<String> sent = DeviceTab.sent(before, "27");
        assertEquals(8, sent.size());
        assertEquals(DeviceTab.odm("27", "0001" + time.replace(":", "") + "00010000000001"), sent.get(0));

        // opened again, the screen shows the reminder as the watch reports it back
        DrinkActivity again = openDrinks(tab);
        View row = ((RecyclerView) again.findViewById(R.id.recycleView)).getChildAt(0);
        assertEquals(time, ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
        assertTrue(((SwitchCompat) row.findViewById(R.id.right_img)).isChecked());
        assertEquals(33, DrinkManager.getInstance(RuntimeEnvironment.getApplication()).getWeekDrinkRepeat());
    }

    /** Start moved from 09:00 to 10:00 on the picker, Monday off leaves Tue-Sun, to 18:00 every 60 min: command 25 with the day mask 7D. */
    @Test
    public void longSitReminderReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        DeviceOtherInfoManager stored = DeviceOtherInfoManager.getInstance(RuntimeEnvironment.getApplication());
        stored.setLongSitStartTime(9 * 60);
        stored.setLongSitEndTime(18 * 60);
        stored.setLongSitTime(60);
        stored.setLongSitRepeat(127);
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.longSitRemindItemView);
        LongsitActivity screen = DeviceTab.follow(tab.getActivity(), LongsitActivity.class);
        assertTrue("the seven days side by side in llRepat", screen.findViewById(R.id.sun).getParent() == screen.findViewById(R.id.llRepat) && screen.findViewById(R.id.Sat).getParent() == screen.findViewById(R.id.llRepat) && screen.findViewById(R.id.sun).getTop() == screen.findViewById(R.id.Sat).getTop() && screen.findViewById(R.id.Sat).getLeft() > screen.findViewById(R.id.sun).getLeft() && screen.findViewById(R.id.llRepat).isShown());
        pickTime(screen.findViewById(R.id.longsitStartTimeItemView).findViewById(R.id.rlparent));
        DeviceTab.tap(screen.findViewById(R.id.mon));
        DeviceTab.tap(screen.findViewById(R.id.txtFinish));
        DeviceTab.idle(500);

        assertEquals(Collections.singletonList(DeviceTab.odm("25", "100018007D3C")), DeviceTab.sent(before, "25"));
        assertTrue(stored.isLongSitRemind());
        assertEquals(126, stored.getLongSitRepeat());
    }

    /** A long-sit interval the picker does not list (90 min) opens on 45 min; Ok shows and keeps the 45 the user saw. */
    @Test
    public void longSitIntervalOffTheListKeepsTheOneShown() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        DeviceOtherInfoManager stored = DeviceOtherInfoManager.getInstance(RuntimeEnvironment.getApplication());
        stored.setLongSitTime(90);
        stored.setLongSitRepeat(127);

        DeviceTab.tapRow(tab, R.id.longSitRemindItemView);
        LongsitActivity screen = DeviceTab.follow(tab.getActivity(), LongsitActivity.class);
        View interval = screen.findViewById(R.id.longsitTimeItemView);
        DeviceTab.tap(interval.findViewById(R.id.rlparent));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimeIntervalSetDialog && dialog.isShowing());
        DeviceTab.tap(dialog.findViewById(R.id.txtOk));
        assertEquals("45" + screen.getString(R.string.min), ((TextView) interval.findViewById(R.id.typeValue)).getText().toString());
        DeviceTab.tap(screen.findViewById(R.id.txtFinish));
        DeviceTab.idle(500);

        assertEquals(45, stored.getLongSitTime());
    }

    /** Do-not-disturb switched on, its start moved from 22:00 to 23:00 on the picker, to 07:00: command 06, sub-command 02, on 01, hours in hex. */
    @Test
    public void doNotDisturbReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        DeviceOtherInfoManager stored = DeviceOtherInfoManager.getInstance(RuntimeEnvironment.getApplication());
        stored.setDisturbRemind(false);
        stored.setOdmWuraoStartTime(22 * 60);
        stored.setOdmWuraoEndTime(7 * 60);
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.odmWuRaoItemView);
        WuraoActivity screen = DeviceTab.follow(tab.getActivity(), WuraoActivity.class);
        press(screen.findViewById(R.id.switchWurao));
        pickTime(screen.findViewById(R.id.longsitStartTimeItemView).findViewById(R.id.rlparent));
        DeviceTab.tap(screen.findViewById(R.id.txtFinish));
        DeviceTab.idle(500);

        assertEquals(Collections.singletonList(DeviceTab.odm("06", "020117000700")), DeviceTab.sent(before, "06"));
        assertTrue(stored.isDisturbRemind());
    }

    /** The do-not-disturb screen, once left, is no longer among the watch's callbacks. */
    @Test
    public void doNotDisturbScreenReleasesItsCallbackWhenLeft() throws Exception {
        DeviceTab.freshCore();
        ActivityController<WuraoActivity> screen = Robolectric.buildActivity(WuraoActivity.class).setup();
        screen.pause().stop().destroy();
        Field callbacks = HardSdk.class.getDeclaredField("sdkCallbacks");
        callbacks.setAccessible(true);
        assertFalse(((List<?>) callbacks.get(HardSdk.getInstance())).contains(screen.get()));
    }

    /** Raise-wrist on, right hand, 23:00-07:30: command 05 with little-endian minutes. */
    @Test
    public void raiseWristReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        DeviceOtherInfoManager stored = DeviceOtherInfoManager.getInstance(RuntimeEnvironment.getApplication());
        stored.setEnableOdmWrist(false);
        stored.setOdmLeftWrist(true);
        stored.setWristStartTime(23 * 60);
        stored.setWristEndTime(7 * 60 + 30);
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.odmWristItemView);
        WristActivity screen = DeviceTab.follow(tab.getActivity(), WristActivity.class);
        press(screen.findViewById(R.id.openAlarm));
        DeviceTab.tap(screen.findViewById(R.id.rlRight));
        DeviceTab.tap(screen.findViewById(R.id.txtFinish));
        DeviceTab.idle(500);

        assertEquals(Collections.singletonList(DeviceTab.odm("05", "0201026405C201")), DeviceTab.sent(before, "05"));
        assertTrue(stored.isEnableOdmWrist());
        assertFalse(stored.isOdmLeftWrist());
    }

    /** 10 s screen-on time: command 1F, sub-command 02, seconds. */
    @Test
    public void screenOnTimeReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.itemViewScreenSetting);
        ScreenTimeActivity screen = DeviceTab.follow(tab.getActivity(), ScreenTimeActivity.class);
        DeviceTab.tap(screen.findViewById(R.id.rl10));
        DeviceTab.tap(screen.findViewById(R.id.txtFinish));
        DeviceTab.idle(500);

        assertEquals(Collections.singletonList(DeviceTab.odm("1F", "020A")), DeviceTab.sent(before, "1F"));
        assertEquals(10, DeviceOtherInfoManager.getInstance(RuntimeEnvironment.getApplication()).getLightScreenTime());
    }

    /** The 12-hour clock goes to the watch in the personal-info command 0A (02, then 01 for 12 hours). */
    @Test
    public void clockFormatReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        DeviceOtherInfoManager stored = DeviceOtherInfoManager.getInstance(RuntimeEnvironment.getApplication());
        stored.setIs12HourFormat(false);
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tap(tab.getView().findViewById(R.id.rlUnit));
        UnitSetActivity screen = DeviceTab.follow(tab.getActivity(), UnitSetActivity.class);
        DeviceTab.tap(screen.findViewById(R.id.rlMonitor));
        DeviceTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.secondUnitLayout));
        DeviceTab.idle(500);

        List<String> sent = DeviceTab.sent(before, "0A");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("0A0201"));
        assertTrue(stored.is12HourFormat());
        assertEquals(screen.getString(R.string.hourClock12), ((TextView) screen.findViewById(R.id.txtTimeUnit)).getText().toString());
    }

    /** Weather in Fahrenheit: command 19, sub-command 02 01, unit 00. */
    @Test
    public void weatherUnitReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        DeviceTab.appArgs().setWeatherUnit(true);
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.odmWeatherItemView);
        WeatherActivity screen = DeviceTab.follow(tab.getActivity(), WeatherActivity.class);
        DeviceTab.tap(screen.findViewById(R.id.rlLeft));
        DeviceTab.tap(screen.findViewById(R.id.txtFinish));
        DeviceTab.idle(500);

        assertEquals(Collections.singletonList(DeviceTab.odm("19", "020100")), DeviceTab.sent(before, "19"));
        assertFalse(DeviceTab.appArgs().getWeatherCUnit());
    }

    /** The metronome's shown value (100) is sent little-endian with command 77. */
    @Test
    public void metronomeReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        DeviceTab.appArgs().setJiePaiqi(100);
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.jiePaiQiItemView);
        JiePaiqiGoalActivity screen = DeviceTab.follow(tab.getActivity(), JiePaiqiGoalActivity.class);
        DeviceTab.tap(screen.findViewById(R.id.txtFinish));
        DeviceTab.idle(500);

        assertEquals(Collections.singletonList(DeviceTab.odm("77", "6400")), DeviceTab.sent(before, "77"));
        assertTrue(screen.isFinishing());
    }

    /** The automatic heart-rate switch on the tab sends command 16 (02, on 01) and keeps it. */
    @Test
    public void autoHeartRateSwitchReachesTheWatch() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        DeviceOtherInfoManager stored = DeviceOtherInfoManager.getInstance(RuntimeEnvironment.getApplication());
        stored.setAutoHeartTest(false);
        int before = DeviceTab.framesSince(0).size();

        View row = tab.getView().findViewById(R.id.autoHeartSwitchView);
        press(row.findViewById(R.id.right_img2));
        DeviceTab.idle(500);

        List<String> sent = DeviceTab.sent(before, "16");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("160201"));
        assertTrue(stored.isAutoHeartTest());
    }

    /** The Device tab's drink row opened, once the watch has reported its eight drink slots. */
    private static DrinkActivity openDrinks(DeviceFragment2 tab) {
        int before = DeviceTab.framesSince(0).size();
        DeviceTab.tapRow(tab, R.id.drinkItemView);
        DrinkActivity drinks = DeviceTab.follow(tab.getActivity(), DrinkActivity.class);
        DeviceTab.waitUntil(() -> DeviceTab.sent(before, "28").size() == 8, 10);
        DeviceTab.idle(500);
        DeviceTab.layout(drinks);
        return drinks;
    }

    /** The Device tab's alarm row opened, once the watch has reported its five alarm slots. */
    private static ClockActivity openAlarms(DeviceFragment2 tab) {
        int before = DeviceTab.framesSince(0).size();
        DeviceTab.tapRow(tab, R.id.itemViewClock);
        ClockActivity alarms = DeviceTab.follow(tab.getActivity(), ClockActivity.class);
        DeviceTab.waitUntil(() -> DeviceTab.sent(before, "24").size() == 5, 10);
        DeviceTab.idle(500);
        DeviceTab.layout(alarms);
        return alarms;
    }

    /**
     * A user sets a time: the control opens the time dialog, a tap below the middle of its hour
     * wheel turns it one hour on, and Ok closes it.
     */
    private static void pickTime(View control) {
        DeviceTab.tap(control);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimeSetDialog && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View hours = dialog.findViewById(R.id.picker_hour);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, hours.getWidth() / 2f, hours.getHeight() * 5 / 6f, 0));
        }
        DeviceTab.idle(1000);
        DeviceTab.tap(dialog.findViewById(R.id.txtOk));
        assertFalse(dialog.isShowing());
    }

    /** A user's tap: pressed, then clicked (the screens ignore changes made by code). */
    private static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        DeviceTab.idle(100);
    }

    /** A finger's event on the list, at list coordinates. */
    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        DeviceTab.idle(20);
    }
}
