package com.brilaro.fit.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.brilaro.fit.ui.mypage.GoogleFitActivity;
import com.brilaro.fit.ui.mypage.StravaActivity;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.app.MyApplication;
import com.google.android.gms.common.ConnectionResult;
import com.brilaro.fit.ui.mypage.jingQiActivity;
import com.brilaro.fit.ui.widget.view.JingqiSetDialog;
import com.brilaro.fit.ui.mypage.main.view.ThirdAccessActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's own data: my data, the menstrual cycle and the Strava link. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** J19: today's steps from the database, and the row opens the step history. */
    @Test
    public void myDataShowsTodayAndOpensHistory() {
        UserBean me = Screens.loggedIn("secret1");
        DBOpenHelper.getInstance().openWriteDatabase().execSQL("insert into stepinfo(account, dates, step, calories, distance) values(?,?,?,?,?)",
                new Object[]{me.getUserId(), TimeUtil.getCurrentDate(), 4321, 120, 3.2f});
        MyDataActivity data = Screens.fromMeTab(R.id.rlMyData, MyDataActivity.class);
        TextView steps = data.findViewById(R.id.stepLineItemView).findViewById(R.id.txtStatus);
        Screens.await("today's data", () -> steps.getText().toString().startsWith("4321"));

        Screens.tap(data.getWindow().getDecorView(), R.id.stepLineItemView);
        assertEquals(StepStaticActivity.class.getName(), Screens.nextStarted(data).getComponent().getClassName());
    }

    /** J21: the cycle set-up stores the start day, length and gap, marks the period days and opens the calendar. */
    @Test
    public void cycleSetUpMarksThePeriod() {
        Screens.loggedIn("secret1");
        Screens.args().setJingqiStartDay("");
        Screens.args().setJingqiDuration(-1);
        Screens.args().setJingqiGap(-1);
        DBOpenHelper.getInstance().openWriteDatabase().execSQL("delete from menstruation");
        jingQiActivity setUp = Screens.fromMeTab(R.id.jingqiItemView, jingQiActivity.class);

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -3);
        Screens.tap(setUp.getWindow().getDecorView(), R.id.rlFirstStartDay);
        DatePickerDialog picker = Screens.dialog(DatePickerDialog.class);
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        Screens.tap(setUp.getWindow().getDecorView(), R.id.rlDuration);
        Screens.dialog(JingqiSetDialog.class).findViewById(R.id.txtOk).performClick();
        Screens.tap(setUp.getWindow().getDecorView(), R.id.rlGapTime);
        Screens.dialog(JingqiSetDialog.class).findViewById(R.id.txtOk).performClick();
        Screens.tap(setUp.getWindow().getDecorView(), R.id.logout);

        assertEquals(JingqiCalViewActivity.class.getName(), Screens.nextStarted(setUp).getComponent().getClassName());
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(start.getTime());
        assertEquals(day, Screens.args().getJingqiStartDay());
        assertEquals(5, Screens.args().getJingqiDuration());
        assertEquals(28, Screens.args().getJingqiGap());
        assertEquals(5, Screens.rows("menstruation"));
    }

    /** J22: with a cycle set, the Me tab opens the calendar, which hands the cycle to the server when it closes. */
    @Test
    public void calendarSendsTheCycleToTheServer() {
        UserBean me = Screens.loggedIn("secret1");
        Screens.args().setJingqiStartDay("2024-05-01");
        Screens.args().setJingqiDuration(6);
        Screens.args().setJingqiGap(30);
        Screens.args().setNeedSyncMentrate(true);
        MainActivity main = Screens.main();
        Screens.tap(Screens.meTab(main), R.id.jingqiItemView);
        Intent toCalendar = Screens.nextStarted(main);
        assertEquals(JingqiCalViewActivity.class.getName(), toCalendar.getComponent().getClassName());
        ActivityController<JingqiCalViewActivity> calendar = Robolectric.buildActivity(JingqiCalViewActivity.class, toCalendar).setup();
        TestApp.idle(300);

        calendar.get().onBackPressed();
        calendar.pause().stop().destroy();
        Screens.await("the upload", () -> !Screens.args().isNeedSyncMentrate());

        MenstruationRespone cycle = HttpImpl.getInstance().getMenstruation(me.getToken()).blockingFirst().getData();
        assertEquals("2024-05-01", cycle.getDate());
        assertEquals(6, cycle.getDuration());
        assertEquals(30, cycle.getGapLength());
    }

    /** J23: connecting Strava: the code its sign-in page returns is exchanged for a token, and the screen shows the link. */
    @Test
    public void stravaConnects() {
        Screens.loggedIn("secret1");
        Screens.args().setStravaToken(null);
        ThirdAccessActivity third = Screens.fromMeTab(R.id.thirdAccess, ThirdAccessActivity.class);
        Screens.tap(third.getWindow().getDecorView(), R.id.stravaItemView);
        Intent toStrava = Screens.nextStarted(third);
        StravaActivity strava = Screens.open(StravaActivity.class, toStrava);

        strava.findViewById(R.id.login_button).performClick();
        Intent signIn = shadowOf(strava).getNextStartedActivity();
        shadowOf(strava).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("StravaLoginActivity.RESULT_CODE", "code-from-strava"));
        Screens.await("the token", () -> strava.findViewById(R.id.llUnBinder).getVisibility() == android.view.View.VISIBLE);

        assertFalse(android.text.TextUtils.isEmpty(Screens.args().getStravaToken()));
        assertTrue(strava.findViewById(R.id.login_button2).isShown());
    }

    /**
     * J24: the Google Fit screen goes by the Play services state the login screen found; this
     * host has none, so the screen says so and offers no sync.
     */
    @Test
    public void googleFitFollowsPlayServicesState() {
        Screens.loggedIn("secret1");
        MyApplication.googlePlayServicesStatus = ConnectionResult.SUCCESS;
        Screens.open(LoginActivity.class, new Intent());
        assertTrue(MyApplication.googlePlayServicesStatus != ConnectionResult.SUCCESS);

        ThirdAccessActivity third = Screens.fromMeTab(R.id.thirdAccess, ThirdAccessActivity.class);
        Screens.tap(third.getWindow().getDecorView(), R.id.googlefitItemView);
        GoogleFitActivity fit = Screens.open(GoogleFitActivity.class, Screens.nextStarted(third));

        assertEquals(fit.getString(R.string.no_google_play_service), ((TextView) fit.findViewById(R.id.google_hint_text)).getText().toString());
        assertFalse(fit.findViewById(R.id.sync_data_button).isShown());
    }
}
