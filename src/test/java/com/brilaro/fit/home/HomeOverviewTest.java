package com.brilaro.fit.home;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.DBOpenHelper;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureHistoryActivity;
import com.brilaro.fit.ui.homepage.main.view.FunctionModifyActivity;
import com.brilaro.fit.ui.homepage.sleep.SleepStaticActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mainentry.view.SleepProgressBar;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import stubdevice.StandInDevice;

import static com.brilaro.fit.TestApp.*;
import static com.brilaro.fit.home.Home.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: today's totals and the health cards, in watch and ring mode, and the card editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeOverviewTest {

    private static final String TODAY = TimeUtil.getCurrentDate();

    private static View card(Fragment home, int position) {
        RecyclerView grid = home.getView().findViewById(R.id.gridView);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    /** The watch home shows today's stored steps and the latest sleep and heart rate; a card opens its page. */
    @Test
    public void watchHomeShowsStoredDay() {
        fresh(Config.TYPE_WATCH);
        appArgs().setSelectedPage("2-3-6");
        steps(TODAY, 8000, 320, 5.6f);
        sleep(TODAY, 300, 137, 20);
        heart(TODAY + " 08:00:00", 64);
        heart(TODAY + " 09:00:00", 71);
        MainActivity main = startMain();
        settle(500);
        Fragment home = shownTab(main);
        assertEquals("8000", text(home.getView(), R.id.txtStep));
        assertEquals("320", text(home.getView(), R.id.txtCalories));
        assertEquals("5.60", text(home.getView(), R.id.txtDistance));
        assertEquals("7", text(card(home, 0), R.id.txtOneValue));
        assertEquals("17", text(card(home, 0), R.id.txtSecondeValue));
        assertEquals("71", text(card(home, 1), R.id.txtOneValue));
        assertEquals("", text(card(home, 2), R.id.txtOneValue));
        assertFalse(home.getView().findViewById(R.id.cardViewExcise).isShown());
        assertEquals("the edit card shows its words alone; no exercise hides More with its section", Arrays.asList("[-=" + main.getString(R.string.db_edit) + "]", "false"), Arrays.asList(shownTexts(card(home, 3)).toString(), String.valueOf(home.getView().findViewById(R.id.txtMore).isShown())));

        card(home, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SleepStaticActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TODAY, next.getStringExtra("date"));
    }

    /** The sleep dial hands the listener where a thumb was dragged to once the finger lifts. */
    @Test
    public void sleepDialReportsADraggedThumb() {
        fresh(Config.TYPE_WATCH);
        SleepProgressBar dial = touchableSleepDial();
        int[] reported = new int[1];
        dial.setChangeListener((total, start, target) -> reported[0] = start);
        dragFromTopToThreeOClock(dial);
        assertEquals("the sleep thumb moved from the top to 3 o'clock", 25, reported[0]);
    }

    /** A night of twelve hours or more fills the dial, and drawing it keeps the wake thumb where it was set. */
    @Test
    public void sleepDialKeepsItsTargetWhenDrawnForALongNight() {
        fresh(Config.TYPE_WATCH);
        SleepProgressBar dial = touchableSleepDial();
        dial.setMax(360);
        dial.setTargetProgress(180);
        dial.setTotalSleepTime(13 * 60);
        dial.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)));
        int[] reported = new int[1];
        dial.setChangeListener((total, start, target) -> reported[0] = target);
        dragFromTopToThreeOClock(dial);
        assertEquals("the wake thumb stays at 6 o'clock", 180, reported[0]);
    }

    /** A touchable sleep dial laid out at 400 x 400. */
    private static SleepProgressBar touchableSleepDial() {
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        SleepProgressBar dial = new SleepProgressBar(RuntimeEnvironment.getApplication());
        parent.addView(dial);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 400);
        dial.setTouchable(true);
        return dial;
    }

    /** Drags a finger along the dial's ring from the top to 3 o'clock and lifts it. */
    private static void dragFromTopToThreeOClock(SleepProgressBar dial) {
        int radius = ReflectionHelpers.getField(dial, "radius");
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 200, 200 - radius}, {MotionEvent.ACTION_MOVE, 200 + radius, 200}, {MotionEvent.ACTION_UP, 200 + radius, 200}}) {
            dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], touch[2], 0));
        }
    }

    /** The ring home shows its own card list with the latest blood pressure and oxygen. */
    @Test
    public void ringHomeShowsStoredDay() {
        fresh(Config.TYPE_RING);
        appArgs().setRingSelectedPage("6-7-3");
        steps(TODAY, 4321, 150, 3.1f);
        pressure("2024-05-02 08:00:00", 118, 76);
        oxygen(TODAY + " 07:00:00", 97);
        MainActivity main = startMain();
        settle(500);
        Fragment home = shownTab(main);
        assertEquals("4321", text(home.getView(), R.id.txtStep));
        assertEquals("118/76", text(card(home, 0), R.id.txtOneValue));
        assertEquals("97", text(card(home, 1), R.id.txtOneValue));
        assertEquals("", text(card(home, 2), R.id.txtOneValue));

        card(home, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BloodPressureHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2024-05-02", next.getStringExtra("date"));
    }

    /**
     * While the bound ring syncs the night's heart rates (and the blood pressures the app takes
     * from them): all the while the server's sync keeps ending on its own thread and the home page
     * reloads its data each time. The sync stores them and ends, and the page shows the ring's last
     * blood pressure.
     */
    @Test
    public void ringSyncStoresHeartRatesWhileHomeLoads() {
        fresh(Config.TYPE_RING);
        appArgs().setRingSelectedPage("6-7-3");
        StandInDevice.install(RuntimeEnvironment.getApplication());
        int[] night = new int[48];
        Arrays.fill(night, 72);
        StandInDevice.setHeartRates(0, night);
        appArgs().setRingDeviceMacAddress(StandInDevice.RING_MAC);
        appArgs().setRingDeviceName("Ring");
        MainActivity main = startMain();
        startLinkService();
        waitUntil("the ring syncing", 30, () -> MyApplication.isSyncing);

        // The main looper runs on this thread: should the sync's save wait for a lock that a load
        // holds, the reloads stop, and after 20 s the database is closed under both so they go on.
        Thread test = Thread.currentThread();
        AtomicBoolean stuck = new AtomicBoolean();
        new Thread(() -> {
            long end = System.currentTimeMillis() + 20_000;
            while (MyApplication.isSyncing && System.currentTimeMillis() < end) {
                if (test.getState() != Thread.State.BLOCKED) {
                    EventBus.getDefault().post(new SyncServerData(true));
                }
                sleep(5);
            }
            if (MyApplication.isSyncing && test.getState() == Thread.State.BLOCKED) {
                stuck.set(true);
                SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
                while (db.isOpen()) {
                    db.close();
                }
            }
        }).start();
        waitUntil("the sync ended", 30, () -> stuck.get() || !MyApplication.isSyncing);
        assertFalse("the sync's save and the home page's load waited on each other", stuck.get());
        assertEquals(48, SqlHelper.getInstance().getHeartRates(USER, TODAY).size());
        assertEquals(48, SqlHelper.getInstance().getBloodPressures(USER, TODAY).size());
        waitUntil("the ring's blood pressure on the home page", 10,
                () -> !text(card(shownTab(main), 0), R.id.txtOneValue).isEmpty());
        // idle, not settle: the loads the page dropped unstarted stay counted as io work
        RingSdk.getInstance().disconnect();
        idle(500);
    }

    /** The last card opens the editor; a card added there shows on the home page from then on. */
    @Test
    public void cardAddedInEditorShowsOnHome() {
        fresh(Config.TYPE_WATCH);
        appArgs().setSelectedPage("2-3");
        appArgs().setAllPage("2-3-6-7");
        heart(TODAY + " 09:00:00", 71);
        MainActivity main = startMain();
        settle(500);
        Fragment home = shownTab(main);
        card(home, 2).performClick();
        ActivityController<FunctionModifyActivity> editor = Robolectric.buildActivity(FunctionModifyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle(500);
        RecyclerView unselected = editor.get().findViewById(R.id.rcyNotSelected);
        assertEquals(2, unselected.getAdapter().getItemCount());
        unselected.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivAddItem).performClick();
        idle(100);
        editor.pause().stop().destroy();
        assertEquals("2-3-6", appArgs().getSelectedPage().replaceAll("-$", ""));

        main = startMain();
        settle(500);
        home = shownTab(main);
        assertEquals(4, ((RecyclerView) home.getView().findViewById(R.id.gridView)).getAdapter().getItemCount());
        assertEquals(main.getString(R.string.bloodPressure), text(card(home, 2), R.id.txtTitle));
    }

}
