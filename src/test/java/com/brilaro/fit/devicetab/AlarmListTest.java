package com.brilaro.fit.devicetab;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.ProductNeed.manager.ClockManager;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.ClockActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J9: the alarm list of a connected ODM watch, its five-alarm limit and the swipe menu's delete. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlarmListTest {

    /** The Device tab's alarm row, once the watch has reported its five alarm slots. */
    private static RecyclerView openAlarms() {
        DeviceFragment2 tab = DeviceTab.openConnected();
        int before = DeviceTab.framesSince(0).size();
        DeviceTab.tapRow(tab, R.id.itemViewClock);
        ClockActivity alarms = DeviceTab.follow(tab.getActivity(), ClockActivity.class);
        DeviceTab.waitUntil(() -> DeviceTab.sent(before, "24").size() == 5, 10);
        DeviceTab.idle(500);
        DeviceTab.layout(alarms);
        return alarms.findViewById(R.id.listView);
    }

    /** The factory stays ODM through the connection, so "add" on five alarms is refused: no sixth row. */
    @Test
    public void odmWatchTakesNoSixthAlarm() {
        RecyclerView list = openAlarms();
        ClockActivity alarms = (ClockActivity) list.getContext();

        DeviceTab.tap(alarms.findViewById(R.id.add));

        assertEquals(alarms.getString(R.string.supportFive), ShadowToast.getTextOfLatestToast());
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** Swiped left, the first alarm shows its delete item; a tap on it removes the alarm, and the save sends the four left. */
    @Test
    public void swipedAlarmIsDeleted() {
        RecyclerView list = openAlarms();
        ClockActivity alarms = (ClockActivity) list.getContext();
        int before = DeviceTab.framesSince(0).size();
        View row = list.getChildAt(0);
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
        DeviceTab.tap(alarms.findViewById(R.id.txtFinish));
        DeviceTab.waitUntil(alarms::isFinishing, 10);

        assertEquals(4, ClockManager.getInstance(RuntimeEnvironment.getApplication()).getLocalAlarmInfo("ODM").size());
        List<String> sent = DeviceTab.sent(before, "23");
        assertEquals(4, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("2301"));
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
