/*
 * Checks the Me tab's data screens with Robolectric against the shared local server. My data must
 * show today's seeded step row and open the step history. The cycle set-up must store its start
 * day, length and gap and write one row per period day. The calendar must send the stored cycle to
 * the server when it closes. Each test clears or sets the cycle fields in AppArgs and the
 * menstruation table first, so the result does not depend on earlier tests.
 */
package com.brilaro.fit.account;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.db.DBOpenHelper;
import com.brilaro.fit.entity.MenstruationRespone;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.mvvm.activity.MyDataActivity;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.ui.mypage.jingQiActivity;
import com.brilaro.fit.ui.widget.view.JingqiSetDialog;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.test.JingqiCalViewActivity;
import com.brilaro.fit.utils.TimeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The Me tab's own data: my data and the menstrual cycle. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {

    /**
     * Starts the shared server once for the class; each test signs in its own account.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Today's steps from the database, and the row opens the step history. */
    @Test
    public void myDataShowsTodayAndOpensHistory() {
        UserBean me = Screens.loggedIn("secret1");
        // A row for today under this account, with 4321 steps, is what My data must read back.
        DBOpenHelper.getInstance().openWriteDatabase().execSQL("insert into stepinfo(account, dates, step, calories, distance) values(?,?,?,?,?)",
                new Object[]{me.getUserId(), TimeUtil.getCurrentDate(), 4321, 120, 3.2f});
        MyDataActivity data = Screens.fromMeTab(R.id.rlMyData, MyDataActivity.class);
        TextView steps = data.findViewById(R.id.stepLineItemView).findViewById(R.id.txtStatus);
        // startsWith lets text after the number, such as a unit, pass; polling covers a delayed
        // database read.
        Screens.await("today's data", () -> steps.getText().toString().startsWith("4321"));

        Screens.tap(data.getWindow().getDecorView(), R.id.stepLineItemView);
        assertEquals(StepStaticActivity.class.getName(), Screens.nextStarted(data).getComponent().getClassName());
    }

    /** The cycle set-up stores the start day, length and gap, marks the period days and opens the calendar. */
    @Test
    public void cycleSetUpMarksThePeriod() {
        Screens.loggedIn("secret1");
        // Empty start day and -1 for length and gap mark the cycle as unset, and the table is
        // emptied, so the set-up starts from nothing.
        Screens.args().setJingqiStartDay("");
        Screens.args().setJingqiDuration(-1);
        Screens.args().setJingqiGap(-1);
        DBOpenHelper.getInstance().openWriteDatabase().execSQL("delete from menstruation");
        jingQiActivity setUp = Screens.fromMeTab(R.id.jingqiItemView, jingQiActivity.class);

        Calendar start = Calendar.getInstance();
        // The start day is set three days back, so it lies in the past.
        start.add(Calendar.DATE, -3);
        Screens.tap(setUp.getWindow().getDecorView(), R.id.rlFirstStartDay);
        DatePickerDialog picker = Screens.dialog(DatePickerDialog.class);
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        Screens.tap(setUp.getWindow().getDecorView(), R.id.rlDuration);
        // OK is pressed without changing the value, so the dialog's preset values are kept; the
        // asserts below expect 5 days and a gap of 28.
        Screens.dialog(JingqiSetDialog.class).findViewById(R.id.txtOk).performClick();
        Screens.tap(setUp.getWindow().getDecorView(), R.id.rlGapTime);
        Screens.dialog(JingqiSetDialog.class).findViewById(R.id.txtOk).performClick();
        // On this screen the logout id belongs to the confirm button, which saves the cycle and
        // opens the calendar.
        Screens.tap(setUp.getWindow().getDecorView(), R.id.logout);

        assertEquals(JingqiCalViewActivity.class.getName(), Screens.nextStarted(setUp).getComponent().getClassName());
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(start.getTime());
        assertEquals(day, Screens.args().getJingqiStartDay());
        assertEquals(5, Screens.args().getJingqiDuration());
        assertEquals(28, Screens.args().getJingqiGap());
        // A 5-day period gives five rows, one per marked day.
        assertEquals(5, Screens.rows("menstruation"));
    }

    /** With a cycle set, the Me tab opens the calendar, which hands the cycle to the server when it closes. */
    @Test
    public void calendarSendsTheCycleToTheServer() {
        UserBean me = Screens.loggedIn("secret1");
        Screens.args().setJingqiStartDay("2024-05-01");
        Screens.args().setJingqiDuration(6);
        Screens.args().setJingqiGap(30);
        // The sync flag is set so the upload can be seen: it must be false again once the server
        // has the cycle.
        Screens.args().setNeedSyncMentrate(true);
        MainActivity main = Screens.main();
        Screens.tap(Screens.meTab(main), R.id.jingqiItemView);
        Intent toCalendar = Screens.nextStarted(main);
        assertEquals(JingqiCalViewActivity.class.getName(), toCalendar.getComponent().getClassName());
        ActivityController<JingqiCalViewActivity> calendar = Robolectric.buildActivity(JingqiCalViewActivity.class, toCalendar).setup();
        TestApp.idle(300);
        // The current-day label must sit directly inside the back-to-today frame.
        assertEquals("today's day is the back-to-today control", calendar.get().findViewById(R.id.fl_current), calendar.get().findViewById(R.id.tv_current_day).getParent());

        calendar.get().onBackPressed();
        // Back, then the full lifecycle down to destroy, so the close path that sends the cycle
        // runs.
        calendar.pause().stop().destroy();
        Screens.await("the upload", () -> !Screens.args().isNeedSyncMentrate());

        MenstruationRespone cycle = HttpImpl.getInstance().getMenstruation(me.getToken()).blockingFirst().getData();
        assertEquals("2024-05-01", cycle.getDate());
        assertEquals(6, cycle.getDuration());
        assertEquals(30, cycle.getGapLength());
    }

    /** A period marked on the calendar before any duration was chosen is recorded for the five default days. */
    @Test
    public void periodMarkedWithoutDurationIsRecorded() {
        Screens.loggedIn("secret1");
        // A start 14 days back with no duration (-1) and a gap of 28 lets the user mark a period
        // before choosing a duration.
        Screens.args().setJingqiStartDay(TimeUtil.getBeforeDay(TimeUtil.getCurrentDate(), 14));
        Screens.args().setJingqiDuration(-1);
        Screens.args().setJingqiGap(28);
        DBOpenHelper.getInstance().openWriteDatabase().execSQL("delete from menstruation");
        JingqiCalViewActivity calendar = Robolectric.buildActivity(JingqiCalViewActivity.class, new Intent()).setup().get();
        TestApp.idle(300);

        View month = ((ViewGroup) calendar.findViewById(R.id.calendarView)).getChildAt(0);
        Calendar now = Calendar.getInstance(Locale.US);
        // Locale.US starts the week on Sunday, so today's column centre is width/7 × (weekday −
        // 0.5); a Tuesday (3) at width 700 gives 100 × 2.5 = 250.
        float x = month.getWidth() / 7f * (now.get(Calendar.DAY_OF_WEEK) - 0.5f);
        // Row centre in pixels: density × (32 + 52 × (week − 0.5)); in week 2 at density 1 this is
        // 32 + 78 = 110.
        float y = month.getResources().getDisplayMetrics().density * (32 + 52 * (now.get(Calendar.WEEK_OF_MONTH) - 0.5f));
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point form a tap that selects today in the
        // month view.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        View period = calendar.findViewById(R.id.swtich);
        // The switch is set to pressed before the click, as a real touch would leave it.
        period.setPressed(true);
        period.performClick();

        // With no duration chosen, the marked period must still be stored as five rows.
        assertEquals(5, Screens.rows("menstruation"));
    }
}
